/*
 * Builds the discovery list and routes clicks on its entries. bindViews sets up a vertical
 * RecyclerView backed by mDatas and FoundBaseAdapter, and passes this fragment as the adapter's
 * click listener. getFoundData then fetches the entries asynchronously. A response with "ret"
 * equal to "200" is parsed into BaseFoundInfo objects, appended to mDatas, and the adapter is told
 * to redraw. OnFoundItemClick sends an analytics event and then opens an activity, a detail page
 * or a game page, chosen by the entry's url_open_type. Taps on the search bar open the search
 * page.
 */
package com.movie.beauty.ui.fragment.found;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.movie.beauty.R;
import com.movie.beauty.bean.BaseFoundInfo;
import com.movie.beauty.bean.FoundInfo;
import com.movie.beauty.constant.AppServerUrl;
import com.movie.beauty.manager.PageSwitcher;
import com.movie.beauty.meinv.MainActivity;
import com.movie.beauty.tool.RecycleViewDivider;
import com.movie.beauty.ui.activity.dongtu.DongtuMainActivity;
import com.movie.beauty.ui.activity.video.VideoMainActivity;
import com.movie.beauty.ui.adapter.FoundBaseAdapter;
import com.movie.beauty.ui.adapter.FoundItemVerticalAdapter;
import com.movie.beauty.ui.fragment.base.BaseFragment;
import com.movie.beauty.ui.fragment.search.FoundDetailFragment;
import com.movie.beauty.ui.fragment.search.SearchDetailsFragment;
import com.movie.beauty.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 主界面 发现页面
 */
public class FoundFragment extends BaseFragment implements FoundItemVerticalAdapter.OnFoundItemClickListener {

    private RecyclerView mBaseListView;

    private FoundBaseAdapter mAdapter;
    /**
     * The list handed to the adapter. getFoundData adds to it in place and then calls
     * notifyDataSetChanged, so the adapter must keep reading this same list.
     */
    private ArrayList<BaseFoundInfo> mDatas = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_found;
    }


    @Override
    public void bindViews() {
        findViewIcon(R.id.search_img_icon);
        mStateView = findView(R.id.stateView);
        mBaseListView = findView(R.id.found_listview);
        findViewAttachOnclick(R.id.ll_search);
        findViewAttachOnclick(R.id.search_edit_baidu);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL
                , false);
        mBaseListView.setLayoutManager(layoutManager);
        mBaseListView.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL, 30,
                getResources().getColor(R.color.download_manage_group_divide_color)));
        mAdapter = new FoundBaseAdapter(mContext, mDatas, this);
        mBaseListView.setAdapter(mAdapter);
        // The first fetch starts as soon as the views are bound, and the state view waits for the
        // callback.
        getFoundData();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_search:
            // Both search views share one branch and tag the search page with "CommenFragment" as
            // the page they came from.
            case R.id.search_edit_baidu:
                Bundle bundle = new Bundle();
                bundle.putString(SearchDetailsFragment.FROM_PAGE, "CommenFragment");
                PageSwitcher.switchToPage(getContext(), PageSwitcher.PAGE_SEARCH,
                        bundle);
                break;
        }
    }

    private void getFoundData() {
        // The os=1 parameter is appended to the configured discovery URL on every request.
        String url = AppServerUrl.MOVIE_FOUND_URL + "&os=1";
        HttpUtils.getStringAsync(url, "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showErrorView();
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // "ret" is compared as a string, so only the exact text "200" counts as success.
                if (TextUtils.equals(jsonObject.getString("ret"), "200")) {
                    String dataJson = jsonObject.getString("data");
                    List<BaseFoundInfo> ds = JSON.parseArray(dataJson, BaseFoundInfo.class);
                    // An empty array leaves the state view and the list as they were, with no
                    // content or error view.
                    if (ds.size() > 0) {
                        mDatas.addAll(ds);
                        showContentView();
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any other "ret" value shows the error view, and its retry leads back here
                    // through reload.
                    showErrorView();
                }
            }
        });
    }


    @Override
    protected void reload() {
        // super.reload runs first, then the list is requested again through the same callback.
        super.reload();
        getFoundData();
    }

    @Override
    public void OnFoundItemClick(FoundInfo bean) {
        // The entry name goes into the parameter map sent with every "ystt_click" event below.
        HashMap<String, String> map = new HashMap<>();
        map.put("appName", bean.getName());
        // Type "2" opens an in-app activity chosen by id: "8" opens MainActivity, "9" opens
        // VideoMainActivity, and "10" opens DongtuMainActivity. Any other id does nothing and logs
        // no event.
        if (TextUtils.equals(bean.getUrl_open_type(), "2")) {
            // 打开应用内页面，按 id 区分
            if ("8".equals(bean.getId())) {
                MobclickAgent.onEvent(mContext, "ystt_click", map);
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
            }
            if ("9".equals(bean.getId())) {
                MobclickAgent.onEvent(mContext, "ystt_click", map);
                Intent intent = new Intent(mContext, VideoMainActivity.class);
                startActivity(intent);
            }
            if ("10".equals(bean.getId())) {
                MobclickAgent.onEvent(mContext, "ystt_click", map);
                Intent intent = new Intent(mContext, DongtuMainActivity.class);
                startActivity(intent);
            }
        } else if (TextUtils.equals(bean.getUrl_open_type(), "1")) {
            // Type "1" passes android_url under URL_TAG to the found-detail page.
            MobclickAgent.onEvent(mContext, "ystt_click", map);
            Bundle bundle = new Bundle();
            bundle.putString(FoundDetailFragment.URL_TAG, bean.getAndroid_url());
            PageSwitcher.switchToPage(mContext, PageSwitcher.PAGE_FOUND_DETAIL,
                    bundle);
        } else if (TextUtils.equals(bean.getUrl_open_type(), "3")) {
            // Type "3" sends the same URL bundle to the game page instead. Any url_open_type other
            // than "1", "2" or "3" does nothing.
            MobclickAgent.onEvent(mContext, "ystt_click", map);
            Bundle bundle = new Bundle();
            bundle.putString(FoundDetailFragment.URL_TAG, bean.getAndroid_url());
            PageSwitcher.switchToGamePage(mContext, PageSwitcher.PAGE_GAME, bundle);
        }
    }

}
