/*
 * Grid adapter for DetailInfo items whose cell look depends on two mode flags changed by messages.
 * attachAllMessage subscribes to three manage-switch messages. onReceiveMessage flips isShow (edit
 * mode) and isShowPutLancher (launcher mode), then redraws every cell. createItemView reuses a
 * ViewHolder per cell and treats the last list item differently: it never shows a delete icon and
 * it shows the getItemIconId icon. The PUT_LANCHER message also works out the launcher's favorites
 * content URI, by searching installed providers for a settings permission, so that
 * hasInstallShortcut can look up shortcuts by title.
 */
package com.movie.beauty.ui.fragment.frequently;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.movie.beauty.R;
import com.movie.beauty.bean.DetailInfo;
import com.movie.beauty.manager.DefaultSharePrefManager;
import com.movie.beauty.manager.ImageLoaderManager;
import com.movie.beauty.message.Message;
import com.movie.beauty.ui.adapter.base.BaseInitialAdapter;
import com.movie.beauty.utils.ViewUtil;

import java.util.List;

/**
 * 应用适配器
 */
public class ConmmenAdapter extends BaseInitialAdapter<DetailInfo> {

    /**
     * Edit mode: set by the OPEN message and cleared by CLOSE. It controls whether delete icons
     * are visible.
     */
    private boolean isShow = false;
    /**
     * Set by PUT_LANCHER and cleared only by CLOSE. It swaps the delete icon's image.
     */
    private boolean isShowPutLancher = false;
    /**
     * Stays null until the first PUT_LANCHER message, and hasInstallShortcut answers false while
     * it is null.
     */
    private Uri mLauncherUri;

    public ConmmenAdapter(Context context) {
        super(context);
    }


    public boolean IsShowPutLancher() {
        return isShowPutLancher;
    }

