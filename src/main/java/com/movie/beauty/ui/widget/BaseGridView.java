/*
 * Plain GridView subclass adding nothing beyond the code and XML inflation constructors.
 */
package com.movie.beauty.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 管理页用的网格，普通 GridView。
 */
public class BaseGridView extends GridView {

    public BaseGridView(Context context) {
        super(context);
    }

    public BaseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
