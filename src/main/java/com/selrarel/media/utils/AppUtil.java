/*
 * Opens the system package installer on a downloaded APK file. The activity is started as a new
 * task, so a service or other non-activity context can call it.
 */
package com.selrarel.media.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selrarel.media.Bean.APKInfo;

import java.io.File;

public class AppUtil {
    /**
     * 打开系统安装界面安装一个已下载的安装包
     */
    public static void installOneApk(Context context, APKInfo info) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(info.getFilePath())), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
