/*
 * Outer list of discovery groups: each row shows a group title and a nested vertical list of that
 * group's entries, and every nested adapter reports taps to the one listener given here.
 */
package com.movie.beauty.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.movie.beauty.R;
import com.movie.beauty.bean.BaseFoundInfo;

import java.util.List;

/**
 * 发现页的分组列表：每组一个标题加一列入口（FoundItemVerticalAdapter）
 */
public class FoundBaseAdapter extends RecyclerView.Adapter<FoundBaseAdapter.Holder> {

    private final Context mContext;
    private final List<BaseFoundInfo> mList;
    private final FoundItemVerticalAdapter.OnFoundItemClickListener mListener;

    public FoundBaseAdapter(Context context, List<BaseFoundInfo> list,
                            FoundItemVerticalAdapter.OnFoundItemClickListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.found_group_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BaseFoundInfo group = mList.get(position);
        holder.title.setText(group.getTitle());
        // A fresh inner adapter is set on each bind, because a recycled row may have shown another
        // group.
        holder.list.setAdapter(new FoundItemVerticalAdapter(mContext, group.getList(), mListener));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Not static, so that it can use the outer adapter's context for the nested list's layout
     * manager.
     */
    class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView list;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.found_group_title);
            list = itemView.findViewById(R.id.found_group_list);
            list.setLayoutManager(new LinearLayoutManager(mContext));
            // The nested list does not scroll on its own; drags move the outer list instead.
            list.setNestedScrollingEnabled(false);
        }
    }
}
