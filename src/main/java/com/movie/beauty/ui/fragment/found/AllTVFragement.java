/*
 * Shows one tab page per sub-category of the cached movie-type entry whose t_enname is
 * "dianshiju". bindViews finds the views and calls initData, which reads the JSON list cached
 * under "movie_type_key" through getMovieTypeInfo. It then gives that entry's children to
 * SectionsPagerAdapter and links the TabLayout to the ViewPager. When the cache has no such entry
 * or it has no children, the error view is shown. reload then fetches the type list again, writes
 * it to the same cache key, and runs initData once more.
 */
package com.movie.beauty.ui.fragment.found;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.movie.beauty.R;
import com.movie.beauty.bean.MovieTypeInfo;
import com.movie.beauty.constant.AppServerUrl;
import com.movie.beauty.manager.DefaultSharePrefManager;
import com.movie.beauty.ui.adapter.SectionsPagerAdapter;
import com.movie.beauty.ui.fragment.base.BaseFragment;
import com.movie.beauty.ui.widget.SearchTextView;
import com.movie.beauty.utils.HttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

/**
 * 电视剧分类页面，按 "dianshiju" 类型的子分类显示标签页
 */
public class AllTVFragement extends BaseFragment {

    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    protected SearchTextView searchTextView;
    /**
     * Handed to the search view through setFromWhere, so searches started here carry this page's
     * tag.
     */
    public static final String GAME_FROM_TAG = "USATVplayFragment";


    @Override
    protected int getLayoutRes() {
        return R.layout.main_tv_layout;
    }


    @Override
    public void bindViews() {
        mStateView = findView(R.id.stateView);
        searchTextView = findView(R.id.stSearchTextView);
        searchTextView.setFromWhere(GAME_FROM_TAG);
        mTablayout = findView(R.id.tabs);
        mViewPager = findView(R.id.container);
        // Called before initData because initData may switch to the error view. Calling it
        // afterwards would hide that error.
        showContentView();
        initData();
    }

    private void initData() {
        MovieTypeInfo info = getMovieTypeInfo();
        // A missing entry, a null child list and an empty child list all end in the error view.
        if (info != null && info.getChild() != null && info.getChild().size() > 0) {
            mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());
            mSectionsPagerAdapter.init(info.getChild());
            mViewPager.setAdapter(mSectionsPagerAdapter);
            int size = info.getChild().size();
            // More than five children makes the tabs scroll. For example, 6 children give
            // MODE_SCROLLABLE, while 5 give MODE_FIXED with the tabs sharing the width.
            mTablayout.setTabMode(size > 5 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
            mTablayout.setupWithViewPager(mViewPager);
        } else {
            showErrorView();
        }
    }

    private MovieTypeInfo getMovieTypeInfo() {
        // Defaults to null, and TextUtils.isEmpty treats that the same as a stored empty string,
        // so no list is parsed.
        String datajson = DefaultSharePrefManager.getString("movie_type_key", null);
        MovieTypeInfo info = null;
        if (!TextUtils.isEmpty(datajson)) {
            List<MovieTypeInfo> typeinfolist = JSON.parseArray(datajson, MovieTypeInfo.class);
            // The first entry whose t_enname matches wins, and the loop stops there.
            for (MovieTypeInfo infotemp : typeinfolist) {
                if (TextUtils.equals(infotemp.getT_enname(), "dianshiju")) {
                    info = infotemp;
                    break;
                }
            }
        }
        return info;
    }


    @Override
    protected void reload() {
        // The loading view stays up until the callback shows either the content or the error view.
        showLoadingView();
        getMovieType();
    }


    private void getMovieType() {
        HttpUtils.getStringAsync(AppServerUrl.MOVIE_TYPE, "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showErrorView();
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (TextUtils.equals(jsonObject.getString("ret"), "200")) {
                    String datajson = jsonObject.getString("data");
                    // The data is stored before initData runs, because initData reads the cache
                    // and not this response.
                    DefaultSharePrefManager.putString("movie_type_key", datajson);
                    showContentView();
                    initData();
                } else {
                    // Any other ret shows the error view again, with its retry.
                    showErrorView();
                }
            }
        });
    }
}
