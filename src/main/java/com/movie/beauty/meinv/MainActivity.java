/*
 * Activity that ignores PageSwitcher's intent extras and always hosts FoundDetailFragment pointed
 * at MEINV_PAGE; the parent still adds it only on first creation and passes back presses to it.
 */
package com.movie.beauty.meinv;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.movie.beauty.constant.AppServerUrl;
import com.movie.beauty.ui.activity.PageContainerActivity;
import com.movie.beauty.ui.fragment.search.FoundDetailFragment;

/**
 * 美女栏目：在 FoundDetailFragment 里显示影视服务器的栏目页
 */
public class MainActivity extends PageContainerActivity {

    @Override
    protected Fragment createFragment() {
        Bundle args = new Bundle();
        args.putString(FoundDetailFragment.URL_TAG, AppServerUrl.MEINV_PAGE);
        FoundDetailFragment fragment = FoundDetailFragment.newInstance();
        fragment.setArguments(args);
        return fragment;
    }
}
