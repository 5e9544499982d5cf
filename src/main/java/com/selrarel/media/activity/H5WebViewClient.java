/*
 * Builds its layout in code: a title bar with a back button and the ad title, above a WebView that
 * fills the rest and loads the ad's click URL. A launch from a push notification first reports a
 * click; a download ad then starts a resumable download and closes without showing a page. Back
 * walks the web history before leaving, and the WebView is destroyed with the activity.
 */
package com.selrarel.media.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.StartSDK;
import com.selrarel.media.control.RequestHelper;
import com.selrarel.media.utils.DensityUtil;
import com.selrarel.media.utils.DownloadResume;

/**
 * 显示广告的落地页（adBean 的 clickUrl），标题栏颜色为 StartSDK.titleColor。
 * 从推送通知打开时（type "3"）按一次广告点击处理：上报点击，下载类广告直接下载
 */
public class H5WebViewClient extends Activity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBean dataBean = (DataBean) getIntent().getSerializableExtra("adBean");
        String type = getIntent().getStringExtra("type");
        // adBean must be present for every launch, because the title and the URL are read from it
        // below.
        if ("3".equals(type)) {
            RequestHelper.upADStatistical(this, dataBean, type, "click");
            if (dataBean.getDownFlag()) {
                DownloadResume.initResumeDownload(this, dataBean, type);
                // Returning here leaves mWebView null, which onBackPressed and onDestroy both
                // check for.
                finish();
                return;
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        // parseColor throws for a color string it can't parse.
        titleBar.setBackgroundColor(Color.parseColor(StartSDK.titleColor));
        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        int padding = DensityUtil.dip2px(this, 12);
        back.setPadding(padding, 0, padding, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = new TextView(this);
        title.setText(dataBean.getTitle());
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setSingleLine();
        titleBar.addView(back);
        titleBar.addView(title);
        // The title bar is 48 dp tall; the WebView gets height 0 with weight 1, so it fills all
        // the space left below.
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 48)));

        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain client keeps link navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        root.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        mWebView.loadUrl(dataBean.getClickUrl());
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history; only at its start does the activity close.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
