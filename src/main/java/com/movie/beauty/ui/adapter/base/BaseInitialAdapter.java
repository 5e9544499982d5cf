/*
 * Base adapter for paged grids. Each instance owns a MessageHelper that delivers messages back to
 * the adapter itself. Item views come from the subclass through createItemView. The constructor
 * wires the helper, lets the subclass attach its message types, then registers them, and release
 * undoes that registration. Items live in mList, which starts empty.
 */
package com.movie.beauty.ui.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.movie.beauty.message.MessageCallback;
import com.movie.beauty.message.MessageHelper;
import com.movie.beauty.ui.adapter.GridViewAdapter2;
import com.movie.beauty.ui.widget.RightTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * DraggableGridViewPager 的适配器基类。像 GridViewAdapter2 一样在构造时绑定并注册消息；
 * attachAllMessage 在子类字段初始化之前运行。getView 交给 createItemView。
 */
public abstract class BaseInitialAdapter<T> extends BaseAdapter implements MessageCallback {

    protected Context mContext;
    protected List<T> mList;
    protected MessageHelper mMessageHelper;
    protected GridViewAdapter2.DeleteOnclick mDeleteOnclick;

    /**
     * The callback is set before anything is attached or registered, so any message delivered
     * after registration already has this adapter as its receiver.
     */
    public BaseInitialAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mMessageHelper = new MessageHelper();
        mMessageHelper.setMessageCallback(this);

        // 绑定所有消息
        attachAllMessage();
        mMessageHelper.registerMessages();
    }

    /**
     * Stored for subclasses; nothing in this class invokes it.
     */
    public void setClick(GridViewAdapter2.DeleteOnclick deleteOnclick) {
        this.mDeleteOnclick = deleteOnclick;
    }

    protected abstract void attachAllMessage();

    protected abstract View createItemView(int position, View convertView, ViewGroup parent);

    /**
     * 取消消息注册，清除所有绑定的消息
     */
    public void release() {
        mMessageHelper.unRegisterMessages();
        mMessageHelper.clearMessages();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        // No bounds check: a position outside 0 to getCount() - 1 throws from the list.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    /**
     * Inner holder shared by subclasses; createItemView is left to fill its fields.
     */
    public class ViewHolder {
        public View mItemView;
        public RoundedImageView mIvAppIcon;
        public TextView mTvAppName;
        public ImageView mIvDeleteIcon;
        public RightTopView mRightTopView;
    }
}
