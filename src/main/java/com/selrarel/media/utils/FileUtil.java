/*
 * File helpers for the SDK's APK download folder on external storage and for showing
 * Base64-encoded placeholder images. getUnInstallApk scans that folder, parses each .apk file with
 * PackageManager and keeps those whose package is not installed on the device.
 */
package com.selrarel.media.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.selrarel.media.Bean.APKInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * 广告安装包的下载目录
     */
    public static File getApkDir() {
        return new File(Environment.getExternalStorageDirectory(), "selrarel/apk");
    }

    /**
     * 把 Base64 编码的 PNG 图片解码后显示在 imageView 上；数据无法解码时不改变 imageView
     */
    public static void setAssetsImg(Context context, ImageView imageView, String base64Png) {
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which is caught
            // below. decodeByteArray returns null for bytes that are not an image.
            byte[] data = Base64.decode(base64Png, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "bad image data", e);
        }
    }

    /**
     * 同 setAssetsImg
     */
    public static void setAssetsImgs(Context context, ImageView imageView, String base64Png) {
        // The context argument is passed through but not used by setAssetsImg.
        setAssetsImg(context, imageView, base64Png);
    }

    /**
     * 下载目录里包名尚未安装的完整安装包（不完整的文件解析不出包名，不列出）；耗时，在子线程调用
     */
    public static List<APKInfo> getUnInstallApk(Context context) {
        List<APKInfo> list = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, which gives an empty
        // list.
        File[] files = getApkDir().listFiles();
        if (files == null) {
            return list;
        }
        PackageManager pm = context.getPackageManager();
        for (File file : files) {
            // Only .apk files are parsed. getPackageArchiveInfo returns null for a file it cannot
            // parse, such as a partial download, so such files are skipped.
            PackageInfo info = file.getName().endsWith(".apk") ? pm.getPackageArchiveInfo(file.getPath(), 0) : null;
            if (info == null) {
                continue;
            }
            try {
                // NameNotFoundException means the package is not installed, and only that case is
                // added to the list; installed packages fall through.
                pm.getPackageInfo(info.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                list.add(new APKInfo(info.packageName, file.getPath()));
            }
        }
        return list;
    }
}
