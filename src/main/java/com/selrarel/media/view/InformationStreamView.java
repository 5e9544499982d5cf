/*
 * Builds, in code, a white ad strip that shows one DataBean's image, title and description, and
 * reacts to taps on the strip and on a close button. A caller passes setDataForView a list and an
 * index. The chosen bean is kept in the dataBean field, which the strip's click listener later
 * hands to onItemClicked. A tap either launches the installed app for the bean's package, or looks
 * up the FileUtil APK list on a worker thread and posts the outcome to the handler, or opens the
 * web activity. Show and click reports go out once per image URL, tracked in sets on StartSDK.
 */
package com.selrarel.media.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrarel.media.Bean.APKInfo;
import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.StartSDK;
import com.selrarel.media.activity.H5WebViewClient;
import com.selrarel.media.control.RequestHelper;
import com.selrarel.media.imageloader.ImageCache;
import com.selrarel.media.imageloader.loader.ImageFetcher;
import com.selrarel.media.utils.AppUtil;
import com.selrarel.media.utils.DensityUtil;
import com.selrarel.media.utils.DownloadResume;
import com.selrarel.media.utils.FileUtil;

import java.util.List;

public class InformationStreamView extends RelativeLayout {
    private Context mContext;
    /**
     * Bean currently shown. Only setDataForView sets it, and the strip's click listener reads it
     * at tap time. A tap before any data arrives therefore passes null, which onItemClicked
     * ignores.
     */
    DataBean dataBean;
    LinearLayout linearLayout;
    ImageView imageIcon;
    RelativeLayout relativeLayout;
    TextView titleTv;
    TextView descTv;
    RelativeLayout rootLayout;
    ImageView imageClose;

    public InformationStreamView(Context context,
                                 AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // mContext must be assigned before initView, which reads it for the display metrics and
        // for every dip conversion.
        this.mContext = context;
        initView();
    }

    public InformationStreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public InformationStreamView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    /**
     * Builds the view tree: rootLayout holds linearLayout (the icon plus a text block) and the
     * close image on the right. The whole view starts GONE until setDataForView shows it. Calling
     * this again would add a second rootLayout next to the first.
     */
    public void initView() {
        setBackgroundColor(Color.parseColor("#ffffff"));//布局背景
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        rootLayout = new RelativeLayout(mContext);
        // Strip height is a quarter of the screen width; for example, a 1080 px wide screen gives
        // a 270 px tall strip.
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width/4);
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setGravity(Gravity.CENTER_VERTICAL);

        linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int llMargin = DensityUtil.dip2px(mContext, 40);
        // The 40 dp right margin keeps the tappable strip clear of the 30 dp close image and its 5
        // dp margin (35 dp in total), so taps there reach imageClose.
        llLayoutParams.setMargins(0, 0, llMargin, 0);
        linearLayout.setLayoutParams(llLayoutParams);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        imageIcon = new ImageView(mContext);
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 60), DensityUtil.dip2px(mContext, 60));
        int iconMargin = DensityUtil.dip2px(mContext, 10);
        imageLayoutParams.setMargins(iconMargin, 0, 0, 0);
        imageIcon.setLayoutParams(imageLayoutParams);
        imageIcon.setScaleType(ImageView.ScaleType.FIT_XY);

        relativeLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);

        titleTv = new TextView(mContext);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int titleMarginLeft = DensityUtil.dip2px(mContext, 10);
        int titleMarginTop = DensityUtil.dip2px(mContext, 20);
        // The title is pinned to the top with a 20 dp top margin, and the description is pinned to
        // the bottom with a 20 dp bottom margin. Both sit inside relativeLayout, which fills the
        // width left after the icon.
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleLayoutParams.setMargins(titleMarginLeft, titleMarginTop, 0, 0);
        titleTv.setLayoutParams(titleLayoutParams);
        titleTv.setTextColor(Color.parseColor("#000000"));
        titleTv.setTextSize(18);
        // Single line, capped at 10 ems and ellipsized at the end, so a long title is cut off
        // instead of wrapping.
        titleTv.setSingleLine();
        titleTv.setMaxEms(10);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);

        descTv = new TextView(mContext);
        RelativeLayout.LayoutParams descLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int descMargin = DensityUtil.dip2px(mContext, 10);
        int descMarginBottom = DensityUtil.dip2px(mContext, 20);
        descLayoutParams.setMargins(descMargin, 0, 0, descMarginBottom);
        descLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        descTv.setLayoutParams(descLayoutParams);
        descTv.setTextColor(Color.parseColor("#c4c4c4"));
        descTv.setTextSize(14);
        descTv.setMaxLines(1);
        descTv.setMaxEms(14);
        descTv.setSingleLine();
        descTv.setEllipsize(TextUtils.TruncateAt.END);

        relativeLayout.addView(titleTv);
        relativeLayout.addView(descTv);

        linearLayout.addView(imageIcon);
        linearLayout.addView(relativeLayout);
        // Only the strip, not the close image, calls onItemClicked. It reads the dataBean field
        // when tapped, so it uses whichever bean setDataForView chose last.
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClicked(dataBean);
            }
        });

        imageClose = new ImageView(mContext);
        RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mContext, 30), DensityUtil.dip2px(mContext, 30));
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        int closeMargin = DensityUtil.dip2px(mContext, 5);
        closeLayoutParams.setMargins(0, 0, closeMargin, 0);
        imageClose.setLayoutParams(closeLayoutParams);
        FileUtil.setAssetsImgs(mContext, imageClose,
                "iVBORw0KGgoAAAANSUhEUgAAAC0AAAAtCAYAAAA6GuKaAAAABHNCSVQICAgIfAhkiAAAA19JREFUWIXlmc9r1FoUgL8ztk8pUppnu2jgJaMouLC6K4i79x91NeBeoav6H7kSwd1gBcEHj0mHuEhrZKj6tM0cF3MzLzOTZG4ymZbqB1lMknPvR+b+PBeuILJoAaq6BmwCDnATWAOuAavAGZAAX4FTIAaOReTrInXWklbVVeAvc63XKGIAHAFHInJWNbiStKquAHeB28BK1cpyOAf+Bf4RkXPbIGtpVd0GHgA3qrvN5T/gUEQ+2rw8V1pVW8AO4C0oZkOPkfyw7KVSadN2d4E/GxSbxyfgTVlbL5RW1T+Ax9TraIsyAF6LyI+8h628m6ZJ7HI5wph6d1X1Wt7DXGlGHc5ZmpIdjvGYYUbajBL+so0s8YzPBBPSZhzeKSsliiK/2+2+iON4pjBb4jje7na7L6Iosvk4O8ZrzPSXvgtcL4qOosjv9/vPkiS50+v1ntcRj+N4u9frPU+S5E6/339mIX7deM1Km+GtXRYdhuGeqq4DDIfDW1XFU+HhcHjL1LkehuGeRWjb+E1KM1pHrM6+/z+e5+23Wq2T9HcV8WlhgFardeJ53r6FdLrWyZUuxXGcj77vP60qXiTs+/5Tx3Gspu4ZabO8tBqTq4o3JAywbjzHX3qzQrC1eIPCKZtgpnFVfUSNBVGZFEDDwgCBiHRT6SfUXBTliYvIZ1PuRoPCAJ9E5FXaPNbqlpLXVFR1YwnCY89UeqFdSCqefuEsIvK5IWEwno1IXyAT0tb7szzSdp1tEimqulF3ys/hHBqQLuqI2aZSZ8ovYEK6Vh6iaMhrt9uddrvdqTvll/AtK33alHDa6epO+XM4zUrP9PpFhNN7SxCPs9LHTQsvSfx4LC0iXxjtgBsVblh8YDwnlqZH86KCIOjUXUsUiQdB0LGUHvtNS5cmA13XPRCRQVXhInERGbiue2ARepaVnkjWqOp94F5ZdBRFfhiGe57n7dedmuM43g6CoOO67sHW1lbPIuSDiLwvkl4B/qZkc3sJfAdeZtNkE7txk259e9FWcziczuvNJGtMutXmL7sIAhEJp28WpcXeYQbySyQGDvMe5EqLSAK8wWLsXhIDRuneJO/hr5WfTjFp34dY5EUaYPGTgCxX6swly5U73cpypc4R8yg4sV0x17m5sie2J+lq7bfiJ7gjX5PXxjQdAAAAAElFTkSuQmCC");
        imageClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing clears the memory cache of the ImageCache instance and removes
                // rootLayout from this view. The view itself stays attached with no children.
                // Later setDataForView calls update views that are no longer attached, so nothing
                // shows again in this instance.
                ImageCache.getInstance(mContext).clearMemoryCache();
                removeAllViews();
            }
        });

        rootLayout.addView(linearLayout);
        rootLayout.addView(imageClose);

        addView(rootLayout);
        // Hidden until setDataForView selects a bean.
        setVisibility(View.GONE);
    }

    /**
     * Shows the bean at currentIndex, or hides the view when the list is null or the index is past
     * the end. For example, with 3 beans, index 3 hides the view while index 2 shows the last
     * bean. A negative index passes the check and goes straight to List.get.
     */
    public void setDataForView(List<DataBean> dataBeans, int currentIndex) {
        if (dataBeans != null) {
            if (currentIndex > dataBeans.size() - 1) {
                setVisibility(View.GONE);
            } else {
                dataBean = dataBeans.get(currentIndex);
                setVisibility(View.VISIBLE);
                // A new ImageFetcher is made on each call but set to use the ImageCache instance,
                // so repeated images can come from that cache.
                ImageFetcher imageFetcher = new ImageFetcher(mContext);
                imageFetcher.setImageCache(ImageCache.getInstance(mContext));
                String logo = dataBean.getImgUrl();
                String title = dataBean.getTitle();
                String desc = dataBean.getDesc();
                // Nulls become empty strings so the text views and the loader get non-null values.
                // An empty logo also skips the show report below.
                if (logo == null) {
                    logo = "";
                }
                if (title == null) {
                    title = "";
                }
                if (desc == null) {
                    desc = "";
                }
                imageFetcher.loadImage(logo, imageIcon,
                        "iVBORw0KGgoAAAANSUhEUgAAAIAAAACACAIAAABMXPacAAAAA3NCSVQICAjb4U/gAAAJ+UlEQVR4nO1d25ajKhAVUfESY9L5/z+aT5nEGGNUBDkPnM7KmgmoCGJ63A95aG25bC5VRVEFfv365WywB9d2Bf51bARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZXi2KzAKvu97ngchhBB63v91hhACABzHYYxRSvkfCSGUUkopIaTrOms1Ho2VEgAACL7x7HHJy893/niZEIK/wRgzVd0ZWBcBAIAwDMMwDIJAywc9z/M8L45jx3Ewxk3TNE2zKibWQkAQBFEUIYT4qmKoiCAI0jTFGD8eD4yxoYImwT4BYRgmSTK4zugCAAAhhBAihFRV1TTNMuWKYJOAKIqSJIEQWind87wsy3a7XVVVdV1bqYNji4AgCPb7va2ufwWEcL/fJ0lyu92sLEpLE+C6bpqmYRguXK4cEMLj8dg0TVmWfd8vWfSiBCCEsixT2GYZY13XUUr5LxdjXsV83/cdxwEAQAh93+e/UwsKwxAhVBRF27ZTa6iM5QhI05SLgyPBOx1j3LYtIUT+8isZzwXd8zyEUBAE48kAABwOh8fjUZbl+KrOwRIEQAizLOODdAx0CeyEEC7qTFUv4jj2fb8oiqeCbQ7GCfB9/3A4uO4oo1Nd11VVaW82Y6yu67quIYRJkkRRNPgvvu9/fX1dr1fT9gyzBARBcDgcBqc/76CqqkxvgJTS2+12v985DfKKua57PB6v16tR6cigNTQMw+PxONj7GOPz+byk+NH3fVmW5/N5sGcBAMfj0ajMZmoGhGGYZZn8HUppWZZLihx/lJ7nOUIoTVO5RsIbYkhnNkJAEASDvd+2bVEU1u1ibdtijLMsQwhJXsuyrO97E2uR/iWI77ryd8qyvF6v1nufgzF2vV4H5c7D4TBekBsPzQRwlVKy7jPGLpfL4/HQW+58PB6Py+UiGRN8P9BuPtFMgFzR7fv+crms9qCq67rL5SKRBQAAg0vrVOgkIE1TySSllF4ul0Gd1i4IIZfLRaKI+L6fpqnGErURgBCSWBr42F9AsZwPPlAk8yCOY/mOPQl6CHBdVzI3GWN5ni9sZZyDvu/zPJfsB1mWjdTtB6HnK7vdTrL053m+8pXnbxBC8jwXPQUA7HY7LQVpIIAf54qelmW52l1Xjq7rJLJpFEVaPAc0ECDZlNq2XaHEOR6Px0OiqGvZjecSEEWR6Dy97/uiKGZ+3zqKohDtXp7njTGsyjGXgCRJRI9ut9tKdN05YIzdbjfRU0nzR2IWAWEYijRDfpI15+PrAbcXvX0EIZxpK51FgEgSkI+aT4RkNs+cBOoEIIREw7+u64/QucaDUiryHeInz8pfVidAsv9UVaX82dVC0qg5W7EiAa7rimiv6/qDlN7x6PteNAkQQsqKseK/SXYec8M/iqLT6fT19aXLd3oqJE1T3oo1E4AxNrT6Z1m23+89z+MHPlY4oJSKxKFFCQAAiMzOhg5OEUKvLTRhlx8JUQMVHPE4VAgQjT7GmCEC/u5u13XnK0EKkLiLqU1KnQR0XWdC9RXd2phvBlAAd5h8+8g+AYZUX9FIhxBqPBgZD1EzFyLg9UbcHzBBAN91RU9FqjhCyNyVG1EzPc9T2AYm11LUsNe7ohohX+j5HbzX055XZ8imaUyYY7l//Nu+9n1/qu/Q5BkgIsDEqYtE3XviD6P8fr9/ds0Y7zw1iBqrMO0mEyCy/5ggII7jwUkdBMFTC/37xhm/c6G9YqLGKngNaZsBJtafkXIO3wlEgqmuw9tXiBq7BAEio4d2AqIoGmlg4TqayDFgprXyLUSNVbAIaSNAuwFu/H0m3u8SY4D2SSBqrE0C9KpgXLwZ//7r3vv2a3rVZpsEiKCXgKkOB4O7xaT7gYPQ2FgVRezt3zUuQa7rancE12s7EhGgoIitMWDTGOlTAVaMd4OYTICIfF2+ko7u5eIJAIAuDkTjQ2Fp0tZrusZskiTmItYkSaJloGis4eTaiNZ6XXUyeiVRl1OtRllcGwFaRtaYAGUzEYbh/KqukQAtl6cW2Ce1TAJRY5cgQOTpP58A13WXOWqfPwlEjVWwx0yuh6iM+ZK7CavZW8yfBKLGLkGAaAbMJ2DJKE4Sr/oxEP2vwkUgbQTwYElTv/aEUenzLZSvV0AIRSuYwqHI5FHAGCOEvB0CCCHl+zBVVX2KR6nIuE0IWUgREx17WvFRWB6iZqpFktBJgLJ32AdB4hVonwAeGUzhgx+EMAxFg2w5AiTeYf8CAW//ruwVqKiPiHxAgyBYQzhWQ4AQilRFZadYzQQ4azW7a4GkaUsT0Pe9yENvvDfDZ8F1XdH607at8oGgek9JAl7/yEkgURXnxP5WJ6BtW5Hp4+dNAtd1Ref+lNI5Xsmzuul+v7/9OwBAb1Qj60jTVDT8RZ0wErMIaJpGNAk0piGxjiAIRKs/pXTmpaC5C4XEgCN3lvoUAAD2+73o6Xz71VwC6rqWHNHYukqnEVmWiTQbQsj81BsatkpJVCN5ILn1Qx4eTkuIew0EYIwlA0EeSnHNkAdIrOtaSyBdPcLi/X6XWEKOx+NiSZJ0wfO84/EoesoYmyn8PKGHAHlwLB5z9oM0Ax64XiJBSMJoTS5Ly1ecofBwrut+fX19BAeDVZUHkptcnK4POUMBEiGEp9Np5WuR53mn00li0JWHUlSA5iEpj0jPB9dq92SetkQy9hlj2u+9aiaAZ0UYjEG+Qtk0juPBuO95nmu/Cqd/Ue667nq9Sl7glqIxuWWWAU9dJbH2cBhK6GNkV8QYD05VhNDpdLLuSDGyGkVRGErlY2pL5CYquSkCQng4HNq2Lcty+SB/EMI0TceMgKIozCVdNSiTNE3T9/3gUsOT3S2TxoqD3xcbTGPlfGc3MZrGyqxQiDHO83wwmRUAII7jKIqapjGRyO0JnshN4lryCr7rfnYiN8dxuq47n8+Hw2FMavgoiqIo0p57XCFTOiHker3+hFSGjuNQSs/n8/hknq+5x7uuG5PM8y14kALf94MgmCRx/bRknhxlWfKMXeMTm/Lc47vdbpl0ts63qvUz09k6jtO27e/fv3e73dRwbwAAvnoYjRNX1/X9fv/JCZ0dx+n7/na71XXNg4AuXLoIhJDb7WYl04edLuA7cxRFf4dYWhiU0qqq5p8sKsPmGOQ5fsMwTJJk+dnAcz2b07BGwv4iwCXOIAjiOJ4qriiAMYYxfjweRtWr8bBPAAfGGGOsILBPKkKveqEFayGA45l7nIs9HHNWJ0II/saq+v2JdRHwBGOsbVsuj/NQsZ7nQQj5L3/nlZinpkYpJYTwX7VbcwtjpQS8gmthH5oNbhAfcEr+s7ERYBkbAZaxEWAZGwGWsRFgGRsBlrERYBkbAZaxEWAZGwGWsRFgGRsBlrERYBkbAZbxHxII7RNTffwLAAAAAElFTkSuQmCC");

                titleTv.setText(title);
                descTv.setText(desc);

                // The show report is sent once per logo URL for as long as the StartSDK set keeps
                // it. Rebinding the same bean, or another bean with the same image, sends nothing.
                // The type code "8" is the same one used here for clicks, downloads and the web
                // activity.
                if (!TextUtils.isEmpty(logo) && !StartSDK.IShasShowImg.contains(logo)) {
                    RequestHelper.upADStatistical(mContext, dataBean, "8", "show");
                    StartSDK.IShasShowImg.add(logo);
                }
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 下载Apk
     *
     * @param dataBean
     */
    protected void downloadAPK(DataBean dataBean) {
        // Uses the click URL as the download key. The first call records it in
        // StartSDK.ISdownladingApk and starts a resumable download. Any later call for the same
        // URL only tries to launch the installed package, and does nothing if that package is not
        // installed yet. An empty URL does nothing.
        String fileUrl = dataBean.getClickUrl();
        if (!TextUtils.isEmpty(fileUrl)) {
            if (StartSDK.ISdownladingApk.contains(fileUrl)) {
                Intent intentApk = mContext.getPackageManager().getLaunchIntentForPackage(dataBean.getPackName());
                if (intentApk != null) {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                    // Activity context.
                    intentApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentApk);
                }
            } else {
                StartSDK.ISdownladingApk.add(fileUrl);
                DownloadResume.initResumeDownload(mContext, dataBean, "8");
            }
        }
    }

    /**
     * 在主线程中安装已下载的安装包或开始下载
     */
    Handler handler = new Handler() {
        // The no-argument Handler constructor binds this handler to the thread that created the
        // view, so the worker thread in onItemClicked posts here. A what of 1 carries an APKInfo
        // to install; a what of 2 carries the DataBean to download. Other values are ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    APKInfo apkInfo = (APKInfo) msg.obj;
                    if (apkInfo != null) {
                        AppUtil.installOneApk(mContext, apkInfo);//安装包
                    }
                    break;
                case 2:
                    DataBean dataBean = (DataBean) msg.obj;
                    if (dataBean != null) {
                        downloadAPK(dataBean);//下载
                    }
                    break;
            }
        }
    };

    /**
     * For a non-null bean with getDownFlag true, this launches the installed app, or, failing
     * that, searches the FileUtil APK list on a new thread. When the flag is false, it opens
     * H5WebViewClient with the bean and type "8". In every non-null case, the click report
     * follows.
     */
    public void onItemClicked(final DataBean dataBean) {
        if (dataBean != null) {
            if (dataBean.getDownFlag()) {
                Intent intentApk = mContext.getPackageManager().getLaunchIntentForPackage(dataBean.getPackName());
                if (intentApk != null) {
                    intentApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentApk);
                } else {
                    // The package list is read on a worker thread, and the outcome is posted to
                    // handler, which then starts the install or the download.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // obtainMessage takes a pooled Message whose what and obj are filled
                            // in below before sending.
                            Message msg = handler.obtainMessage();
                            // flag stays true until a listed APKInfo's package name equals the
                            // bean's. For example, a bean for package x with list entries y and x
                            // stops at x and sends what 1. With no match, or with an empty or null
                            // list, what 2 sends the bean for download.
                            boolean flag = true;
                            List<APKInfo> appList = FileUtil.getUnInstallApk(mContext);
                            if (appList != null && appList.size() > 0) {
                                for (int i = 0; i < appList.size(); i++) {
                                    APKInfo appInfo = appList.get(i);
                                    if (appInfo.getPackageName().equals(dataBean.getPackName())) {
                                        flag = false;
                                        msg.what = 1;
                                        msg.obj = appInfo;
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
                }
            } else {
                Intent intent = new Intent(mContext, H5WebViewClient.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // putExtra with a DataBean compiles only because DataBean is Parcelable or
                // Serializable, so the activity receives it through the Intent.
                intent.putExtra("adBean", dataBean);
                intent.putExtra("type", "8");
                mContext.startActivity(intent);
            }
            // The click report runs after either branch and is keyed on the image URL in
            // StartSDK.ISclick, so only the first click per image is reported.
            String imgUrl = dataBean.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl) && !StartSDK.ISclick.contains(imgUrl)) {
                RequestHelper.upADStatistical(mContext, dataBean, "8", "click");
                StartSDK.ISclick.add(imgUrl);
            }
        }
    }
}
