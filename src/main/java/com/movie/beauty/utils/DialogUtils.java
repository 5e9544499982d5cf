/*
 * Shows a share chooser built from the share_platforms string array. After a choice, it shares the
 * given info through a ShareSDK Platform created from that name. Resources are read from context,
 * while the dialog is built on activity.
 */
package com.movie.beauty.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.movie.beauty.R;
import com.movie.beauty.bean.ShareInfo;

import java.util.HashMap;

/**
 * 对话框
 */
public class DialogUtils {

    /**
     * 分享对话框：列出平台，选中一个后把 shareInfo 分享出去，结果交给 listener（silent 未用，调用方都传 false）
     */
    public static void showShareDialog(Context context, Activity activity, boolean silent,
                                       final ShareInfo shareInfo, final PlatformActionListener listener) {
        final String[] platforms = context.getResources().getStringArray(R.array.share_platforms);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.share)
                .setItems(platforms, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row and indexes the same array the dialog lists, so
                        // the shown label becomes the platform name.
                        share(platforms[which], shareInfo, listener);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private static void share(String name, ShareInfo shareInfo, PlatformActionListener listener) {
        // Maps ShareInfo fields onto the keys handed to share; the text value comes from
        // getContext.
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", shareInfo.getTitle());
        params.put("text", shareInfo.getContext());
        params.put("url", shareInfo.getUrl());
        params.put("imageUrl", shareInfo.getImgUrl());
        Platform platform = new Platform(name);
        // The listener receives this platform's share result callbacks.
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }
}