    @Override
    protected void attachAllMessage() {
        mMessageHelper.attachMessage(Message.Type.USER_PROGRAM_MANAGE_SWITCH_OPEN);
        mMessageHelper.attachMessage(Message.Type.USER_PROGRAM_MANAGE_SWITCH_CLOSE);
        mMessageHelper.attachMessage(Message.Type.USER_PROGRAM_MANAGE_SWITCH_PUT_LANCHER);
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
                // CLOSE clears both flags, so a later OPEN starts with the delete image rather
                // than the launcher one.
                isShowPutLancher = false;
                notifyDataSetChanged();
                break;
            case USER_PROGRAM_MANAGE_SWITCH_PUT_LANCHER:
                isShowPutLancher = true;
                // The URI is worked out again on every PUT_LANCHER message, before the redraw, by
                // scanning the installed packages.
                mLauncherUri = getUriFromLauncher(mContext);
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    public void setData(List<DetailInfo> list) {
        // Keeps the caller's list as it is, so later changes the caller makes show up at the next
        // redraw.
        mList = list;
        notifyDataSetChanged();
    }


    @Override
    protected View createItemView(final int position, View convertView, ViewGroup parent) {
        final DetailInfo appInfo = mList.get(position);
        final ViewHolder holder;//(1)表格的Item项的View和一个标签值，并设置到View的Tag属性中(提高了View绑定Data的效率)。
        // A recycled view without a holder tag is treated as new and inflated again.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, parent, false);
            // A stored value of 0 means no size was saved, and the icon frame then keeps its size
            // from the layout XML.
            int cellwidth = DefaultSharePrefManager.getInt("key_item_gridwith", 0);
            int cellhight = DefaultSharePrefManager.getInt("key_item_gridhight", 0);
            holder.mItemView = convertView;
            holder.mRightTopView = ViewUtil.findView(convertView, R.id.rightTopView);
            holder.mIvAppIcon = ViewUtil.findView(convertView, R.id.ivAppIcon);
            holder.mIvDeleteIcon = ViewUtil.findView(convertView, R.id.ivDeleteIcon);
            holder.mIvDeleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeleteOnclick != null) {
                        // The tag holds the Integer position written on each bind below, so the
                        // delete callback gets the current item.
                        mDeleteOnclick.delete((Integer) v.getTag());
                    }
                }
            });
            holder.mTvAppName = ViewUtil.findView(convertView, R.id.tvAppName);
            if (cellwidth != 0 && cellhight != 0) {
                // The frame is a square whose side is 55/70 of the cell's shorter side, using
                // integer division. For example, a 200×280 cell gives 200*55/70 = 157.
                int len = Math.min(cellwidth, cellhight) * 55 / 70;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(len, len);
                holder.mRightTopView.setLayoutParams(lp);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A reused cell's delete icon reports the position it shows now.
        holder.mIvDeleteIcon.setTag(position);
        holder.mIvAppIcon.setCornerRadiusDimen(R.dimen.sp10);
        // The last item shows no delete icon and uses an empty URL with getItemIconId, so it can
        // never be removed through this icon.
        if (position == mList.size() - 1) {
            holder.mIvDeleteIcon.setVisibility(View.GONE);
            ImageLoaderManager.displayRoundImageByUrl(mContext, holder.mIvAppIcon, "", appInfo.getItemIconId());
        } else {
            // Every other item shows its icon only in edit mode, with the xiajiantou image in
            // launcher mode and the delete image otherwise.
            holder.mIvDeleteIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
            holder.mIvDeleteIcon.setImageResource(isShowPutLancher ? R.drawable.xiajiantou : R.drawable
                    .delete);
            ImageLoaderManager.displayRoundImageByUrl(mContext, holder.mIvAppIcon, appInfo.getLogo_url(), R.drawable
                    .loading);
        }
        holder.mTvAppName.setText(appInfo.getName());

        return convertView;
    }

    private boolean hasInstallShortcut(String name) {
        Cursor cursor = null;
        boolean result = false;
        // Until PUT_LANCHER has set the URI, no query runs and the answer is false.
        if (mLauncherUri == null) {
            return false;
        }
        try {
            // Looks for favorites rows whose title equals name, and any match gives true. The
            // finally block closes the cursor even if reading the count throws.
            cursor = mContext.getContentResolver().query(mLauncherUri, new
                    String[]{"title"}, "title=?", new String[]{name}, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private String getCurrentLanucherPackageName(Context context) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Resolves the current home-screen activity. It returns "" when none resolves, which
        // leaves only the suffix as the permission tried next.
        final ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
        return res != null && res.activityInfo != null ? res.activityInfo.packageName : "";
    }

    private String getAuthorityFromPermission(Context context, String
            permission) {
        // GET_PROVIDERS fills each package's providers, which the loop reads from pack.providers.
        List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        // The first provider whose read or write permission equals the given string supplies the
        // authority, and "" is returned when none matches.
        for (PackageInfo pack : packInfos) {
            ProviderInfo[] providers = pack.providers;
            if (providers != null) {
                for (ProviderInfo provider : providers) {
                    if (permission.equals(provider.readPermission) || permission.equals(provider
                            .writePermission)) {
                        return provider.authority;
                    }
                }
            }
        }
        return "";
    }

    private String getAuthorityFromPermissionDefault(Context context) {
        return getAuthorityFromPermission(context, "com.android.launcher.permission" +
                ".READ_SETTINGS");
    }

    private Uri getUriFromLauncher(Context context) {
        StringBuilder uriStrBuilder = new StringBuilder();
        String authority = getAuthorityFromPermissionDefault(context);
        // If no provider uses the default permission, the current launcher's package name plus
        // ".permission.READ_SETTINGS" is tried.
        if (authority == null || authority.trim().equals("")) {
            authority = getAuthorityFromPermission(context, getCurrentLanucherPackageName
                    (context) +
                    ".permission.READ_SETTINGS");
        }
        uriStrBuilder.append("content://");
        if (TextUtils.isEmpty(authority)) {
            // With no authority found, one is chosen by SDK level. Below FROYO gives
            // launcher.settings, below KITKAT gives launcher2.settings, and otherwise
            // launcher3.settings, so SDK 19 (KITKAT) gets launcher3.
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt < Build.VERSION_CODES.FROYO) {
                uriStrBuilder.append("com.android.launcher.settings");
            } else if (sdkInt < Build.VERSION_CODES.KITKAT) {
                uriStrBuilder.append("com.android.launcher2.settings");
            } else {
                uriStrBuilder.append("com.android.launcher3.settings");
            }

        } else {
            uriStrBuilder.append(authority);
        }
        uriStrBuilder.append("/favorites?notify=true");
        return Uri.parse(uriStrBuilder.toString());
    }
}
