/*
 * Adapter for one discovery group's entries: each row shows the entry name, and a tap hands the
 * bound FoundInfo to the listener.
 */
package com.movie.beauty.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.movie.beauty.R;
import com.movie.beauty.bean.FoundInfo;

import java.util.List;

/**
 * 发现页一组里的入口列表，点击交给 OnFoundItemClickListener
 */
public class FoundItemVerticalAdapter extends RecyclerView.Adapter<FoundItemVerticalAdapter.Holder> {

    /**
     * Receives the tapped entry with all its fields; FoundBaseAdapter passes one implementation to
     * every group's adapter.
     */
    public interface OnFoundItemClickListener {
        void OnFoundItemClick(FoundInfo bean);
    }

    private final Context mContext;
    private final List<FoundInfo> mList;
    private final OnFoundItemClickListener mListener;

    public FoundItemVerticalAdapter(Context context, List<FoundInfo> list, OnFoundItemClickListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.found_entry_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final FoundInfo info = mList.get(position);
        holder.name.setText(info.getName());
        // The listener captures this row's FoundInfo, so a recycled view gets a new listener on
        // each bind and never reports the previous entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnFoundItemClick(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A group may have no list, so null counts as zero rows rather than throwing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Static because it needs only its item view.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.found_entry_name);
        }
    }
}
