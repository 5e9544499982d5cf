/*
 * Text view that acts as a search entry point: any click opens the search page with the stored
 * source as FROM_PAGE.
 */
package com.movie.beauty.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.movie.beauty.manager.PageSwitcher;
import com.movie.beauty.ui.fragment.search.SearchDetailsFragment;

/**
 * 搜索栏：点击打开搜索页，fromPage 为 setFromWhere 设置的来源
 */
public class SearchTextView extends TextView implements View.OnClickListener {

    private String mFromWhere;

    public SearchTextView(Context context) {
        this(context, null);
    }

    public SearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors end here, so every instance handles its own clicks; a later
        // setOnClickListener replaces this.
        setOnClickListener(this);
    }

    public void setFromWhere(String fromWhere) {
        mFromWhere = fromWhere;
    }

    @Override
    public void onClick(View v) {
        // A new bundle is built on each click; FROM_PAGE is null when setFromWhere was never
        // called.
        Bundle bundle = new Bundle();
        bundle.putString(SearchDetailsFragment.FROM_PAGE, mFromWhere);
        PageSwitcher.switchToPage(getContext(), PageSwitcher.PAGE_SEARCH, bundle);
    }
}
