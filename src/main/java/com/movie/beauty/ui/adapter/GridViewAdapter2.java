/*
 * Splits a DetailInfo list into pages of APP_PAGE_SIZE items and shows one page in a grid sized
 * from the screen. setData copies only this adapter's page but remembers the full size. That lets
 * getView hide the delete icon on the last item of the whole list and report delete clicks to
 * DeleteOnclick as full-list indexes. The constructor attaches messages through the overridable
 * attachAllMessage and then registers them; release undoes both.
 */
package com.movie.beauty.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.movie.beauty.R;
import com.movie.beauty.bean.DetailInfo;
import com.movie.beauty.manager.ImageLoaderManager;
import com.movie.beauty.message.Message;
import com.movie.beauty.message.MessageCallback;
import com.movie.beauty.message.MessageHelper;
import com.movie.beauty.ui.widget.RightTopView;
import com.movie.beauty.utils.DisplayUtil;
import com.movie.beauty.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter2 extends BaseAdapter implements MessageCallback {

    public static final int APP_PAGE_SIZE = 20;
    protected boolean isSetParams;
    protected Context mContext;
    protected List<DetailInfo> mList;
    protected int page;

    public void setClick(DeleteOnclick deleteOnclick) {
        this.mDeleteOnclick = deleteOnclick;
    }

    protected DeleteOnclick mDeleteOnclick;


    protected MessageHelper mMessageHelper;
    private boolean isShow = false;


    /**
     * Size of the whole list given to setData, not of this page; getView compares global indexes
     * with it.
     */
    private int totalCount;

    public GridViewAdapter2(Context context, int page, boolean isSetParams) {
        mContext = context;
        this.page = page;
        this.isSetParams = isSetParams;
        mList = new ArrayList<>();
        // The list and helper exist before attachAllMessage runs, because a subclass override uses
        // the helper while its own fields are still unassigned.
        mMessageHelper = new MessageHelper();
        mMessageHelper.setMessageCallback(this);

        // 绑定所有消息
        attachAllMessage();
        mMessageHelper.registerMessages();
    }


    protected void attachAllMessage() {
        mMessageHelper.attachMessage(Message.Type.USER_PROGRAM_MANAGE_SWITCH_OPEN);// 管理开启
        mMessageHelper.attachMessage(Message.Type.USER_PROGRAM_MANAGE_SWITCH_CLOSE);// 管理关闭
    }


    public void setData(List<DetailInfo> listData) {
        // Page 1 of 45 items gives start 20 and end 40, copying items 20 to 39; page 2 copies 40
        // to 44, and a page past the end leaves the list empty.
        int start = APP_PAGE_SIZE * page;
        int end = start + APP_PAGE_SIZE;
        totalCount = listData.size();
        mList.clear();
        for (int i = start; i < listData.size() && i < end; i++) {
            mList.add(listData.get(i));
        }
    }

    /**
     * 取消消息注册，清除所有绑定的消息
     */
    public void release() {
        mMessageHelper.unRegisterMessages();
        mMessageHelper.clearMessages();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public DetailInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 数据源
        final DetailInfo appInfo = mList.get(position);

        ViewHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            // gridview布局
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item2, parent, false);
            holder.mItemView = convertView;

            holder.mRightTopView = ViewUtil.findView(convertView, R.id.rightTopView);
            holder.mRightTopView.setViewVisible(1, true);
            holder.mRightTopView.setViewVisible(2, false);
            holder.mIvAppIcon = ViewUtil.findView(convertView, R.id.ivAppIcon);
            holder.mIvAddIcon = ViewUtil.findView(convertView, R.id.ivAddIcon);
            holder.mIvDeleteIcon = ViewUtil.findView(convertView, R.id.ivDeleteIcon);
            holder.mIvDeleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeleteOnclick != null) {
                        // Adds the page offset to turn the cell position into a full-list index:
                        // position 3 on page 1 reports 23.
                        mDeleteOnclick.delete((Integer) v.getTag() + page * APP_PAGE_SIZE);
                    }
                }
            });
            holder.mTvAppName = ViewUtil.findView(convertView, R.id.tvAppName);

            int screenWidth = DisplayUtil.getScreenWidth(mContext);
            int itemWidth = screenWidth / 4;
            // Cells are a quarter of the screen wide and a fifth of the height left after 204dp,
            // with width capped at height: 1080x1920 at density 3 gives 270 against (1920-612)/5 =
            // 261, so both are 261.
            int itemHeight = (DisplayUtil.getScreenHeight(mContext) - DisplayUtil.dip2px(mContext, 204)) / 5;
            if (itemWidth > itemHeight) {
                itemWidth = itemHeight;
            }

            if (isSetParams) {
                AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(itemWidth, itemHeight);
                holder.mItemView.setLayoutParams(itemParams);
            }

            // The badge is three quarters of the cell width, 261*3/4 = 195 in that example, and is
            // set whether or not isSetParams sizes the cell.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth * 3 / 4, itemWidth * 3 / 4);
            holder.mRightTopView.setLayoutParams(params);

            convertView.setTag(holder);
        }

        // A reused cell's delete icon reports the position it shows now.
        holder.mIvDeleteIcon.setTag(position);
        // With 45 items, page 2 position 4 is 44, the last item, so its delete icon stays hidden
        // even in manage mode.
        if (page * APP_PAGE_SIZE + position == totalCount - 1) {
            holder.mIvDeleteIcon.setVisibility(View.GONE);
        } else {
            holder.mIvDeleteIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        ImageLoaderManager.displayRoundImageByUrl(mContext, holder.mIvAppIcon, appInfo.getLogo_url(), R.drawable.logo);
        holder.mTvAppName.setText(appInfo.getName());
        return convertView;
    }

    @Override
    public void onReceiveMessage(Message message) {
        switch (message.type) {
            case USER_PROGRAM_MANAGE_SWITCH_OPEN:
                isShow = true;
                notifyDataSetChanged();
                break;
            case USER_PROGRAM_MANAGE_SWITCH_CLOSE:
                isShow = false;
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * The int is whatever the calling adapter passes: a full-list index from this class, a plain
     * list position from CommonGridViewAdapter.
     */
    public interface DeleteOnclick {
        void add(int position);

        void delete(int position);
    }

    /**
     * Stored as the inflated view's tag so reused cells skip the lookups; not every adapter fills
     * every field.
     */
    public class ViewHolder {
        public View mItemView;

        public LinearLayout mLlInner;
        public RoundedImageView mIvAppIcon;
        public TextView mTvAppName;
        public ImageView mIvAddIcon;
        public ImageView mIvDeleteIcon;
        public RightTopView mRightTopView;

    }

}
