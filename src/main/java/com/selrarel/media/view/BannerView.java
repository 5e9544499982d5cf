/*
 * Shows a list of DataBean ads in an ImageCycleView strip and reports show and click statistics
 * for them. Data reaches setDataForView either from a caller or from initData, which fetches type
 * "2" ads; setDataForView rebuilds the layout through init before binding. Shows and clicks are
 * each reported once per image URL until the next init. A click launches the installed app,
 * installs a matching local APK, starts a download, or opens H5WebViewClient. The APK search runs
 * on a worker thread that passes its result to handler.
 */
package com.selrarel.media.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.selrarel.media.Bean.APKInfo;
import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.Bean.TokenBean;
import com.selrarel.media.activity.H5WebViewClient;
import com.selrarel.media.control.RequestHelper;
import com.selrarel.media.utils.AppUtil;
import com.selrarel.media.utils.DownloadResume;
import com.selrarel.media.utils.FileUtil;
import com.selrarel.media.utils.JSON;
import com.selrarel.media.utils.network.NetWorkAPI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮播图控件，使用一个自定义的控件显示数据
 */
@SuppressLint("HandlerLeak")
public class BannerView extends RelativeLayout implements View.OnClickListener {
	
	protected Context mContext;
	private static final String TAG = "BannerView";
	// 头部轮 播图片
	private ImageCycleView imageCycleView;
	protected RelativeLayout mParentRel;
	

	/**
	 * If both are set when data arrives, setDataForView adds viewType to the window. A failed add
	 * clears both, so it is not tried again.
	 */
	private ViewGroup.LayoutParams viewParams;
	private ViewGroup viewType;

	protected List<DataBean> galleryList = new ArrayList<DataBean>();
	/**
	 * hasShowImg and click hold image URLs already reported as shown and as clicked; each init
	 * clears both sets.
	 */
	protected Set<String> hasShowImg = new HashSet<String>();
	protected Set<String> click = new HashSet<String>();
	/**
	 * Click URLs already handed to DownloadResume. init does not clear this set, so it lasts as
	 * long as the view.
	 */
	protected Set<String> downladingApkSet = new HashSet<String>();
	protected boolean isUpload = false;

