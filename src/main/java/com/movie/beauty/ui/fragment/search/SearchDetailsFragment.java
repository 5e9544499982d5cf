/*
 * Shows the web page for a tapped search result, with its URL taken from the arguments under
 * "url". configWebView enables JavaScript, installs a chrome client, and starts loading
 * immediately. The chrome client records the title, refreshes the back and forward icons, and
 * drives the progress bar. Once a page reaches full progress, a WebViewClient is attached that
 * remembers each link-followed URL in mUrl, which sharing uses. Toolbar buttons navigate history,
 * reload, share, or close the activity while broadcasting that the search fragment should close.
 */
package com.movie.beauty.ui.fragment.search;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.movie.beauty.R;
import com.movie.beauty.application.BGApplication;
import com.movie.beauty.bean.ShareInfo;
import com.movie.beauty.message.Message;
import com.movie.beauty.ui.fragment.base.BaseFragment;
import com.movie.beauty.utils.DialogUtils;
import com.movie.beauty.utils.XUtilLog;
import com.movie.beauty.x5blink.LongPressListenerWrapper;
import com.movie.beauty.x5blink.X5WebView;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

/**
 * 点击搜索结果详情
 */

public class SearchDetailsFragment extends BaseFragment{

//使用WebView
    private X5WebView mWebView ;
    public static final String URL_TAG = "url";
    public static final String FROM_PAGE = "fromPage";

    private ProgressBar mPageLoadingProgressBar;
    private ImageButton mBack;
    private ImageButton mForward;
    private ImageButton mRefresh;
    /**
     * Starts as the argument URL. Once client is attached, every link followed replaces it, so
     * sharing sends the latest such page.
     */
    private String mUrl;
    /**
     * Holds the latest title from onReceivedTitle and is used as the share title. It is null until
     * the first title arrives.
     */
    private String mTitle;

    public static SearchDetailsFragment newInstance() {
        return new SearchDetailsFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_search_details;
    }

    @Override
    public void bindViews() {
        mUrl = getArguments().getString(URL_TAG);

        mStateView = findView(R.id.stateView);

        findViewAttachOnclick(R.id.btnHome);
        findViewAttachOnclick(R.id.btnShare);
        // The bottom navigation bar is made visible before its buttons are used.
        mRootView.findViewById(R.id.navigation).setVisibility(View.VISIBLE);
        mPageLoadingProgressBar = findView(R.id.progressBar_search);
        mWebView = findView(R.id.details_resultWebview);

        mBack = findViewAttachOnclick(R.id.btnBack);
        mForward = findViewAttachOnclick(R.id.btnForward);
        mRefresh = findViewAttachOnclick(R.id.btnRefresh);

        // The state view is switched to content before configWebView starts the first load.
        showContentView();
        configWebView();
    }


    private void configWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                mTitle = title;
                // Icons are refreshed each time a title arrives, which happens once per page load.
                changGoForwardButton(webView);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                mPageLoadingProgressBar.setProgress(newProgress);
                // The bar shows progress 0 to 99. At 100 the bar hides and client is set, again on
                // every later 100. Links followed before the first page completes are not recorded
                // in mUrl.
                if (mPageLoadingProgressBar != null && newProgress != 100) {
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                }else if(mPageLoadingProgressBar != null){
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                    mWebView.setWebViewClient(client);
                }
            }


        });
        // Loading starts right after the chrome client is set, so the first progress and title
        // callbacks reach it.
        mWebView.loadUrl(mUrl);
        mWebView.setOnLongClickListener(new LongPressListenerWrapper(mWebView, mContext));

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(downloadUrl);
                // Downloads leave the app through an ACTION_VIEW intent for the download URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * The back icon is always blue. The forward icon is blue when forward history exists and grey
     * otherwise, and clickability follows the same test.
     */
    private void changGoForwardButton(WebView view) {
        mBack.setImageResource(R.drawable.qianjin_lan);
        mForward.setImageResource(view.canGoForward() ? R.drawable.houtui_lan : R.drawable.houtui_hui);
        mForward.setClickable(view.canGoForward());
    }
    /**
     * This field is initialised at construction, before configWebView runs, so it exists by the
     * time progress first reaches 100.
     */
    private WebViewClient client = new WebViewClient(){
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);

        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the web view load the URL itself. The only side effect is
            // remembering that URL for sharing.
            mUrl = url;
            return false;
        }
    };


    @Override
    public void onClick(View v) {
        // BaseFragment handles the click first, then this switch adds the screen's own toolbar
        // actions.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnBack:
                // Back steps through web history when possible, and otherwise finishes the hosting
                // activity.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                }else
                    mActivity.finish();

                    break;
            case R.id.btnForward:
                if (mWebView != null && mWebView.canGoForward() ) {
                    mWebView.goForward();
                    }

                break;
            case R.id.btnHome:
                //返回主页
                mActivity.finish();
                // After finishing, a CLOSE_SEARCH_FRAGMENT message is broadcast through the
                // application's message pump so its listeners can close the search screen too.
                BGApplication.getInstance().getMessagePump()
                        .broadcastMessage(Message.Type.CLOSE_SEARCH_FRAGMENT);
                break;
            case R.id.btnRefresh:
                if (mWebView != null) {
                    mWebView.reload();
                }
                break;
            case R.id.btnShare:
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setTitle(mTitle);
                shareInfo.setContext("");
                // mUrl is either the start URL or the last link followed through
                // shouldOverrideUrlLoading.
                shareInfo.setUrl(mUrl);
                shareInfo.setImgUrl("");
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

    /**
     * Recycle the WebView
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }

}
