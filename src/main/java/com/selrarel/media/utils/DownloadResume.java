/*
 * Starts StarCraftService for downloads, either for one DataBean passed in or once for every
 * record DownBeanMan reports as stored. Each Intent carries the bean, a show type and flag 3.
 */
package com.selrarel.media.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.control.DownBeanMan;
import com.selrarel.media.service.StarCraftService;

import java.util.List;

/**
 * 断点下载管理类
 */
public class DownloadResume {

	/**
	 * Replaced with a new instance on each autoResumeDownload call.
	 */
	private static DownBeanMan mDownManager;
	
	private static final String TAG = "DownloadResume";

	/**
	 * 打开service，进行续点下载
	 * 
	 * @param context
	 * @param model
	 */
	public static void initResumeDownload(Context context, DataBean model,
			String showType) {
		// The toast is shown before the service is asked to start.
		Toast.makeText(context, "正在下载中...", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(context, StarCraftService.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("showType", showType);
		bundle.putSerializable("downModel", model);
		intent.putExtras(bundle);
		// Both entry points send flag 3, so the service receives manual and automatic resumes in
		// the same form.
		intent.putExtra("flag", 3);
		context.startService(intent);
	}

	/**
	 * 页面启动，自动查询数据库中的下载数据，进行断点续存下载开始
	 * 
	 * @param context
	 */
	public static void autoResumeDownLoad(Context context) {
		mDownManager = new DownBeanMan(context);

		if (mDownManager.isDownInfo()) {
			List<DataBean> datas = mDownManager.queryAllDatas();
			Log.e(TAG, "=========queryAllDatas=======" + datas.get(0).toString());
			for (DataBean downAdModel : datas) {

				Intent intent = new Intent(context, StarCraftService.class);
				Bundle bundle = new Bundle();
				// Each stored bean supplies its own comefrom value as showType, whereas
				// initResumeDownload takes showType from its caller.
				bundle.putSerializable("showType", downAdModel.getComefrom());
				bundle.putSerializable("downModel", downAdModel);
				intent.putExtras(bundle);
				intent.putExtra("flag", 3);
				context.startService(intent);
			}
		}
	}
}
