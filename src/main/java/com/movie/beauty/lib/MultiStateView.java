/*
 * Frame that switches between its own content children and three inflated state views for loading,
 * error and empty. Children from the layout become content; onFinishInflate appends the state
 * views and applies the stored state, which starts as loading.
 */
package com.movie.beauty.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.movie.beauty.R;

/**
 * 多状态视图：内容（布局里的子 View）、加载中、出错（tvRetry）、空（tvEmpty），同一时刻只显示一种
 */
public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_LOADING = 1;
    public static final int VIEW_STATE_ERROR = 2;
    public static final int VIEW_STATE_EMPTY = 3;

    private View mLoadingView, mErrorView, mEmptyView;
    private int mViewState = VIEW_STATE_LOADING;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mLoadingView = inflater.inflate(R.layout.msv_loading, this, false);
        mErrorView = inflater.inflate(R.layout.msv_error, this, false);
        mEmptyView = inflater.inflate(R.layout.msv_empty, this, false);
        addView(mLoadingView);
        addView(mErrorView);
        addView(mEmptyView);
        // Applies any state set before inflation finished, when the state views did not exist yet.
        setViewState(mViewState);
    }

    public int getViewState() {
        return mViewState;
    }

    public void setViewState(int state) {
        mViewState = state;
        // Any value other than the three state constants, VIEW_STATE_CONTENT included, yields null
        // and means showing content.
        View stateView = state == VIEW_STATE_LOADING ? mLoadingView
                : state == VIEW_STATE_ERROR ? mErrorView
                : state == VIEW_STATE_EMPTY ? mEmptyView : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStateView = child == mLoadingView || child == mErrorView || child == mEmptyView;
            // With stateView null every content child is shown and the state views are hidden;
            // otherwise only the chosen state view is shown, so ERROR hides the content as well as
            // the loading and empty views.
            boolean visible = stateView == null ? !isStateView : child == stateView;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
