/*
 * Fills a horizontal bar with a centered title that takes the leftover width, plus any number of
 * text buttons appended to its right. All buttons share one click listener, so the listener tells
 * them apart by the id given to addTextItem; setters return this for chaining.
 */
package com.movie.beauty.ui.fragment.base;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面顶部的覆盖标题栏：居中标题，加文字按钮（点击交给 listener）
 */
public class ActionBarController {

    private final LinearLayout mBar;
    private final TextView mTitle;
    private final View.OnClickListener mListener;

    public ActionBarController(LinearLayout bar, View.OnClickListener listener) {
        mBar = bar;
        mListener = listener;
        mTitle = new TextView(bar.getContext());
        mTitle.setGravity(Gravity.CENTER);
        // Zero width with weight 1 makes the title absorb whatever space the buttons leave.
        bar.addView(mTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    public ActionBarController setCenterTitle(int strRes) {
        mTitle.setText(strRes);
        return this;
    }

    public ActionBarController addTextItem(int strRes, int viewId) {
        TextView item = new TextView(mBar.getContext());
        item.setId(viewId);
        item.setText(strRes);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(mListener);
        mBar.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return this;
    }
}
