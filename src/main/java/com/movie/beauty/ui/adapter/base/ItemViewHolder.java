/*
 * Holds the header row of a grouped list item and lets the adapter show or hide the top divider
 * and the header block separately.
 */
package com.movie.beauty.ui.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.movie.beauty.R;

/**
 * 分组项（contain_header_item_layout）：带顶部分隔线的头部
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    private View mHeadTopDriver;
    private View mHeadView;

    public ItemViewHolder(View itemView, Context context) {
        super(itemView);
        mHeadTopDriver = itemView.findViewById(R.id.vHeadTopDriver);
        mHeadView = itemView.findViewById(R.id.llHeadView);
    }

    /**
     * Takes a View visibility constant and applies it as given, so it can show the divider as well
     * as hide it.
     */
    public void hiddenHeadTopDriver(int visibility) {
        mHeadTopDriver.setVisibility(visibility);
    }

    public void hiddenHeadView(int visibility) {
        mHeadView.setVisibility(visibility);
    }
}