	/**
	 * Built with no Looper, so it runs on the thread that created the view. The APK-search thread
	 * in onItemClicked uses it to act back on that thread.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 1 carries an APKInfo found on storage and installs it; what 2 carries the
			// clicked DataBean and downloads it.
			case 1:
				APKInfo ali = (APKInfo) msg.obj;
				if (ali != null) {
					AppUtil.installOneApk(mContext, ali);
				}
				break;
			case 2:
				DataBean dataBean = (DataBean) msg.obj;
				if (dataBean != null) {
					downloadAPK(dataBean);
				}
				break;
			}
		};
	};


	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	private void initData() {
		RequestHelper.getADData("2", new NetWorkAPI() {
			@SuppressWarnings("unchecked")
			@Override
			public <T> void onNetSuccess(List<T> objects) {
			}

			@SuppressWarnings("unchecked")
			@Override
			public <T> void onNetSuccess(T object) {
				if (galleryList != null) {
					galleryList.clear();
				}
				
				try {
					// Expects object.toString() to be JSON with a "data" object holding a "mats"
					// array. On a JSONException the error is printed and setDataForView is not
					// called.
					JSONObject json = new JSONObject(object.toString());
					JSONObject jsonObject = json.getJSONObject("data");

					TokenBean tokenBean = JSON.toObject(
							jsonObject.toString(), TokenBean.class);

					JSONArray jsonArray = jsonObject.getJSONArray("mats");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObje = (JSONObject) jsonArray.get(i);
						DataBean dataBean = JSON.toObject(
								jsonObje.toString(), DataBean.class);
						galleryList.add(dataBean);
					}

					// galleryList itself is passed in; setDataForView then replaces the field with
					// a copy.
					setDataForView(galleryList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			public <T> void onNetFailed(T object) {
			}
		});
	}

	public void setDataForView(List<DataBean> dataList) {
		// 初始化view
		init();
		if (dataList != null && dataList.size() > 0) {
			// The new ads replace the old, so show statistics go to the ad shown.
			galleryList = new ArrayList<DataBean>(dataList);

			// onItemChange looks up positions in galleryList, which holds the same items as
			// dataList in the same order.
			imageCycleView.setData(dataList, imageCycleViewListener);

			isUpload = false;
			
			@SuppressWarnings("static-access")
			WindowManager windowManager = (WindowManager) mContext
					.getSystemService((Context.WINDOW_SERVICE));
			if (viewType != null && viewParams != null) {
				try {
					windowManager.addView(viewType, viewParams);
				} catch (Exception e) {
					viewType = null;
					viewParams = null;
				}

			}
		}
	}

	public void init() {
		// A new layout replaces the one an earlier call added, whose cycling stops.
		if (mParentRel != null) {
			imageCycleView.pushImageCycle();
			removeView(mParentRel);
		}
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		mParentRel = new RelativeLayout(mContext);
		// The strip is as wide as the screen and a quarter as tall: a screen 1080 pixels wide
		// gives 1080 x 270.
		RelativeLayout.LayoutParams params = new LayoutParams(width,
				width / 4);
		
		mParentRel.setLayoutParams(params);
		imageCycleView = new ImageCycleView(mContext, false);
		mParentRel.addView(imageCycleView);
		addView(mParentRel);
		hasShowImg.clear();
		click.clear();
	}
	
	ImageCycleView.ImageCycleViewListener imageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(DataBean info, int postion, View imageView) {
			onItemClicked(info, postion);
		}

		@Override
		/**
		 * 每个图片地址只上报一次展示统计
		*/
		public void onItemChange(int position) {
			// No show statistic is reported while this view is not visible.
			if (galleryList == null || getVisibility() != View.VISIBLE) {
				return;
			}
			DataBean dataBean = galleryList.get(position);
			if (dataBean != null) {
				String imgUrl = dataBean.getImgUrl();
				// The URL is trimmed and a blank one is skipped, so each distinct image is
				// reported at most once per init.
				imgUrl = imgUrl != null ? imgUrl.trim() : "";
				if (!TextUtils.isEmpty(imgUrl) && !hasShowImg.contains(imgUrl)) {
					RequestHelper.upADStatistical(mContext, galleryList.get(position), "2", "show");
					
					hasShowImg.add(imgUrl);
				}
			}
			
		}
	};
	
	public void onItemClicked(final DataBean dataBean, int postion) {
		
		if (dataBean != null) {
			
			// 安装APP方式处理
			if (dataBean.getDownFlag()) { // 判断是否下载
				Intent launchIntent = mContext.getPackageManager()
						.getLaunchIntentForPackage(dataBean.getPackName());
				// An installed package is simply launched; the return also skips the click
				// statistic below.
				if (launchIntent != null) {
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(launchIntent);
					return;
				} else {
					// 查找本地未安装的APK放在新线程中执行
					Thread thread = new Thread(new Runnable() {

						@Override
						public void run() {
							// Stays true unless a local APK matches the ad's package name. A match
							// sends what 1 to install it; otherwise what 2 starts a download.
							boolean isInstall = true;
							Message msg = handler.obtainMessage();
							List<APKInfo> installApk = FileUtil
									.getUnInstallApk(mContext);
							if (null != installApk && installApk.size() > 0) {
								for (int i = 0; i < installApk.size(); i++) {
									APKInfo info = installApk.get(i);
									if (info.getPackageName().equals(
											dataBean.getPackName())) {
										isInstall = false;
										msg.what = 1;
										msg.obj = info;
										break;
									}
								}
								if (isInstall) {
									msg.what = 2;
									msg.obj = dataBean;
								}
							} else {
								msg.what = 2;
								msg.obj = dataBean;
							}

							handler.sendMessage(msg);
						}
					});
					
					thread.start();
				}
			} else {
				// Ads without downFlag open in H5WebViewClient. FLAG_ACTIVITY_NEW_TASK lets
				// mContext start the activity even when mContext is not an Activity.
				Intent intent = new Intent(mContext, H5WebViewClient.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("adBean", dataBean);
				intent.putExtra("type", "2");
				mContext.startActivity(intent);
			}

			String imgUrl = dataBean.getImgUrl();
			// Reached for web ads and for apps that are not installed; the click is reported once
			// per untrimmed image URL.
			if (!TextUtils.isEmpty(imgUrl) && !click.contains(imgUrl)) {
				RequestHelper.upADStatistical(mContext, dataBean, "2", "click");
				click.add(imgUrl);
			}

		}
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	protected void downloadAPK(DataBean dataBean) {

		String fileUrl = dataBean.getClickUrl();
		if (!TextUtils.isEmpty(fileUrl)) {

			// A URL already sent to download is not fetched again. The app is launched if it is
			// installed by now; otherwise nothing happens.
			if (downladingApkSet.contains(fileUrl)) {
				Intent launchIntent = mContext.getPackageManager()
						.getLaunchIntentForPackage(dataBean.getPackName());
				if (launchIntent != null) {
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(launchIntent);
				}
			} else {
				downladingApkSet.add(fileUrl);
				DownloadResume.initResumeDownload(mContext, dataBean, "2");
			}
		}
	}

	
	public void onDestory() {
        // Clears the strip's children and drawing cache; the strip itself stays attached to this
        // view.
        if (mParentRel != null) {
        	mParentRel.removeAllViews();
        	mParentRel.destroyDrawingCache();
        }
    }
}
