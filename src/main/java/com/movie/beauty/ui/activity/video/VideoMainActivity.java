package com.movie.beauty.ui.activity.video;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 视频栏目。Plain placeholder activity until the video section (issue 5) writes it.
 */
public class VideoMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
