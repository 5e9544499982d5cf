/*
 * Frame holding a grid cell's icon with three corner badges; callers show or hide one badge by
 * mode, or hide all three at once.
 */
package com.movie.beauty.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.movie.beauty.R;

/**
 * 格子的图标区，右上角带一个角标：模式 1 删除（ivDeleteIcon），2 添加（ivAddIcon），3 已添加（ivAddedIcon）。
 */
public class RightTopView extends FrameLayout {

    public RightTopView(Context context) {
        super(context);
    }

    public RightTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewVisible(int mode, boolean visible) {
        // Any mode other than 1 or 2 maps to ivAddedIcon; a badge not found under this frame is
        // skipped.
        View badge = findViewById(mode == 1 ? R.id.ivDeleteIcon : mode == 2 ? R.id.ivAddIcon : R.id.ivAddedIcon);
        if (badge != null) {
            badge.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setAllGone() {
        // Walks modes 1 to 3, hiding each badge in turn.
        for (int mode = 1; mode <= 3; mode++) {
            setViewVisible(mode, false);
        }
    }
}
