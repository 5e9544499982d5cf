/*
 * Shows a detail screen for one item, read by id from the hosting activity's intent arguments.
 * bindViews sets up a three-column movie grid and an X5 web view, then starts two independent
 * asynchronous requests. One request fills the grid from the list endpoint. The other fetches the
 * item's detail, sets the title, and loads its first play address into the web view with a Referer
 * header. The web view's load progress opens and closes a modal loading dialog, which is created
 * in bindViews and released with the web view in onDestroy.
 */
package com.movie.beauty.ui.fragment.game;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.movie.beauty.R;
import com.movie.beauty.bean.MovieDeatilInfo;
import com.movie.beauty.bean.MovieInfo;
import com.movie.beauty.bean.MoviePlayUrlInfo;
import com.movie.beauty.constant.AppServerUrl;
import com.movie.beauty.manager.PageSwitcher;
import com.movie.beauty.tool.RecycleViewDivider;
import com.movie.beauty.ui.adapter.MovieAdapter;
import com.movie.beauty.ui.dialog.ProgressDialog;
import com.movie.beauty.ui.fragment.base.BaseFragment;
import com.movie.beauty.utils.HttpUtils;
import com.movie.beauty.x5blink.X5WebView;
import com.movie.beauty.x5toJsInterface.X5WebViewJSFunction;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GameDetailFragment extends BaseFragment
        implements MovieAdapter.OnMovieItemClickListener {

    private X5WebView webView;

    private String mDid;

    /**
     * This initial value never reaches a request, because getMovieDate overwrites it with
     * AppServerUrl.MOVIE_LIST first.
     */
    private String mUrl = "http://media.example/index.php?m=vod-xwajaxpage-id-1-page-1";

    private RecyclerView mRecyclerview;
    private TextView mTitleText;
    private MovieAdapter movieAdapter;
    private Dialog progressDialog;
    /**
     * Holds the first entry of the latest successful detail response. Only getFilmDetail's success
     * path sets it.
     */
    private MovieDeatilInfo mCurrentMovieDeatilInfo;
    private final int STATUS_EXITIMG_OPEN = 1;
    private final int STATUS_EXITIMG_CLOSE = 2;
    private int status_exitimg = STATUS_EXITIMG_CLOSE;

    public static GameDetailFragment newInstance() {
        return new GameDetailFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_game_detail;
    }

    @Override
    public void bindViews() {
        mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Arguments come from the activity intent's bundle under PageSwitcher.EXTRA_ARGS, not from
        // getArguments(). The "d_id" value is later appended to the detail URL.
        Bundle bundle = mActivity.getIntent().getBundleExtra(PageSwitcher.EXTRA_ARGS);
        // The dialog has to exist before the chrome client below starts reporting progress,
        // because that client shows and dismisses it.
        progressDialog = ProgressDialog.createProgressDialog(mContext, mContext.getResources().getString(R.string.loading), null);

        mDid = bundle.getString("d_id");

        webView = findView(R.id.webview_game);
        mRecyclerview = findView(R.id.movieRecyclerView);
        mTitleText = findView(R.id.film_name);

        // Three spans with vertical orientation, so items fill rows of three and the list scrolls
        // downward.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(layoutManager);
        movieAdapter = new MovieAdapter(mContext);
        movieAdapter.setOnMovieItemClickListener(this);
        mRecyclerview.setAdapter(movieAdapter);
        // There are two 20-unit white dividers, one per orientation, so spacing appears both
        // between columns and between rows.
        mRecyclerview.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.HORIZONTAL,20,getResources().getColor(R.color.white)));
        mRecyclerview.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL,20,getResources().getColor(R.color.white)));

        mRecyclerview.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
            }


            @Override
            public void onProgressChanged(WebView webView, int newProgress) {

                // Any progress from 0 to 99 calls show(), once per update. Only 100 dismisses the
                // dialog, and only if it is currently showing.
                if (newProgress!= 100) {
                    progressDialog.show();
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
        // Exposes the Java object to page scripts under the name "Android". The Handler is bound
        // to the thread running bindViews.
        X5WebViewJSFunction jsFunction = new X5WebViewJSFunction(mContext, new Handler(), mActivity);
        webView.addJavascriptInterface(jsFunction, "Android");

        // Both requests run concurrently and may finish in either order. Each callback writes to
        // different views, so the order does not matter.
        getMovieDate();
        getFilmDetail();
    }

    private void getFilmDetail() {
        // The id is appended as an extra query parameter. For example, id 42 yields MOVIE_DETAIL +
        // "&id=42", so MOVIE_DETAIL must already carry a query string.
        String url = AppServerUrl.MOVIE_DETAIL + "&id=" + mDid;
        HttpUtils.getStringAsync(url, "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showErrorView();
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                String ret = jsonObject.getString("ret");
                // A response counts as success only when its "ret" field equals the string "200".
                // Any other value leaves the title and the web view unchanged.
                if (TextUtils.equals(ret, "200")) {
                    String dataJson = jsonObject.getString("data");
                    // The "data" field is parsed as an array, and only its first element is used.
                    List<MovieDeatilInfo> datas = JSON.parseArray(dataJson, MovieDeatilInfo.class);

                    if (datas != null && datas.size() > 0) {
                        mCurrentMovieDeatilInfo = datas.get(0);
                        mTitleText.setText(mCurrentMovieDeatilInfo.getD_name());

                        // A movie with no play address yet shows its title only.
                        List<MoviePlayUrlInfo> playUrls = mCurrentMovieDeatilInfo.getD_playurl();
                        if (playUrls != null && playUrls.size() > 0) {
                            play(playUrls.get(0).getSrc());
                        }

                    }
                }
            }
        });
    }

    /**
     * Every load started here sends MOVIE_REFERER as the Referer header for that request.
     */
    private void play(String url) {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", AppServerUrl.MOVIE_REFERER);
        webView.loadUrl(url, extraHeaders);
    }

    /**
     * Clicks routed to this fragment are accepted and ignored.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page stops loading, so no progress reaches the dialog, which closes with the page.
        webView.destroy();
        progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * Grid taps reach this listener but change nothing.
     */
    @Override
    public void onMovieItemClick(View view, int position) {

    }

    //影片的地址来自服务器
    private void getMovieDate() {
        mUrl = AppServerUrl.MOVIE_LIST;
        HttpUtils.getStringAsync(mUrl, "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showErrorView();
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                String ret = jsonObject.getString("ret");
                // The same "ret" == "200" check as the detail request applies. On success,
                // setDatas replaces the grid's contents with the parsed list.
                if (TextUtils.equals(ret, "200")) {
                    String dataJson = jsonObject.getString("data");
                    List<MovieInfo> datas = JSON.parseArray(dataJson, MovieInfo.class);
                    movieAdapter.setDatas(datas);
                }
            }
        });
    }
}
