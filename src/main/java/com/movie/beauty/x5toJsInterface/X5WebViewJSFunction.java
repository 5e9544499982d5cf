/*
 * Exposes two JavaScript-callable methods to pages: one shows a toast and one finishes the
 * activity. Bridge calls arrive off the UI thread. Both methods therefore hop to the UI thread,
 * through the handler when one is given and otherwise through the activity.
 */
package com.movie.beauty.x5toJsInterface;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * 网页里 window.Android 的方法：showToast(文字)、closePage()
 */
public class X5WebViewJSFunction {

    private final Context mContext;
    private final Handler mHandler;
    private final Activity mActivity;

    public X5WebViewJSFunction(Context context, Handler handler, Activity activity) {
        mContext = context;
        mHandler = handler;
        mActivity = activity;
    }

    private void runOnMain(Runnable r) {
        // With a null handler the activity must be non-null, since it is then the only route to
        // the UI thread.
        if (mHandler != null) {
            mHandler.post(r);
        } else {
            mActivity.runOnUiThread(r);
        }
    }

    @JavascriptInterface
    public void showToast(final String text) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @JavascriptInterface
    public void closePage() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }
}
