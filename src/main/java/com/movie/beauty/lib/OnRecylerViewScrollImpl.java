/*
 * Scroll listener that forwards every scroll delta to a callback and separately reports when
 * scrolling stops at the bottom.
 */
package com.movie.beauty.lib;

import android.support.v7.widget.RecyclerView;

/**
 * 滚动监听：滚动停下且列表已到底部（不能再向下滚）时回调 onScrollBottom
 */
public class OnRecylerViewScrollImpl extends RecyclerView.OnScrollListener {

    public interface OnScrollCallback {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onScrollBottom(RecyclerView recyclerView, int newState);
    }

    private final OnScrollCallback mCallback;

    public OnRecylerViewScrollImpl(OnScrollCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Checked only on settling to idle, so a fling past the end reports once rather than on
        // each frame; a list too short to scroll also counts as being at the bottom.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
            mCallback.onScrollBottom(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        mCallback.onScrolled(recyclerView, dx, dy);
    }
}
