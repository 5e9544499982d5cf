/*
 * An X5 WebView with JavaScript and DOM storage enabled and a plain WebViewClient, so links load
 * inside this view. Scroll and overscroll events first go through the base class. They are then
 * passed on to the one listener set through setOnX5WebviewScrollListener; passing null clears that
 * listener.
 */
package com.movie.beauty.x5blink;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5 内核的 WebView：开 JavaScript，链接在本页内打开，滚动交给 X5WebviewScrollListener
 */
public class X5WebView extends WebView {

    public interface X5WebviewScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt, View view);

        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view);
    }

    /**
     * Null means no listener; both hooks check for it before forwarding.
     */
    private X5WebviewScrollListener mScrollListener;

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A default client keeps navigation inside the view instead of handing it to another app.
        setWebViewClient(new WebViewClient());
    }

    public void setOnX5WebviewScrollListener(X5WebviewScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first so the view's own scroll state is updated before the listener sees it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScrollChanged(l, t, oldl, oldt, this);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (mScrollListener != null) {
            mScrollListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY, this);
        }
    }
}
