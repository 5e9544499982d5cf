/*
 * Binds ADVInfo sections in a load-more recycler list, each drawn with the
 * contain_header_item_layout view wrapped in an ItemViewHolder. When the list holds items, binding
 * shows each section's head view and hides the top divider only on section 0.
 */
package com.movie.beauty.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.movie.beauty.R;
import com.movie.beauty.bean.ADVInfo;
import com.movie.beauty.ui.adapter.base.ItemViewHolder;
import com.movie.beauty.ui.adapter.base.LoadMoreRecylerAdatper;

import java.util.List;

public class GroupAdapter extends LoadMoreRecylerAdatper<ADVInfo, ItemViewHolder> {
    protected Context mContext;

    public GroupAdapter(Context ctx, List<ADVInfo> list) {
        super(list);
        this.mContext = ctx;
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Inflated with a null parent, so the root's layout attributes have no parent to resolve
        // against and are dropped.
        View gridView = View.inflate(mContext, R.layout.contain_header_item_layout, null);
        return new ItemViewHolder(gridView,mContext);
    }

    @Override
    protected void onBindItemViewHolder(ItemViewHolder holder, ADVInfo data, final int section) {
        if (mList != null && mList.size() != 0) {
            holder.hiddenHeadTopDriver(section == 0 ? View.GONE : View.VISIBLE);
            holder.hiddenHeadView(View.VISIBLE);
        }
    }

    /**
     * Keeps a section index given at construction and replaceable through setSection.
     */
    class ImplOnItemClickListener implements AdapterView.OnItemClickListener {
        private int section;

        public void setSection(int mSection) {
            this.section = mSection;

        }

        public ImplOnItemClickListener(int mSection) {
            this.section = mSection;
        }


        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int childpos, long l) {
        }
    }
}
