/*
 * Shows a full-screen splash ad for the first item of the "dataList" intent extra, with a skip
 * label and a countdown that closes the screen on its own. A Timer thread posts CHANGE_TIME ticks
 * to the main-thread handler, which updates the countdown and finishes the activity. Tapping the
 * image either opens the ad's page, launches its installed app, or goes to a worker thread that
 * decides between installing a local APK and downloading one. The worker thread reports back
 * through the same handler. Every close path cancels the timer, calls the shared SplashListener
 * and clears the image memory cache before finish().
 */
package com.selrarel.media.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrarel.media.Bean.APKInfo;
import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.InterFace.SplashListener;
import com.selrarel.media.StartSDK;
import com.selrarel.media.control.RequestHelper;
import com.selrarel.media.imageloader.ImageCache;
import com.selrarel.media.imageloader.loader.ImageFetcher;
import com.selrarel.media.utils.AppUtil;
import com.selrarel.media.utils.DensityUtil;
import com.selrarel.media.utils.DownloadResume;
import com.selrarel.media.utils.FileUtil;
import com.selrarel.media.utils.StatusBarUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

    ImageView adImage;
    TextView textView;
    TextView time;
    RelativeLayout rootLayout;
    /**
     * Replaced in onCreate by the ad item's image URL before any load, so this initial value is
     * never fetched there.
     */
    String imageUrl = "http://e.hiphotos.baidu.com/image/pic/item/3812b31bb051f81912b4434ad8b44aed2e73e719.jpg";
    private Context mContext;
    SplashListener splashListener;
    private DataBean dataBean;
    /**
     * Countdown in seconds, read and then decremented once per tick, so the label shows 5 down to
     * 1.
     */
    private int adTime = 5;

    protected Set<String> click = new HashSet<>();//记录已上报点击的图片地址
    /**
     * Runs its task on a background thread, so ticks only post messages; all view work happens in
     * the handler.
     */
    private Timer timer = new Timer();
    /**
     * Must stay distinct from the codes 1 and 2 that the click worker thread sends through the
     * same handler.
     */
    private static final int CHANGE_TIME = 291;
    /**
     * Holds the click URLs whose download this activity instance has already started, so a second
     * tap does not start it again.
     */
    protected Set<String> downladingApkSet = new HashSet<>();

    /**
     * Runs on the main thread: countdown ticks from the timer, and install (1) or download (2)
     * decisions from the click worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE_TIME:
                    time.setText("距离广告关闭还剩" + adTime-- + "秒");//在handler中更新UI
                    // With adTime starting at 5, the ticks at 0.5 s, 1.5 s, 2.5 s, 3.5 s and 4.5 s
                    // show 5, 4, 3, 2 and 1; after the fifth tick adTime is 0 and the screen
                    // closes.
                    if (adTime <= 0) {
                        timer.cancel();
                        splashListener.Finish();
                        ImageCache.getInstance(mContext).clearMemoryCache();
                        finish();
                    }
                    break;
                // A not-yet-installed APK for the ad's package was found on the device, so it is
                // installed instead of being downloaded again.
                case 1:
                    APKInfo info = (APKInfo) msg.obj;
                    if (info != null) {
                        AppUtil.installOneApk(mContext, info);
                    }
                    break;
                // No matching local APK exists, so the ad's file is fetched through downloadAPK.
                case 2:
                    DataBean bean = (DataBean) msg.obj;
                    if (bean != null) {
                        downloadAPK(bean);
                    }
                    break;
            }
        }
    };

    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessage(CHANGE_TIME);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        //初始化 context
        mContext = this;
        // Read from a static field and called later without a null check, so StartSDK must set it
        // before this activity starts.
        splashListener = StartSDK.mSplashListener;
        // The extra must be a non-empty list; only its first item is shown, and a missing or empty
        // list throws here.
        List<DataBean> dataList = (List<DataBean>) getIntent().getSerializableExtra("dataList");
        dataBean = dataList.get(0);
        imageUrl = dataBean.getImgUrl();
        rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutParams);
        adImage = new ImageView(this);
        RelativeLayout.LayoutParams imgLP = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        adImage.setLayoutParams(imgLP);
        adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image loads asynchronously into adImage through the shared ImageCache, whose memory
        // cache is cleared on every close path.
        ImageFetcher imageFetcher = new ImageFetcher(mContext);
        imageFetcher.setImageCache(ImageCache.getInstance(mContext));
        imageFetcher.loadImage(imageUrl, adImage, "iVBORw0KGgoAAAANSUhEUgAAAIAAAACACAIAAABMXPacAAAAA3NCSVQICAjb4U/gAAAJ+UlEQVR4nO1d25ajKhAVUfESY9L5/z+aT5nEGGNUBDkPnM7KmgmoCGJ63A95aG25bC5VRVEFfv365WywB9d2Bf51bARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZXi2KzAKvu97ngchhBB63v91hhACABzHYYxRSvkfCSGUUkopIaTrOms1Ho2VEgAACL7x7HHJy893/niZEIK/wRgzVd0ZWBcBAIAwDMMwDIJAywc9z/M8L45jx3Ewxk3TNE2zKibWQkAQBFEUIYT4qmKoiCAI0jTFGD8eD4yxoYImwT4BYRgmSTK4zugCAAAhhBAihFRV1TTNMuWKYJOAKIqSJIEQWind87wsy3a7XVVVdV1bqYNji4AgCPb7va2ufwWEcL/fJ0lyu92sLEpLE+C6bpqmYRguXK4cEMLj8dg0TVmWfd8vWfSiBCCEsixT2GYZY13XUUr5LxdjXsV83/cdxwEAQAh93+e/UwsKwxAhVBRF27ZTa6iM5QhI05SLgyPBOx1j3LYtIUT+8isZzwXd8zyEUBAE48kAABwOh8fjUZbl+KrOwRIEQAizLOODdAx0CeyEEC7qTFUv4jj2fb8oiqeCbQ7GCfB9/3A4uO4oo1Nd11VVaW82Y6yu67quIYRJkkRRNPgvvu9/fX1dr1fT9gyzBARBcDgcBqc/76CqqkxvgJTS2+12v985DfKKua57PB6v16tR6cigNTQMw+PxONj7GOPz+byk+NH3fVmW5/N5sGcBAMfj0ajMZmoGhGGYZZn8HUppWZZLihx/lJ7nOUIoTVO5RsIbYkhnNkJAEASDvd+2bVEU1u1ibdtijLMsQwhJXsuyrO97E2uR/iWI77ryd8qyvF6v1nufgzF2vV4H5c7D4TBekBsPzQRwlVKy7jPGLpfL4/HQW+58PB6Py+UiGRN8P9BuPtFMgFzR7fv+crms9qCq67rL5SKRBQAAg0vrVOgkIE1TySSllF4ul0Gd1i4IIZfLRaKI+L6fpqnGErURgBCSWBr42F9AsZwPPlAk8yCOY/mOPQl6CHBdVzI3GWN5ni9sZZyDvu/zPJfsB1mWjdTtB6HnK7vdTrL053m+8pXnbxBC8jwXPQUA7HY7LQVpIIAf54qelmW52l1Xjq7rJLJpFEVaPAc0ECDZlNq2XaHEOR6Px0OiqGvZjecSEEWR6Dy97/uiKGZ+3zqKohDtXp7njTGsyjGXgCRJRI9ut9tKdN05YIzdbjfRU0nzR2IWAWEYijRDfpI15+PrAbcXvX0EIZxpK51FgEgSkI+aT4RkNs+cBOoEIIREw7+u64/QucaDUiryHeInz8pfVidAsv9UVaX82dVC0qg5W7EiAa7rimiv6/qDlN7x6PteNAkQQsqKseK/SXYec8M/iqLT6fT19aXLd3oqJE1T3oo1E4AxNrT6Z1m23+89z+MHPlY4oJSKxKFFCQAAiMzOhg5OEUKvLTRhlx8JUQMVHPE4VAgQjT7GmCEC/u5u13XnK0EKkLiLqU1KnQR0XWdC9RXd2phvBlAAd5h8+8g+AYZUX9FIhxBqPBgZD1EzFyLg9UbcHzBBAN91RU9FqjhCyNyVG1EzPc9T2AYm11LUsNe7ohohX+j5HbzX055XZ8imaUyYY7l//Nu+9n1/qu/Q5BkgIsDEqYtE3XviD6P8fr9/ds0Y7zw1iBqrMO0mEyCy/5ggII7jwUkdBMFTC/37xhm/c6G9YqLGKngNaZsBJtafkXIO3wlEgqmuw9tXiBq7BAEio4d2AqIoGmlg4TqayDFgprXyLUSNVbAIaSNAuwFu/H0m3u8SY4D2SSBqrE0C9KpgXLwZ//7r3vv2a3rVZpsEiKCXgKkOB4O7xaT7gYPQ2FgVRezt3zUuQa7rancE12s7EhGgoIitMWDTGOlTAVaMd4OYTICIfF2+ko7u5eIJAIAuDkTjQ2Fp0tZrusZskiTmItYkSaJloGis4eTaiNZ6XXUyeiVRl1OtRllcGwFaRtaYAGUzEYbh/KqukQAtl6cW2Ce1TAJRY5cgQOTpP58A13WXOWqfPwlEjVWwx0yuh6iM+ZK7CavZW8yfBKLGLkGAaAbMJ2DJKE4Sr/oxEP2vwkUgbQTwYElTv/aEUenzLZSvV0AIRSuYwqHI5FHAGCOEvB0CCCHl+zBVVX2KR6nIuE0IWUgREx17WvFRWB6iZqpFktBJgLJ32AdB4hVonwAeGUzhgx+EMAxFg2w5AiTeYf8CAW//ruwVqKiPiHxAgyBYQzhWQ4AQilRFZadYzQQ4azW7a4GkaUsT0Pe9yENvvDfDZ8F1XdH607at8oGgek9JAl7/yEkgURXnxP5WJ6BtW5Hp4+dNAtd1Ref+lNI5Xsmzuul+v7/9OwBAb1Qj60jTVDT8RZ0wErMIaJpGNAk0piGxjiAIRKs/pXTmpaC5C4XEgCN3lvoUAAD2+73o6Xz71VwC6rqWHNHYukqnEVmWiTQbQsj81BsatkpJVCN5ILn1Qx4eTkuIew0EYIwlA0EeSnHNkAdIrOtaSyBdPcLi/X6XWEKOx+NiSZJ0wfO84/EoesoYmyn8PKGHAHlwLB5z9oM0Ax64XiJBSMJoTS5Ly1ecofBwrut+fX19BAeDVZUHkptcnK4POUMBEiGEp9Np5WuR53mn00li0JWHUlSA5iEpj0jPB9dq92SetkQy9hlj2u+9aiaAZ0UYjEG+Qtk0juPBuO95nmu/Cqd/Ue667nq9Sl7glqIxuWWWAU9dJbH2cBhK6GNkV8QYD05VhNDpdLLuSDGyGkVRGErlY2pL5CYquSkCQng4HNq2Lcty+SB/EMI0TceMgKIozCVdNSiTNE3T9/3gUsOT3S2TxoqD3xcbTGPlfGc3MZrGyqxQiDHO83wwmRUAII7jKIqapjGRyO0JnshN4lryCr7rfnYiN8dxuq47n8+Hw2FMavgoiqIo0p57XCFTOiHker3+hFSGjuNQSs/n8/hknq+5x7uuG5PM8y14kALf94MgmCRx/bRknhxlWfKMXeMTm/Lc47vdbpl0ts63qvUz09k6jtO27e/fv3e73dRwbwAAvnoYjRNX1/X9fv/JCZ0dx+n7/na71XXNg4AuXLoIhJDb7WYl04edLuA7cxRFf4dYWhiU0qqq5p8sKsPmGOQ5fsMwTJJk+dnAcz2b07BGwv4iwCXOIAjiOJ4qriiAMYYxfjweRtWr8bBPAAfGGGOsILBPKkKveqEFayGA45l7nIs9HHNWJ0II/saq+v2JdRHwBGOsbVsuj/NQsZ7nQQj5L3/nlZinpkYpJYTwX7VbcwtjpQS8gmthH5oNbhAfcEr+s7ERYBkbAZaxEWAZGwGWsRFgGRsBlrERYBkbAZaxEWAZGwGWsRFgGRsBlrERYBkbAZbxHxII7RNTffwLAAAAAElFTkSuQmCC");

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(dataBean);
            }
        });
        textView = new TextView(mContext);
        RelativeLayout.LayoutParams goToTextLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        goToTextLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        goToTextLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        goToTextLP.setMargins(0, DensityUtil.dip2px(mContext, 20), DensityUtil.dip2px(mContext, 20), 0);
        textView.setLayoutParams(goToTextLP);
        textView.setText("跳过");
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setTextSize(18);
        // Skipping closes the screen the same way as the end of the countdown, so the listener
        // hears Finish whichever path is taken.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                splashListener.Finish();
                ImageCache.getInstance(mContext).clearMemoryCache();
                finish();
            }
        });

        time = new TextView(mContext);
        RelativeLayout.LayoutParams timeLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        timeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        timeLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        timeLP.setMargins(0, 0, DensityUtil.dip2px(mContext, 20), DensityUtil.dip2px(mContext, 20));
        time.setLayoutParams(timeLP);
        time.setTextColor(Color.parseColor("#FFFFFF"));
        time.setTextSize(12);
        rootLayout.addView(adImage);
        rootLayout.addView(textView);
        rootLayout.addView(time);
        setContentView(rootLayout);
        // Emptied at each show, so a click is reported at most once per image URL for this screen.
        click.clear();
        // Records a "show" event with ad type "7". The same type code is used for this ad's click
        // reports, detail page and download.
        RequestHelper.upADStatistical(mContext, dataBean, "7", "show");
        // The first tick comes after 500 ms and then one comes every 1000 ms, which sets the
        // timing of the countdown.
        timer.schedule(timerTask, 500, 1000);
    }

    /**
     * Download ads launch the app if it is installed and otherwise go to the install-or-download
     * worker. Other ads open H5WebViewClient with the bean and type "7". A click is reported
     * afterwards.
     */
    public void onItemClicked(final DataBean dataBean) {
        if (dataBean != null) {
            if (dataBean.getDownFlag()) {
                // If the package is already installed, its launcher intent is started and the
                // early return skips the click report below.
                Intent intentApk = mContext.getPackageManager().getLaunchIntentForPackage(dataBean.getPackName());
                if (intentApk != null) {
                    intentApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentApk);
                    return;
                } else {
                    // Scans the device's uninstalled APK files off the main thread, then hands the
                    // choice to the handler, which does the install or download.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = handler.obtainMessage();
                            List<APKInfo> appList = FileUtil.getUnInstallApk(mContext);
                            // Picks message 1 with the first APK whose package name matches the
                            // ad. If none matches or the list is null or empty, it picks message 2
                            // with the bean.
                            if (appList != null && appList.size() > 0) {
                                boolean flag = true;
                                for (int i = 0; i < appList.size(); i++) {
                                    APKInfo info = appList.get(i);
                                    if (info.getPackageName().equals(dataBean.getPackName())) {
                                        flag = false;
                                        msg.what = 1;
                                        msg.obj = info;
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
                intent.putExtra("adBean", dataBean);
                intent.putExtra("type", "7");
                mContext.startActivity(intent);
            }
            // Reports a click only once per non-empty image URL; an empty URL is never reported.
            String imgUrl = dataBean.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl) && !click.contains(imgUrl)) {
                RequestHelper.upADStatistical(mContext, dataBean, "7", "click");
                click.add(imgUrl);
            }
        }
    }

    /**
     * Does nothing when the click URL is empty. A repeated URL only tries to launch the installed
     * package; a new one is recorded and its resumable download started.
     */
    protected void downloadAPK(DataBean bean) {
        String fileUrl = bean.getClickUrl();
        if (!TextUtils.isEmpty(fileUrl)) {
            if (downladingApkSet.contains(fileUrl)) {
                Intent intentApk = mContext.getPackageManager().getLaunchIntentForPackage(bean.getPackName());
                if (intentApk != null) {
                    intentApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentApk);
                }
            } else {
                downladingApkSet.add(fileUrl);
                DownloadResume.initResumeDownload(mContext, bean, "7");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash destroyed before its countdown ends counts down no more.
        timer.cancel();
        // timer.cancel stops further ticks, but one may already be queued; removing it keeps the
        // handler from touching the views or the listener after destruction.
        handler.removeMessages(CHANGE_TIME);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the ad cannot be left that way; every other key returns
        // false without reaching the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    public void setupStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The Flyme helper runs only when the MIUI helper returns false. The standard flags
            // are applied only when both return false, and on API levels below KITKAT nothing is
            // changed.
            if (!(StatusBarUtil.MIUISetStatusBarLightMode(getWindow(), true) ||
                    StatusBarUtil.FlymeSetStatusBarLightMode(getWindow(), true))) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//改变状态栏字体颜色
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明底状态栏
                }
            }
        }
    }
}
