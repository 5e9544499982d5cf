/*
 * Checks through PackageManager whether a package is installed, and launches a package through its
 * launcher intent in a new task.
 */
package com.movie.beauty.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 应用包相关工具：是否已安装、启动应用。
 */
public class PackageUtil {

    public static boolean isAppInstall(Context context, String packageName) {
        try {
            // Any lookup that doesn't throw NameNotFoundException counts as installed; flags 0
            // asks for no extra details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 以应用的启动入口打开它；没有启动入口时抛出异常，由调用方处理。
     */
    public static void startApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // NEW_TASK lets a non-Activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
