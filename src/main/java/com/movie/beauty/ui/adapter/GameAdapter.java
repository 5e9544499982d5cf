/*
 * Shows a list of DetailInfo entries in a grid and reveals each entry's delete icon while the
 * user-game manage switch is on. The two switch messages set isShow and redraw, and createItemView
 * reads isShow on each bind. The final list position is drawn apart from the others: it never
 * shows the delete icon and loads an empty URL with the item's icon id in the slot the other cells
 * fill with the loading drawable. release unregisters the messages and then drops them from the
 * helper.
 */
package com.movie.beauty.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.movie.beauty.R;
import com.movie.beauty.bean.DetailInfo;
import com.movie.beauty.manager.DefaultSharePrefManager;
import com.movie.beauty.manager.ImageLoaderManager;
import com.movie.beauty.manager.LogManager;
import com.movie.beauty.message.Message;
import com.movie.beauty.ui.adapter.base.BaseInitialAdapter;
import com.movie.beauty.utils.ViewUtil;

import java.util.List;

public class GameAdapter extends BaseInitialAdapter<DetailInfo> {
    private boolean isShow = false;

    public GameAdapter(Context context) {
        super(context);
    }

    @Override
    protected void attachAllMessage() {
        mMessageHelper.attachMessage(Message.Type.USER_GAME_MANAGE_SWITCH_OPEN);
        mMessageHelper.attachMessage(Message.Type.USER_GAME_MANAGE_SWITCH_CLOSE);
    }

    @Override
    public void onReceiveMessage(Message message) {
        switch (message.type) {
            case USER_GAME_MANAGE_SWITCH_OPEN:
                isShow = true;
                notifyDataSetChanged();
                break;
            case USER_GAME_MANAGE_SWITCH_CLOSE:
                isShow = false;
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    public void setData(List<DetailInfo> list) {
        // Keeps the caller's list object instead of copying it, so later changes the caller makes
        // to that list are what this adapter reads.
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * 取消消息注册，清除所有绑定的消息
     */
    @Override
    public void release() {
        mMessageHelper.unRegisterMessages();
        mMessageHelper.clearMessages();
    }

    @Override
    protected View createItemView(final int position, View convertView, ViewGroup parent) {
        // 数据源
        final DetailInfo appInfo = mList.get(position);

        ViewHolder holder;
        // A cell is reused only when it carries a holder tag; otherwise a fresh gridview_item is
        // inflated and its badge sized once.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            // gridview布局
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, parent, false);
            holder.mRightTopView = ViewUtil.findView(convertView, R.id.rightTopView);
            holder.mIvAppIcon = ViewUtil.findView(convertView, R.id.ivAppIcon);
            holder.mIvDeleteIcon = ViewUtil.findView(convertView, R.id.ivDeleteIcon);
            holder.mTvAppName = ViewUtil.findView(convertView, R.id.tvAppName);

            // 设置item
            int width = DefaultSharePrefManager.getInt("key_item_gridwith", 0);
            int height = DefaultSharePrefManager.getInt("key_item_gridhight", 0);
            LogManager.e("width = %s，height = %s", width, height);
            if (width != 0 && height != 0) {
                // 设置适配gridview大小
                int minSize = Math.min(width, height) * 55 / 70;
                // The badge becomes a square of 55/70 of the smaller stored side, skipped when
                // either is 0: width 140 and height 210 give 140*55/70 = 110.
                width = height = minSize;
                LogManager.e("width = %s，height = %s", width, height);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                holder.mRightTopView.setLayoutParams(params);
            }
            convertView.setTag(holder);
        }
        holder.mIvAppIcon.setCornerRadiusDimen(R.dimen.sp10);
        // Compared with the current list size, so after setData with a longer list a different
        // entry becomes the special last cell.
        if (position == mList.size() - 1) {
            holder.mIvDeleteIcon.setVisibility(View.GONE);
            ImageLoaderManager.displayRoundImageByUrl(mContext, holder.mIvAppIcon, "", appInfo.getItemIconId());
        } else {
            holder.mIvDeleteIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
            ImageLoaderManager.displayRoundImageByUrl(mContext, holder.mIvAppIcon, appInfo.getLogo_url(), R.drawable.loading);
        }
        holder.mTvAppName.setText(appInfo.getName());
        return convertView;
    }
}
