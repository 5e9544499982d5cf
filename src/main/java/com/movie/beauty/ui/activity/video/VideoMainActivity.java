/*
 * Shows AllTVFragement directly in the window's content view, with no layout of its own; the guard
 * keeps a restored instance from adding a second copy.
 */
package com.movie.beauty.ui.activity.video;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.movie.beauty.ui.fragment.found.AllTVFragement;

/**
 * 视频栏目：显示电视剧分类页 AllTVFragement
 */
public class VideoMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new AllTVFragement()).commit();
        }
    }
}
