/*
 * Builds an untitled progress dialog with the given message and cancel callback, returning it
 * unshown so the caller decides when to show and dismiss it.
 */
package com.movie.beauty.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import com.movie.beauty.R;

/**
 * 加载中对话框：转圈 + 提示文字
 */
public class ProgressDialog {

    public static Dialog createProgressDialog(Context context, String msg,
                                              DialogInterface.OnCancelListener cancelListener) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progress);
        ((TextView) dialog.findViewById(R.id.tvProgressMsg)).setText(msg);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
