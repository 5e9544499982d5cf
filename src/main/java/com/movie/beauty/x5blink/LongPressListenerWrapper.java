/*
 * Handles long presses on an X5WebView. It asks the view what lies under the touch. For a link, an
 * image or an image link with a known URL, it copies that URL to the clipboard and shows a
 * confirmation toast.
 */
package com.movie.beauty.x5blink;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.movie.beauty.R;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页长按：按在链接或图片上时复制它的地址
 */
public class LongPressListenerWrapper implements View.OnLongClickListener {

    private final X5WebView mWebView;
    private final Context mContext;

    public LongPressListenerWrapper(X5WebView webView, Context context) {
        mWebView = webView;
        mContext = context;
    }

    @Override
    public boolean onLongClick(View v) {
        WebView.HitTestResult result = mWebView.getHitTestResult();
        // With no hit result or no extra there is no URL to copy; returning false lets the view
        // handle the press as usual.
        if (result == null || result.getExtra() == null) {
            return false;
        }
        int type = result.getType();
        if (type != WebView.HitTestResult.SRC_ANCHOR_TYPE && type != WebView.HitTestResult.IMAGE_TYPE
                && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("url", result.getExtra()));
        Toast.makeText(mContext, R.string.link_copied, Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press so the default handling doesn't also run.
        return true;
    }
}
