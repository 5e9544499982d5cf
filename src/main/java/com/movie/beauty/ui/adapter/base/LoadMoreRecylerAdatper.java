/*
 * RecyclerView adapter that appends an optional footer row after the data items and shows loading,
 * end or failure text in it. Subclasses supply item holders and binding, while this class routes
 * each position by view type and keeps the load status. When only the status changes, just the
 * footer is refreshed. Callers add the footer with addFooter, then report each page through
 * loadSuccess, loadEnd or loadFailure.
 */
package com.movie.beauty.ui.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.movie.beauty.R;

import java.util.List;

/**
 * 带"加载更多"底部的 RecyclerView 适配器。addFooter 之后列表末尾多一项底部，
 * 其 tvListLoadMore 显示加载中 / 没有更多 / 加载失败（点击重试）。
 */
public abstract class LoadMoreRecylerAdatper<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Status values are only compared for equality; the footer shows failure or end text for those
     * two, and loading text for anything else.
     */
    public static final int STATUS_LOAD_MORE = 34945;
    public static final int STATUS_LOAD_END = 34946;
    public static final int STATUS_LOAD_FAILURE = 34947;
    /**
     * Negative, so it cannot clash with the 0 that item rows use.
     */
    private static final int TYPE_FOOTER = -1;

    protected List<T> mList;
    private boolean mHasFooter;
    private int mLoadStuts = STATUS_LOAD_MORE;
    private View.OnClickListener mFooterClickListener;

    public LoadMoreRecylerAdatper(List<T> list) {
        this.mList = list;
    }

    protected abstract VH onCreateItemViewHolder(ViewGroup parent);

    protected abstract void onBindItemViewHolder(VH holder, T data, int section);

    /**
     * Repeated calls still give a single footer, because only a flag is set.
     */
    public void addFooter(int status) {
        mHasFooter = true;
        mLoadStuts = status;
        notifyDataSetChanged();
    }

    public void loadFailure() {
        setLoadStuts(STATUS_LOAD_FAILURE);
    }

    public void loadEnd() {
        setLoadStuts(STATUS_LOAD_END);
    }

    /**
     * Appends rather than replaces, then picks MORE when another page exists and END otherwise;
     * the full refresh also redraws the footer.
     */
    public void loadSuccess(List<T> datas, boolean hasNext) {
        mList.addAll(datas);
        mLoadStuts = hasNext ? STATUS_LOAD_MORE : STATUS_LOAD_END;
        notifyDataSetChanged();
    }

    public void setOnFooterClickListener(View.OnClickListener listener) {
        mFooterClickListener = listener;
    }

    public int getLoadStuts() {
        return mLoadStuts;
    }

    public void setLoadStuts(int status) {
        mLoadStuts = status;
        // Without a footer the status is only stored and appears once addFooter runs. Example: 10
        // items plus the footer give a count of 11, so position 10 is refreshed.
        if (mHasFooter) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return (mList == null ? 0 : mList.size()) + (mHasFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return mHasFooter && position == getItemCount() - 1 ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footer = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_load_more_footer, parent, false);
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return onCreateItemViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            // The footer is always last, so item positions equal list indices; the position is
            // passed on as section.
            onBindItemViewHolder((VH) holder, mList.get(position), position);
            return;
        }
        TextView tv = holder.itemView.findViewById(R.id.tvListLoadMore);
        tv.setText(mLoadStuts == STATUS_LOAD_FAILURE ? R.string.list_load_failure
                : mLoadStuts == STATUS_LOAD_END ? R.string.list_load_end : R.string.list_loading);
        // Set again on every footer bind, so a listener given later takes effect at the next bind.
        tv.setOnClickListener(mFooterClickListener);
    }
}
