/*
 * Shows a whole list of DetailInfo items in a grid whose cell sizes come from stored preferences.
 * Each cell raises add or delete actions through the DeleteOnclick callback inherited from
 * GridViewAdapter2. The base constructor calls the attachAllMessage override here, so this adapter
 * listens for the all-program and all-game manage switches and the two delete messages instead of
 * the base's user-program switches. A delete message flags the matching item as not existing and
 * redraws, which changes that cell's badge.
 */
package com.movie.beauty.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.movie.beauty.R;
import com.movie.beauty.bean.DetailInfo;
import com.movie.beauty.manager.DefaultSharePrefManager;
import com.movie.beauty.manager.ImageLoaderManager;
import com.movie.beauty.manager.LogManager;
import com.movie.beauty.message.Message;
import com.movie.beauty.ui.fragment.base.BaseFragment;
import com.movie.beauty.ui.widget.BaseGridView;
import com.movie.beauty.utils.ViewUtil;

import java.util.List;

public class CommonGridViewAdapter extends GridViewAdapter2 {
    private boolean[] selected;
    BaseGridView mGridView;
    /**
     * Picks badge code 1 for every cell when true, or 2 and 3 by item in getView; it is assigned
     * after the base constructor has run, so attachAllMessage sees only false here.
     */
    private boolean which = false;
    public void setWhich(boolean which){
        this.which = which;
    }

    public CommonGridViewAdapter(BaseGridView gview, Context context, int page, boolean isSetParams,boolean which) {
        super(context, page, isSetParams);
        this.which = which;
        mGridView = gview;
    }


    @Override
    protected void attachAllMessage() {
        mMessageHelper.attachMessage(Message.Type.ALL_PROGRAM_MANAGE_SWITCH_OPEN);
        mMessageHelper.attachMessage(Message.Type.ALL_PROGRAM_MANAGE_SWITCH_CLOSE);

        mMessageHelper.attachMessage(Message.Type.ALL_GAME_MANAGE_SWITCH_OPEN);
        mMessageHelper.attachMessage(Message.Type.ALL_GAME_MANAGE_SWITCH_CLOSE);

        mMessageHelper.attachMessage(Message.Type.DELETE_PROGRAM);
        mMessageHelper.attachMessage(Message.Type.DELETE_GAME);
    }

    @Override
    public void onReceiveMessage(Message message) {
        switch (message.type) {
            // The open case falls through to the close cases, so every manage switch only redraws
            // and getView reads the current BaseFragment.isShow when it binds.
            case ALL_PROGRAM_MANAGE_SWITCH_OPEN:

            case ALL_PROGRAM_MANAGE_SWITCH_CLOSE:
            case ALL_GAME_MANAGE_SWITCH_OPEN:
            case ALL_GAME_MANAGE_SWITCH_CLOSE:
                notifyDataSetChanged();
                break;
            case DELETE_PROGRAM:
            case DELETE_GAME:
                DetailInfo deleteInfo = (DetailInfo) message.data;
                // contains and indexOf match by DetailInfo.equals, and an item not in this list is
                // ignored without a redraw.
                if (mList.contains(deleteInfo)){
                    int position = mList.indexOf(deleteInfo);
                    LogManager.e("删除position = %s",position);
                    // Only the first equal entry is flagged and it stays in the list, so with
                    // which false its cell shows code 2 instead of 3 on the next bind.
                    mList.get(position).setIs_exist(false);
                    // 刷新
                    notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void setData(List<DetailInfo> list) {
        // Unlike the paged base version, this keeps every item, and a null list leaves the old
        // contents in place; nothing here redraws.
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            // 初始化选中状态
            if (which){
                // Records each item's existence flag by position, rebuilt only when which is true.
                selected = new boolean[mList.size()];
                for (int i = 0; i < mList.size(); i++) {
                    selected[i] = mList.get(i).is_exist();
                }
            }
        }
    }
    public  void clearData(){
        mList.clear();
    }

    @Override
    public int getCount() {
        // An empty list zeroes the grid's padding as a side effect of the count query, and nothing
        // here restores it when items return.
        if (mList.size() == 0) {
            // 设置GridView为空的padding值
            mGridView.setPadding(0,0,0,0);
        }
        return super.getCount();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogManager.e("第一个Item标题 = %s，数据源大小 = %s",mList.get(0).getName(),mList.size());
        // 数据源
        final DetailInfo appInfo = mList.get(position);

        ViewHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, parent, false);
            // 设置适配gridview大小
            int width = DefaultSharePrefManager.getInt("key_item_gridwith", 0);
            int height = DefaultSharePrefManager.getInt("key_item_gridhight", 0);

            holder.mItemView = convertView;
            holder.mLlInner = ViewUtil.findView(convertView, R.id.ll_item_inner);
            // 设置LinearLayout
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(width, height);
            holder.mLlInner.setLayoutParams(linearParams);

            holder.mRightTopView = ViewUtil.findView(convertView, R.id.rightTopView);
            holder.mRightTopView.setViewVisible(which ? 1 : 2, true);
            holder.mIvAppIcon = ViewUtil.findView(convertView, R.id.ivAppIcon);
            holder.mIvAddIcon = ViewUtil.findView(convertView, R.id.ivAddIcon);
            // 新增
            holder.mIvAddIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeleteOnclick !=null){
                        mDeleteOnclick.add((Integer) v.getTag());
                    }
                }
            });
            // 删除
            holder.mIvDeleteIcon = ViewUtil.findView(convertView, R.id.ivDeleteIcon);
            holder.mIvDeleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeleteOnclick !=null){
                        // Passes the position in this adapter's list with no page offset, since
                        // setData here keeps the full list.
                        mDeleteOnclick.delete((Integer) v.getTag());
                    }
                }
            });
            holder.mTvAppName = ViewUtil.findView(convertView, R.id.tvAppName);
            holder.mTvAppName.setTextColor(mContext.getResources().getColor(R.color.manage_item_text_color));
            // 设置item
            if (width != 0 && height != 0) {
                // 设置适配gridview大小
                int minSize = Math.min(width, height) * 55 / 70;
                LogManager.e("width = %s，height = %s", minSize, minSize);
                // The badge is a square of 55/70 of the smaller side, multiplied before dividing:
                // width 100 and height 120 give 5500/70 = 78.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(minSize, minSize);
                holder.mRightTopView.setLayoutParams(params);
            }
            convertView.setTag(holder);
        }
        // A reused cell's badges report the position it shows now.
        holder.mIvAddIcon.setTag(position);
        holder.mIvDeleteIcon.setTag(position);
        // Clearing all badges first keeps a reused cell from showing the state of the item it held
        // before.
        holder.mRightTopView.setAllGone();
        // 显示新增图标
        holder.mRightTopView.setViewVisible(which ? 1 : (appInfo.is_exist() ? 3 : 2),BaseFragment.isShow);

        ImageLoaderManager.displayRoundImageByUrl(mContext, holder.mIvAppIcon, appInfo.getLogo_url(), R.drawable.loading);
        holder.mTvAppName.setText(appInfo.getName());
        return convertView;
    }
}
