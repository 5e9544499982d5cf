/*
 * RecyclerView that forwards scrolling to an OnScrollCallback through an OnRecylerViewScrollImpl
 * listener.
 */
package com.movie.beauty.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.movie.beauty.lib.OnRecylerViewScrollImpl;

/**
 * RecyclerView，滚动到底部时通知 OnScrollCallback
 */
public class BaseRecyclerView extends RecyclerView {

    public BaseRecyclerView(Context context) {
        super(context);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds another listener, so calling twice delivers callbacks twice.
     */
    public void attachOnScrollCallback(OnRecylerViewScrollImpl.OnScrollCallback callback) {
        addOnScrollListener(new OnRecylerViewScrollImpl(callback));
    }
}
