/*
 * Entry activity that builds its own container, starts the SDK splash on first creation, and puts
 * the discovery page into the container once the SDK reports that the splash has finished.
 */
package com.movie.beauty.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.movie.beauty.R;
import com.movie.beauty.manager.PageSwitcher;
import com.selrarel.media.InterFace.SplashListener;
import com.selrarel.media.StartSDK;
import com.selrarel.media.utils.DownloadResume;

/**
 * 启动页：初始化广告 SDK，续传未完成的广告下载，显示开屏广告，广告结束后显示发现页
 */
public class LauncherActivity extends AppCompatActivity implements SplashListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.page_container);
        setContentView(container);
        // Guarded so that a recreated activity, whose fragments the framework restores, does not
        // initialise the SDK or show the splash again.
        if (savedInstanceState == null) {
            StartSDK.initSDK(this);
            DownloadResume.autoResumeDownLoad(this);
            StartSDK.ShowAplash(this, this);
        }
    }

    @Override
    public void Finish() {
        // 开屏广告在它自己的页面上结束，此时本页可能已保存状态
        getSupportFragmentManager().beginTransaction().replace(R.id.page_container,
                PageSwitcher.createPage(PageSwitcher.PAGE_FOUND, null))
                .commitAllowingStateLoss();
    }
}
