/*
 * Base for list screens backed by a BaseRecyclerView without pull-to-refresh, with optional
 * paging. bindViews installs the subclass adapter and the scroll callback, then starts the first
 * load. loadData only marks a load in progress and may show the loading view; results come back
 * through loadSuccess for whole lists, loadSuccessWithPage for paged ones, or loadFailure. Paged
 * results replace the list on the first page and append later pages through a
 * LoadMoreRecylerAdatper footer. Reaching the bottom asks for the next page while mHasNextPage
 * holds and no load is running.
 */
package com.movie.beauty.ui.fragment.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.movie.beauty.R;
import com.movie.beauty.bean.PageItem;
import com.movie.beauty.lib.MultiStateView;
import com.movie.beauty.lib.OnRecylerViewScrollImpl;
import com.movie.beauty.manager.LogManager;
import com.movie.beauty.ui.adapter.base.LoadMoreRecylerAdatper;
import com.movie.beauty.ui.widget.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础无下拉刷新的Fragment
 * @param <T>
 *            对其元素内容的泛型
 * @param <A>
 *            适配器类型
 */
@SuppressWarnings("rawtypes")
public abstract class BaseNoneRefreshFragment<T, A extends RecyclerView.Adapter>
        extends BaseFragment implements OnRecylerViewScrollImpl.OnScrollCallback {

    /**
     * Pages are counted from 1; mCurrentPageIndex equals this until the first page succeeds.
     */
    public static final int FIRST_PAGE_INDEX = 1;

    /**
     * 数据集合
     */
    protected List<T> mListData;

    protected BaseRecyclerView mRecyclerView;

    protected int mCurrentPageIndex = FIRST_PAGE_INDEX;
    private boolean mHasNextPage = true;
    private boolean mIsPageLoad; // 是否分页
    /**
     * Set by loadData and cleared by loadFailure and by loadSuccessWithPage, it keeps
     * onScrollBottom from starting a second load.
     */
    protected boolean mIsLoading;

    @Override
    protected int getLayoutRes() {
        return R.layout.none_refresh_recycler_page;
    }

    @Override
    public void bindViews() {
        mRecyclerView = findView(R.id.rvBaseRecycler);
        mListData = new ArrayList<>();
        mStateView = findView(R.id.stateView);

        // beforeInit runs before the adapter is set, and init runs after the adapter and scroll
        // callback are attached.
        beforeInit();
        mRecyclerView.setAdapter(createAdapter());
        mRecyclerView.attachOnScrollCallback(this);
        mRecyclerView.setHasFixedSize(true);
        init();
        // loadDataAfterBindView always returns true, so the first load starts as soon as the views
        // are bound.
        if (loadDataAfterBindView())
            loadData(true);
    }

    protected void beforeInit(){

    }

    protected void init(){

    }

    private boolean loadDataAfterBindView() {
        return true;
    }

    /**
     * 实例化适配器实例
     */
    protected abstract A createAdapter();

    protected void loadData(boolean showLoading) {
        mIsLoading = true;
        if (showLoading) {
            showLoadingView();
        }
    }

    protected void loadFailure() {
        // Results that arrive after the fragment has left its activity are dropped.
        if (getActivity() == null || !isAdded())
            return;
        // The failure is passed as a null result to whichever mode the last result used; before
        // any result mIsPageLoad is false, so a first failure shows the error view.
        if (mIsPageLoad) {
            loadSuccessWithPage(null);
        } else {
            loadSuccess(null);
        }
        mIsLoading = false;
    }

    protected void loadSuccess(List<T> datas) {
        mIsPageLoad = false;
        // A null list shows the error view and an empty one the empty view; only a non-empty list
        // replaces mListData.
        if (datas == null) {
            showErrorView();
        } else if (datas.size() == 0) {
            LogManager.e("数据大小Size = %s", datas.size());
            showEmptyView();
        } else {
            showContentView();
            if (mListData != null) {
                mListData.clear();
                mListData.addAll(datas);
            }
            LogManager.e("数据大小Size = %s", datas.size());
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    protected void loadSuccessWithPage(final PageItem<T> pageItem) {
        LogManager.e("PageItem = %s", String.valueOf(pageItem));
        if (getActivity() == null || !isAdded())
            return;
        mIsPageLoad = true;
        // On the first page the whole list is replaced, the footer is chosen by page size, and the
        // page index advances.
        if (mCurrentPageIndex == FIRST_PAGE_INDEX) {
            if (pageItem == null) {
                showErrorView();
                return;
            }
            if (pageItem.getList() == null || pageItem.getList().size() == 0) {
                showEmptyView();
                mIsLoading = false;
                return;
            }

            //内容
            showContentView();
            doSomething(pageItem);
            mListData.clear();
            mListData.addAll(pageItem.getList());
            mRecyclerView.getAdapter().notifyDataSetChanged();
            // A page of 20 or more items means more may follow: 20 items give a load-more footer,
            // 19 a load-end footer.
            mHasNextPage = pageItem.getList().size() >= 20;
            if (mRecyclerView.getAdapter() instanceof LoadMoreRecylerAdatper) {
                if (mHasNextPage) {
                    ((LoadMoreRecylerAdatper) mRecyclerView.getAdapter())
                            .addFooter(LoadMoreRecylerAdatper.STATUS_LOAD_MORE);
                } else {
                    ((LoadMoreRecylerAdatper) mRecyclerView.getAdapter())
                            .addFooter(LoadMoreRecylerAdatper.STATUS_LOAD_END);
                }
            }
            //内容逻辑结束
            mCurrentPageIndex++;
        } else if (pageItem == null) {
            // A failed later page keeps the loaded items and puts the footer into its failure
            // state, registering this fragment for footer clicks; mCurrentPageIndex does not
            // advance, so a retry asks for the same page.
            if (mRecyclerView.getAdapter() instanceof LoadMoreRecylerAdatper) {
                ((LoadMoreRecylerAdatper) mRecyclerView.getAdapter())
                        .setOnFooterClickListener(this);
                ((LoadMoreRecylerAdatper) mRecyclerView.getAdapter())
                        .loadFailure();
            }
        } else if (pageItem.getList() == null
                || pageItem.getList().size() == 0) {
            // An empty later page marks the end of the list on the footer.
            if (mRecyclerView.getAdapter() instanceof LoadMoreRecylerAdatper) {
                ((LoadMoreRecylerAdatper) mRecyclerView.getAdapter())
                        .loadEnd();
            }
        } else {
            //内容
            if (pageItem.getList() == null
                    || pageItem.getList().size() == 0)
                return;
            showContentView();

            // Later pages are appended by the adapter; a second page of 7 items ends paging and
            // moves mCurrentPageIndex from 2 to 3.
            mHasNextPage = pageItem.getList().size() >= 20;
            if (mRecyclerView.getAdapter() instanceof LoadMoreRecylerAdatper) {
                ((LoadMoreRecylerAdatper) mRecyclerView.getAdapter())
                        .loadSuccess(pageItem.getList(),
                                mHasNextPage);
            }
            //内容逻辑结束
            mCurrentPageIndex++;
        }

        mIsLoading = false;
    }

    protected void doSomething(PageItem<T> pageItem){
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollBottom(RecyclerView recyclerView, int newState) {
        if (mIsLoading)
            return;
        if (!mHasNextPage) {
            return;
        }
        // Loads triggered by scrolling skip the loading view, so the list stays visible.
        loadData(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvEmpty:
                loadData(true);
                break;
            case R.id.tvRetry:
                loadData(true);
                break;
            // Reached through the footer listener registered after a failed page; the status is
            // set back to load-more before the same page is requested again without the loading
            // view.
            case R.id.tvListLoadMore:
                // 仅在加载失败状态下点击底部才重新加载
                if (((LoadMoreRecylerAdatper) mRecyclerView.getAdapter())
                        .getLoadStuts() != LoadMoreRecylerAdatper.STATUS_LOAD_FAILURE)
                    return;
                ((LoadMoreRecylerAdatper) mRecyclerView
                        .getAdapter())
                        .setLoadStuts(LoadMoreRecylerAdatper.STATUS_LOAD_MORE);
                loadData(false);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // mListData is dropped here, and loadSuccess checks it for null before copying into it.
        if (mListData != null) {
            mListData.clear();
            mListData = null;
        }
        super.onDestroy();
    }
}
