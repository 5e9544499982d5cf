/*
 * Film list adapter that supplies the item hooks of LoadMoreRecylerAdatper; it starts with an
 * empty list and swaps in whole lists through setDatas.
 */
package com.movie.beauty.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.movie.beauty.R;
import com.movie.beauty.bean.MovieInfo;
import com.movie.beauty.manager.ImageLoaderManager;
import com.movie.beauty.ui.adapter.base.LoadMoreRecylerAdatper;

import java.util.ArrayList;
import java.util.List;

/**
 * 影片列表适配器：海报 + 片名，点击回调 OnMovieItemClickListener
 */
public class MovieAdapter extends LoadMoreRecylerAdatper<MovieInfo, MovieAdapter.MovieHolder> {

    /**
     * Gets the tapped view and its position, so the caller looks the film up in its own list.
     */
    public interface OnMovieItemClickListener {
        void onMovieItemClick(View view, int position);
    }

    private Context mContext;
    private OnMovieItemClickListener mListener;

    public MovieAdapter(Context context) {
        // Starts with an empty list rather than null.
        super(new ArrayList<MovieInfo>());
        this.mContext = context;
    }

    public void setOnMovieItemClickListener(OnMovieItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 列表直接使用传入的集合
     */
    public void setDatas(List<MovieInfo> datas) {
        // Later changes the caller makes to this list show on screen only after another notify
        // call.
        mList = datas;
        notifyDataSetChanged();
    }

    @Override
    protected MovieHolder onCreateItemViewHolder(ViewGroup parent) {
        return new MovieHolder(LayoutInflater.from(mContext).inflate(R.layout.item_movie, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(MovieHolder holder, MovieInfo data, final int position) {
        holder.mTvName.setText(data.getD_name());
        // The placeholder shows until the poster arrives, which also clears any poster left over
        // from a recycled row.
        ImageLoaderManager.displayRoundImageByUrl(mContext, holder.mIvPic, data.getD_pic(), R.drawable.movie_placeholder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored.
                if (mListener != null) {
                    mListener.onMovieItemClick(v, position);
                }
            }
        });
    }

    /**
     * Holds the poster and title views, found once per row view, so binding needs no lookups.
     */
    static class MovieHolder extends RecyclerView.ViewHolder {
        RoundedImageView mIvPic;
        TextView mTvName;

        MovieHolder(View itemView) {
            super(itemView);
            mIvPic = itemView.findViewById(R.id.ivMoviePic);
            mTvName = itemView.findViewById(R.id.tvMovieName);
        }
    }
}
