/*
 * Base fragment that inflates the subclass layout, optionally overlays a 48dp title bar, then
 * calls bindViews and later setupViews. Several kinds of click arrive at onClick: the state view's
 * retry and empty texts, views found through findViewAttachOnclick, and title bar buttons. Of
 * these, onClick here handles only retry. The loading, content, error and empty helpers act only
 * when a subclass has set mStateView.
 */
package com.movie.beauty.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.movie.beauty.R;
import com.movie.beauty.lib.MultiStateView;
import com.movie.beauty.manager.PageSwitcher;
import com.movie.beauty.utils.DisplayUtil;

/**
 * 所有页面的基类：加载布局 getLayoutRes，bindViews 找控件，setupViews 开始工作；
 * 状态视图的 tvRetry / tvEmpty 点击交给 onClick，tvRetry 调 reload
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /** 管理模式是否打开（宫格页用） */
    public static boolean isShow;

    protected Context mContext;
    protected Activity mActivity;
    protected View mRootView;
    protected MultiStateView mStateView;
    private ActionBarController mActionBarController;

    protected abstract int getLayoutRes();

    public abstract void bindViews();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Both are set on attach, so they are null before onAttach runs.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(getLayoutRes(), container, false);
        // The bar is added after the content, so it is drawn over the top 48dp of the layout
        // rather than pushing it down.
        if (addOverlayActionBar()) {
            FrameLayout root = new FrameLayout(mContext);
            root.addView(content);
            LinearLayout bar = new LinearLayout(mContext);
            root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dip2px(mContext, 48)));
            mActionBarController = new ActionBarController(bar, this);
            mRootView = root;
        } else {
            mRootView = content;
        }
        // Runs after mRootView is set, so findView works inside bindViews, and before the retry
        // and empty lookups.
        bindViews();
        View retry = mRootView.findViewById(R.id.tvRetry);
        if (retry != null) {
            retry.setOnClickListener(this);
        }
        // tvEmpty clicks reach onClick as well, but only a subclass that overrides onClick acts on
        // them.
        View empty = mRootView.findViewById(R.id.tvEmpty);
        if (empty != null) {
            empty.setOnClickListener(this);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    /**
     * Hook called from onViewCreated, once the view hierarchy exists; empty by default.
     */
    protected void setupViews() {
    }

    /** 出错后重试：默认显示加载中，子类再发起请求 */
    protected void reload() {
        // Does nothing visible if mStateView is null.
        showLoadingView();
    }

    /** 返回键：处理了返回 true，否则交给 Activity */
    public boolean goBack() {
        return false;
    }

    /** 是否在页面上盖一层标题栏（getActionBarController） */
    protected boolean addOverlayActionBar() {
        return false;
    }

    public ActionBarController getActionBarController() {
        return mActionBarController;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvRetry) {
            reload();
        }
    }

    /**
     * The generic return is an unchecked cast: a wrong target type fails with ClassCastException
     * at the assignment, and a missing id yields null.
     */
    protected <V extends View> V findView(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * Throws NullPointerException if the id is not in the layout.
     */
    protected <V extends View> V findViewAttachOnclick(int id) {
        V view = findView(id);
        view.setOnClickListener(this);
        return view;
    }

    /** 找到扫码图标，点击打开扫码页 */
    protected <V extends View> V findViewIcon(int id) {
        V icon = findView(id);
        // This listener opens the capture page directly instead of going through onClick.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSwitcher.switchToPage(mContext, PageSwitcher.PAGE_CAPTURE, null);
            }
        });
        return icon;
    }

    /**
     * No-op until a subclass assigns mStateView.
     */
    private void setState(int state) {
        if (mStateView != null) {
            mStateView.setViewState(state);
        }
    }

    public void showLoadingView() {
        setState(MultiStateView.VIEW_STATE_LOADING);
    }

    public void showContentView() {
        setState(MultiStateView.VIEW_STATE_CONTENT);
    }

    public void showErrorView() {
        setState(MultiStateView.VIEW_STATE_ERROR);
    }

    public void showEmptyView() {
        setState(MultiStateView.VIEW_STATE_EMPTY);
    }
}
