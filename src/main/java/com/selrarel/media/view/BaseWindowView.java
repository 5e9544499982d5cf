package com.selrarel.media.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selrarel.media.Bean.APKInfo;
import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.activity.H5WebViewClient;
import com.selrarel.media.control.RequestHelper;
import com.selrarel.media.utils.AppUtil;
import com.selrarel.media.utils.DensityUtil;
import com.selrarel.media.utils.DownloadResume;
import com.selrarel.media.utils.FileUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Abstract ad overlay that cycles images in a centred square box. Subclasses supply the view and
 * window params to add to the WindowManager, the source tag sent with statistics and links, and
 * the close behaviour.
 */
public abstract class BaseWindowView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "BaseADview";
    protected ImageCycleView imageCycleView;
    protected Animation animation;
    protected ImageView mCloseImg;
    protected RelativeLayout mParentRel;
    private int mPosition;
    protected List<DataBean> galleryList;
    protected Context mContext;
    /**
     * Impressions and clicks are reported at most once per image URL until init clears these sets.
     * downladingApk is never cleared, so each click URL starts at most one download per instance.
     */
    protected Set<String> hasShowImg = new HashSet<String>();
    protected Set<String> click = new HashSet<String>();
    protected Set<String> downladingApk = new HashSet<String>();

    /**
     * Bound to the looper of the thread that constructs the view. The worker thread in
     * onItemClicked posts here, so installing or downloading runs on that thread. what 1 carries a
     * matching APKInfo to install, and what 2 carries a DataBean to download.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    APKInfo info = (APKInfo) msg.obj;
                    if (info != null) {
                        AppUtil.installOneApk(mContext, info);
                    }
                    break;
                case 2:
                    DataBean dataBean = (DataBean) msg.obj;
                    if (dataBean != null) {
                        downloadAPK(dataBean);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    protected void initAnimation() {
    }


    public BaseWindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

    }

    public BaseWindowView(Context context) {
        this(context, null);
    }

    public BaseWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private ViewGroup viewType;
    private WindowManager.LayoutParams viewParams;

    /**
     * init runs before the empty check, so a null or empty list still rebuilds the layout. It then
     * returns without adding a window.
     */
    public void setData(List<DataBean> dataList) {
        init();//初始化view
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        galleryList = dataList;

        imageCycleView.setData(dataList, mAdCycleViewListener);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        viewType = getViewType();
        viewParams = getViewParams();
        if (null != viewType && viewParams != null) {
            // If addView throws, both fields are cleared and closeAnimation is skipped.
            try {
                windowManager.addView(viewType, viewParams);
            } catch (Exception e) {
                viewType = null;
                viewParams = null;
            }

            closeAnimation();
        }
    }


    protected void setMyVisibility() {
    }

    protected void setBackground() {
    }


    protected abstract WindowManager.LayoutParams getViewParams();

    protected abstract ViewGroup getViewType();


    protected void closeAnimation() {
    }

    protected final void init() {
        // A new layout replaces the one an earlier call added, whose cycling stops.
        if (mParentRel != null) {
            imageCycleView.pushImageCycle();
            removeView(mParentRel);
        }
        initAnimation();
        // The box uses the shorter screen side so it fits in either orientation. For example,
        // 1080x1920 gives a 1080x1080 box.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        if (dm.widthPixels > dm.heightPixels) {
            width = dm.heightPixels;
        }
        mParentRel = new RelativeLayout(mContext);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        int padding = DensityUtil.dip2px(mContext, 31);
        mParentRel.setPadding(padding, padding, padding, padding);
        mParentRel.setLayoutParams(params);
        imageCycleView = new ImageCycleView(mContext, true);


        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int margin = DensityUtil.dip2px(mContext, 4);
        layoutParams.setMargins(margin, margin, margin, margin);
        imageCycleView.setLayoutParams(layoutParams);

        mCloseImg = new ImageView(mContext);
        RelativeLayout.LayoutParams paramsImageView = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mContext, 20), DensityUtil.dip2px(mContext, 20));
        paramsImageView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsImageView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        FileUtil.setAssetsImgs(mContext, mCloseImg, "iVBORw0KGgoAAAANSUhEUgAAAC0AAAAtCAYAAAA6GuKaAAAABHNCSVQICAgIfAhkiAAAA19JREFUWIXlmc9r1FoUgL8ztk8pUppnu2jgJaMouLC6K4i79x91NeBeoav6H7kSwd1gBcEHj0mHuEhrZKj6tM0cF3MzLzOTZG4ymZbqB1lMknPvR+b+PBeuILJoAaq6BmwCDnATWAOuAavAGZAAX4FTIAaOReTrInXWklbVVeAvc63XKGIAHAFHInJWNbiStKquAHeB28BK1cpyOAf+Bf4RkXPbIGtpVd0GHgA3qrvN5T/gUEQ+2rw8V1pVW8AO4C0oZkOPkfyw7KVSadN2d4E/GxSbxyfgTVlbL5RW1T+Ax9TraIsyAF6LyI+8h628m6ZJ7HI5wph6d1X1Wt7DXGlGHc5ZmpIdjvGYYUbajBL+so0s8YzPBBPSZhzeKSsliiK/2+2+iON4pjBb4jje7na7L6Iosvk4O8ZrzPSXvgtcL4qOosjv9/vPkiS50+v1ntcRj+N4u9frPU+S5E6/339mIX7deM1Km+GtXRYdhuGeqq4DDIfDW1XFU+HhcHjL1LkehuGeRWjb+E1KM1pHrM6+/z+e5+23Wq2T9HcV8WlhgFardeJ53r6FdLrWyZUuxXGcj77vP60qXiTs+/5Tx3Gspu4ZabO8tBqTq4o3JAywbjzHX3qzQrC1eIPCKZtgpnFVfUSNBVGZFEDDwgCBiHRT6SfUXBTliYvIZ1PuRoPCAJ9E5FXaPNbqlpLXVFR1YwnCY89UeqFdSCqefuEsIvK5IWEwno1IXyAT0tb7szzSdp1tEimqulF3ys/hHBqQLuqI2aZSZ8ovYEK6Vh6iaMhrt9uddrvdqTvll/AtK33alHDa6epO+XM4zUrP9PpFhNN7SxCPs9LHTQsvSfx4LC0iXxjtgBsVblh8YDwnlqZH86KCIOjUXUsUiQdB0LGUHvtNS5cmA13XPRCRQVXhInERGbiue2ARepaVnkjWqOp94F5ZdBRFfhiGe57n7dedmuM43g6CoOO67sHW1lbPIuSDiLwvkl4B/qZkc3sJfAdeZtNkE7txk259e9FWcziczuvNJGtMutXmL7sIAhEJp28WpcXeYQbySyQGDvMe5EqLSAK8wWLsXhIDRuneJO/hr5WfTjFp34dY5EUaYPGTgCxX6swly5U73cpypc4R8yg4sV0x17m5sie2J+lq7bfiJ7gjX5PXxjQdAAAAAElFTkSuQmCC");
        mCloseImg.setLayoutParams(paramsImageView);
        mCloseImg.setOnClickListener(this);
        // onClick tells the close button apart from the root view (id 0) by this id.
        mCloseImg.setId(11);
        // animation is only set by an initAnimation override, which has already run above.
        if (animation != null) {
            mCloseImg.setAnimation(animation);
            animation.startNow();
        }
        // Runs before the children are attached to mParentRel.
        setMyVisibility();
        mParentRel.addView(imageCycleView);
        mParentRel.addView(mCloseImg);
        addView(mParentRel);
        RelativeLayout.LayoutParams parent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        parent.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(parent);
        setId(0);
        setOnClickListener(this);
        setBackground();
        // Each rebuild resets deduplication, so ads shown again after setData are reported again.
        hasShowImg.clear();
        click.clear();
    }


    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(DataBean info, int position, View imageView) {
            onItemClicked(info, position);
        }

        @Override
        public void onItemChange(int position) {
            // The position is saved even while hidden, so a later click on the root opens the ad
            // in view.
            mPosition = position;
            // A show is reported only while visible, never for a blank URL, and once per trimmed
            // URL.
            if (galleryList == null || getVisibility() != View.VISIBLE)
                return;
            // position is expected to be a valid index into galleryList.
            DataBean dataBean = galleryList.get(position);
            if (dataBean == null)
                return;
            String imgUrl = dataBean.getImgUrl();
            if (imgUrl == null)
                imgUrl = "";
            imgUrl = imgUrl.trim();
            if (!TextUtils.isEmpty(imgUrl) && !hasShowImg.contains(imgUrl)) {
                RequestHelper.upADStatistical(mContext, dataBean, getComneFrom(), "show");
                hasShowImg.add(imgUrl);
            }
        }
    };

    protected abstract String getComneFrom();

    protected abstract void onClickCloseButton();


    /**
     * For download ads, the app is launched if it is installed. Otherwise a worker thread looks
     * for an uninstalled APK file with the same package name: a match is installed, and no match
     * starts a download. Other ads open the web activity with the bean and source tag.
     */
    public void onItemClicked(DataBean dataBean, int postion) {
        if (dataBean != null) {
            if (dataBean.getDownFlag()) {
                Intent intentApk = mContext.getPackageManager().getLaunchIntentForPackage(dataBean.getPackName());
                if (null != intentApk) {
                    // NEW_TASK is required because mContext may not be an Activity.
                    intentApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentApk);
                    // Launching an installed app returns before the click statistic is sent.
                    return;
                }
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = handler.obtainMessage();
                        boolean flag = true;
                        List<APKInfo> appList = FileUtil.getUnInstallApk(mContext);
                        if (appList != null && appList.size() > 0) {
                            for (int i = 0; i < appList.size(); i++) {
                                APKInfo info = appList.get(i);
                                if (info.getPackageName().equals(dataBean.getPackName())) {
                                    msg.what = 1;
                                    msg.obj = info;
                                    flag = false;
                                    break;
                                }

                            }

                            if (flag) {
                                msg.what = 2;
                                msg.obj = dataBean;
                            }
                        } else {
                            msg.what = 2;
                            msg.obj = dataBean;
                        }
                        handler.sendMessage(msg);
                    }
                });
                thread.start();

            } else {
                Intent intent = new Intent(mContext, H5WebViewClient.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("adBean", dataBean);
                intent.putExtra("type", getComneFrom());
                mContext.startActivity(intent);
            }
            // The click URL is not trimmed here, unlike the one used for show reporting.
            String imgUrl = dataBean.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl) && !click.contains(imgUrl)) {
                RequestHelper.upADStatistical(mContext, dataBean, getComneFrom(), "click");
                click.add(imgUrl);

            }
        }
    }

    /**
     * The first request for a click URL starts a download. Later requests only launch the app if
     * it is installed and otherwise do nothing. A blank click URL does nothing.
     */
    protected void downloadAPK(DataBean dataBean) {
        String fileUrl = dataBean.getClickUrl();
        if (!TextUtils.isEmpty(fileUrl)) {
            if (downladingApk.contains(fileUrl)) {
                Intent intentApk = mContext.getPackageManager().getLaunchIntentForPackage(dataBean.getPackName());
                if (null != intentApk) {
                    intentApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentApk);
                }
            } else {
                downladingApk.add(fileUrl);
                DownloadResume.initResumeDownload(mContext, dataBean, getComneFrom());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // mCloseImg exists only after init, so clicks are expected only after setData. The view is
        // hidden before the subclass is notified.
        if (view.getId() == mCloseImg.getId()) {
            setVisibility(View.GONE);
            onClickCloseButton();
        } else if (galleryList != null) {
            // With no ads set there is nothing to open.
            DataBean dataBean = galleryList.get(mPosition);
            if (dataBean != null) {
                onItemClicked(dataBean, mPosition);
            }
        }

    }

}
