/*
 * Works as an in-app browser for one URL passed in the fragment arguments under "url". bindViews
 * finds the views, hides the header, shows the bottom navigation bar, and wires the back, forward,
 * refresh, share, home and to-top buttons. configWebView installs title and progress tracking,
 * long-press handling and external download handling, and setupViews loads the URL. Back handling,
 * from the buttons or from goBack, walks the web history before leaving the screen. A message
 * handler toggles the to-top button, and mFabIsShown records its state.
 */
package com.movie.beauty.ui.fragment.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.movie.beauty.R;
import com.movie.beauty.bean.ShareInfo;
import com.movie.beauty.ui.fragment.base.BaseFragment;
import com.movie.beauty.utils.DialogUtils;
import com.movie.beauty.utils.XUtilLog;
import com.movie.beauty.x5blink.LongPressListenerWrapper;
import com.movie.beauty.x5blink.X5WebView;
import com.movie.beauty.x5toJsInterface.X5WebViewJSFunction;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

/**
 * 发现里面的详情页,配置webview
 */

public class FoundDetailFragment extends BaseFragment implements X5WebView.X5WebviewScrollListener{

//使用WebView
    private X5WebView mWebview;
    /**
     * This is the argument key whose value becomes the start URL loaded in setupViews.
     */
    public static final String URL_TAG = "url";

    private ProgressBar mPageLoadingProgressBar;
    private TextView mTitleText;
    private ImageButton mBack;
    private ImageButton mForward;
    private ImageButton mRefresh;
    /**
     * Holds the start URL. Later navigation inside the page does not change it, so sharing always
     * sends this address.
     */
    private String url;
    private ImageView mImgBack;
    private ImageView imgToTop;
    /**
     * Holds the latest page title from onReceivedTitle and is used as the share title. It stays
     * null until the first title arrives.
     */
    private String mTitle;
    /**
     * Tracks whether the to-top button is visible, so showFab and hideFab change visibility only
     * on a real transition.
     */
    private boolean mFabIsShown;

    public static FoundDetailFragment newInstance() {
        return new FoundDetailFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.search_detail_result;
    }

    @Override
    public void bindViews() {
        // getArguments() must carry URL_TAG, because nothing else sets url.
        url = getArguments().getString(URL_TAG);

        mPageLoadingProgressBar = findView(R.id.pb_search_result);
        mWebview = findView(R.id.webview_search_result);
        mTitleText = findView(R.id.head_title);
        mImgBack = findView(R.id.main_back);

        mBack = findViewAttachOnclick(R.id.btnBack);
        mForward = findViewAttachOnclick(R.id.btnForward);
        mRefresh = findViewAttachOnclick(R.id.btnRefresh);
        findViewAttachOnclick(R.id.btnShare);
        findViewAttachOnclick(R.id.btnHome);

        imgToTop = findViewAttachOnclick(R.id.toTop);

        mRootView.findViewById(R.id.main_head_layout).setVisibility(View.GONE);
        mImgBack.setOnClickListener(this);
        mRootView.findViewById(R.id.bottom_navgation).setVisibility(View.VISIBLE);
        // Page scripts see this object as "Android". Unlike the game screen, no Handler is passed
        // here.
        X5WebViewJSFunction jsFunction = new X5WebViewJSFunction(mContext, null, mActivity);
        mWebview.addJavascriptInterface(jsFunction, "Android");

        // Scroll callbacks arrive at onScrollChanged and onOverScrolled below.
        mWebview.setOnX5WebviewScrollListener(this);

        configWebView();

    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Loading here relies on bindViews having already found mWebview and configured it.
        mWebview.loadUrl(url);
    }

    private void configWebView() {

        mWebview.setWebChromeClient( new WebChromeClient(){

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                mTitle = title;
                mTitleText.setText(title);
                // The back icon is always set to the blue variant. The forward icon turns blue
                // when forward history exists and grey otherwise, and its clickability follows the
                // same test.
                mBack.setImageResource(R.drawable.qianjin_lan);
                mForward.setImageResource(webView.canGoForward() ? R.drawable.houtui_lan : R.drawable.houtui_hui);
                mForward.setClickable(webView.canGoForward());
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // The bar shows progress 0 to 99 and hides itself when the page reaches 100.
                mPageLoadingProgressBar.setProgress(newProgress);
                if (mPageLoadingProgressBar != null && newProgress != 100) {
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                }else if(mPageLoadingProgressBar != null){

                    mPageLoadingProgressBar.setVisibility(View.GONE);
                }
            }
        });
        // Long presses on page content are handled by the wrapper around this web view.
        mWebview.setOnLongClickListener(new LongPressListenerWrapper(mWebview, mContext));

        mWebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean goBack() {
        boolean isHandled = false;
        if (mWebview.canGoBack()) {
            mWebview.goBack();
            isHandled = true;
        } else {
            isHandled = super.goBack();
        }
        return isHandled;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The header back image and the toolbar back button behave alike: they step back in
            // web history, and finish the activity when there is none.
            case R.id.main_back:
                //返回键退回
                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                }else
                    mActivity.finish();
                break;

            case R.id.toTop:
                // pageUp(true) jumps straight to the top of the page instead of scrolling by one
                // page.
                mWebview.pageUp(true);
                break;
            case R.id.btnBack:
                if (mWebview != null && mWebview.canGoBack()) {
                    mWebview.goBack();
                }else
                    mActivity.finish();

                break;
            case R.id.btnForward:
                if (mWebview != null && mWebview.canGoForward() ) {
                    mWebview.goForward();
                }
                break;
            case R.id.btnHome:
                //返回主页
                mActivity.finish();
                break;
            case R.id.btnRefresh:
                if (mWebview != null) {
                    mWebview.reload();
                }
                break;
            case R.id.btnShare:
                // The share payload is the last received title, the start URL, and empty text and
                // image.
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setTitle(mTitle);
                shareInfo.setContext("");
                shareInfo.setUrl(url);
                shareInfo.setImgUrl("");
                // Share outcomes are only logged; the screen does not change for success, failure
                // or cancel.
                DialogUtils.showShareDialog(mContext, mActivity, false, shareInfo, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                        XUtilLog.log_i("dev","======dev分享成功========:"+hashMap.toString());
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        XUtilLog.log_i("dev","=======dev分享失败========:"+throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        XUtilLog.log_i("dev","=======dev分享取消========:");
                    }
                });
                break;
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {

    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {

    }
    /**
     * Message what 1 shows the to-top button and 2 hides it; any other value is ignored. The
     * handler is created during field initialisation, on the constructing thread's looper.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showFab();
                    break;
                case 2:
                    hideFab();
                    break;
            }
        }
    };
    private void showFab() {
        if (!mFabIsShown) {
            imgToTop.setVisibility(View.VISIBLE);
            mFabIsShown = true;
        }
    }

    private void hideFab() {
        if (mFabIsShown) {
            imgToTop.setVisibility(View.GONE);
            mFabIsShown = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after BaseFragment's own teardown.
        mWebview.destroy();
    }
}
