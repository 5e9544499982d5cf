/*
 * Paged movie list for one category. The category id comes from the fragment arguments. Each page
 * is fetched as a string, parsed as JSON and handed to the inherited loadSuccessWithPage as a
 * PageItem. The recycler view, shared list and page index are inherited; this class only builds
 * the request, the adapter and the click handling.
 */
package com.movie.beauty.ui.fragment.found;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.movie.beauty.bean.MovieInfo;
import com.movie.beauty.bean.PageItem;
import com.movie.beauty.constant.AppServerUrl;
import com.movie.beauty.manager.PageSwitcher;
import com.movie.beauty.ui.adapter.MovieAdapter;
import com.movie.beauty.ui.fragment.base.BaseNoneRefreshFragment;
import com.movie.beauty.utils.HttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 一个分类的影片列表，按页加载（MOVIE_LIST 的 cid、page），点击影片打开详情页
 */
public class MovieListFragment extends BaseNoneRefreshFragment<MovieInfo, MovieAdapter>
        implements MovieAdapter.OnMovieItemClickListener {

    private static final String KEY_TYPE_ID = "t_id";

    /**
     * Storing the id in the arguments bundle lets it survive fragment recreation, which a
     * constructor field would not.
     */
    public static MovieListFragment newInstance(String typeId) {
        MovieListFragment fragment = new MovieListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TYPE_ID, typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void beforeInit() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected MovieAdapter createAdapter() {
        MovieAdapter adapter = new MovieAdapter(mContext);
        // The adapter is given mListData, the same list the paging code fills.
        adapter.setDatas(mListData);
        adapter.setOnMovieItemClickListener(this);
        return adapter;
    }

    @Override
    protected void loadData(boolean showLoading) {
        super.loadData(showLoading);
        // Example: id "7" on page 2 gives MOVIE_LIST + "&cid=7&page=2"; the id is appended without
        // URL encoding.
        String url = AppServerUrl.MOVIE_LIST + "&cid=" + getArguments().getString(KEY_TYPE_ID)
                + "&page=" + mCurrentPageIndex;
        HttpUtils.getStringAsync(url, "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                loadFailure();
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // Success only when ret is the string "200"; any other value, including a missing
                // one, reports a failure.
                if (TextUtils.equals(jsonObject.getString("ret"), "200")) {
                    loadSuccessWithPage(new PageItem<>(
                            JSON.parseArray(jsonObject.getString("data"), MovieInfo.class)));
                } else {
                    loadFailure();
                }
            }
        });
    }

    @Override
    public void onMovieItemClick(View view, int position) {
        Bundle args = new Bundle();
        // position indexes mListData, the list the adapter displays.
        args.putString("d_id", mListData.get(position).getD_id());
        PageSwitcher.switchToPage(mContext, PageSwitcher.PAGE_MOVIE_DETAIL, args);
    }
}
