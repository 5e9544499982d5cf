/*
 * Shows one ad banner taken from a list, with a height of a quarter of the screen width, and acts
 * on taps. setDataForView picks the entry, loads its image through an ImageFetcher backed by the
 * shared ImageCache, and reports a "show" event once per image URL. A tap passes that entry to
 * onItemClicked, which launches the installed app, looks for a local APK on a worker thread and
 * hands the result to the handler, or opens H5WebViewClient. The view stays hidden until
 * setDataForView selects an entry.
 */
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selrarel.media.Bean.APKInfo;
import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.StartSDK;
import com.selrarel.media.activity.H5WebViewClient;
import com.selrarel.media.control.RequestHelper;
import com.selrarel.media.imageloader.ImageCache;
import com.selrarel.media.imageloader.loader.ImageFetcher;
import com.selrarel.media.utils.AppUtil;
import com.selrarel.media.utils.DownloadResume;
import com.selrarel.media.utils.FileUtil;

import java.util.List;

public class SingleBannerView extends RelativeLayout{

    private static final String TAG = "SingleBannerView";

    private Context mContext;

    ImageView imageView;

    /**
     * Entry last picked by setDataForView. It stays null until then, and onItemClicked ignores
     * null, so a tap before any data does nothing.
     */
    DataBean dataBean ;

    public SingleBannerView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SingleBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public SingleBannerView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Wraps the image in an inner layout whose height is screen width / 4, e.g. 1080 px wide gives
     * 270 px. FIT_XY stretches the image to fill it regardless of aspect ratio.
     */
    private void initView() {
        RelativeLayout layout = new RelativeLayout(mContext);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, width/4);
        layout.setLayoutParams(layoutParams);

        imageView = new ImageView(mContext);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(dataBean);
            }
        });
        layout.addView(imageView);
        addView(layout);
        // Starts hidden so an empty slot takes no space until setDataForView shows it.
        setVisibility(View.GONE);
    }

    /**
     * A null list or a pos past the last index hides the view. For example, with 3 entries and pos
     * 3, 3 > 2 hides it.
     */
    public void setDataForView (List<DataBean> dataList , int pos){
        if(null != dataList){
            if(pos > dataList.size()-1){
                setVisibility(View.GONE);
            }else {
                dataBean = dataList.get(pos);
                setVisibility(View.VISIBLE);
                // A new fetcher is made on each call, but all of them share the ImageCache
                // singleton.
                ImageFetcher imageFetcher = new ImageFetcher(mContext);
                imageFetcher.setImageCache(ImageCache.getInstance(mContext));
                String  imgUrl = dataList.get(pos).getImgUrl();
                // A null URL becomes empty so loadImage gets a string, and the show report below
                // is then skipped.
                if(imgUrl == null){
                    imgUrl = "";
                }
                imageFetcher.loadImage(imgUrl, imageView,
                        "iVBORw0KGgoAAAANSUhEUgAAAIAAAACACAIAAABMXPacAAAAA3NCSVQICAjb4U/gAAAJ+UlEQVR4nO1d25ajKhAVUfESY9L5/z+aT5nEGGNUBDkPnM7KmgmoCGJ63A95aG25bC5VRVEFfv365WywB9d2Bf51bARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZXi2KzAKvu97ngchhBB63v91hhACABzHYYxRSvkfCSGUUkopIaTrOms1Ho2VEgAACL7x7HHJy893/niZEIK/wRgzVd0ZWBcBAIAwDMMwDIJAywc9z/M8L45jx3Ewxk3TNE2zKibWQkAQBFEUIYT4qmKoiCAI0jTFGD8eD4yxoYImwT4BYRgmSTK4zugCAAAhhBAihFRV1TTNMuWKYJOAKIqSJIEQWind87wsy3a7XVVVdV1bqYNji4AgCPb7va2ufwWEcL/fJ0lyu92sLEpLE+C6bpqmYRguXK4cEMLj8dg0TVmWfd8vWfSiBCCEsixT2GYZY13XUUr5LxdjXsV83/cdxwEAQAh93+e/UwsKwxAhVBRF27ZTa6iM5QhI05SLgyPBOx1j3LYtIUT+8isZzwXd8zyEUBAE48kAABwOh8fjUZbl+KrOwRIEQAizLOODdAx0CeyEEC7qTFUv4jj2fb8oiqeCbQ7GCfB9/3A4uO4oo1Nd11VVaW82Y6yu67quIYRJkkRRNPgvvu9/fX1dr1fT9gyzBARBcDgcBqc/76CqqkxvgJTS2+12v985DfKKua57PB6v16tR6cigNTQMw+PxONj7GOPz+byk+NH3fVmW5/N5sGcBAMfj0ajMZmoGhGGYZZn8HUppWZZLihx/lJ7nOUIoTVO5RsIbYkhnNkJAEASDvd+2bVEU1u1ibdtijLMsQwhJXsuyrO97E2uR/iWI77ryd8qyvF6v1nufgzF2vV4H5c7D4TBekBsPzQRwlVKy7jPGLpfL4/HQW+58PB6Py+UiGRN8P9BuPtFMgFzR7fv+crms9qCq67rL5SKRBQAAg0vrVOgkIE1TySSllF4ul0Gd1i4IIZfLRaKI+L6fpqnGErURgBCSWBr42F9AsZwPPlAk8yCOY/mOPQl6CHBdVzI3GWN5ni9sZZyDvu/zPJfsB1mWjdTtB6HnK7vdTrL053m+8pXnbxBC8jwXPQUA7HY7LQVpIIAf54qelmW52l1Xjq7rJLJpFEVaPAc0ECDZlNq2XaHEOR6Px0OiqGvZjecSEEWR6Dy97/uiKGZ+3zqKohDtXp7njTGsyjGXgCRJRI9ut9tKdN05YIzdbjfRU0nzR2IWAWEYijRDfpI15+PrAbcXvX0EIZxpK51FgEgSkI+aT4RkNs+cBOoEIIREw7+u64/QucaDUiryHeInz8pfVidAsv9UVaX82dVC0qg5W7EiAa7rimiv6/qDlN7x6PteNAkQQsqKseK/SXYec8M/iqLT6fT19aXLd3oqJE1T3oo1E4AxNrT6Z1m23+89z+MHPlY4oJSKxKFFCQAAiMzOhg5OEUKvLTRhlx8JUQMVHPE4VAgQjT7GmCEC/u5u13XnK0EKkLiLqU1KnQR0XWdC9RXd2phvBlAAd5h8+8g+AYZUX9FIhxBqPBgZD1EzFyLg9UbcHzBBAN91RU9FqjhCyNyVG1EzPc9T2AYm11LUsNe7ohohX+j5HbzX055XZ8imaUyYY7l//Nu+9n1/qu/Q5BkgIsDEqYtE3XviD6P8fr9/ds0Y7zw1iBqrMO0mEyCy/5ggII7jwUkdBMFTC/37xhm/c6G9YqLGKngNaZsBJtafkXIO3wlEgqmuw9tXiBq7BAEio4d2AqIoGmlg4TqayDFgprXyLUSNVbAIaSNAuwFu/H0m3u8SY4D2SSBqrE0C9KpgXLwZ//7r3vv2a3rVZpsEiKCXgKkOB4O7xaT7gYPQ2FgVRezt3zUuQa7rancE12s7EhGgoIitMWDTGOlTAVaMd4OYTICIfF2+ko7u5eIJAIAuDkTjQ2Fp0tZrusZskiTmItYkSaJloGis4eTaiNZ6XXUyeiVRl1OtRllcGwFaRtaYAGUzEYbh/KqukQAtl6cW2Ce1TAJRY5cgQOTpP58A13WXOWqfPwlEjVWwx0yuh6iM+ZK7CavZW8yfBKLGLkGAaAbMJ2DJKE4Sr/oxEP2vwkUgbQTwYElTv/aEUenzLZSvV0AIRSuYwqHI5FHAGCOEvB0CCCHl+zBVVX2KR6nIuE0IWUgREx17WvFRWB6iZqpFktBJgLJ32AdB4hVonwAeGUzhgx+EMAxFg2w5AiTeYf8CAW//ruwVqKiPiHxAgyBYQzhWQ4AQilRFZadYzQQ4azW7a4GkaUsT0Pe9yENvvDfDZ8F1XdH607at8oGgek9JAl7/yEkgURXnxP5WJ6BtW5Hp4+dNAtd1Ref+lNI5Xsmzuul+v7/9OwBAb1Qj60jTVDT8RZ0wErMIaJpGNAk0piGxjiAIRKs/pXTmpaC5C4XEgCN3lvoUAAD2+73o6Xz71VwC6rqWHNHYukqnEVmWiTQbQsj81BsatkpJVCN5ILn1Qx4eTkuIew0EYIwlA0EeSnHNkAdIrOtaSyBdPcLi/X6XWEKOx+NiSZJ0wfO84/EoesoYmyn8PKGHAHlwLB5z9oM0Ax64XiJBSMJoTS5Ly1ecofBwrut+fX19BAeDVZUHkptcnK4POUMBEiGEp9Np5WuR53mn00li0JWHUlSA5iEpj0jPB9dq92SetkQy9hlj2u+9aiaAZ0UYjEG+Qtk0juPBuO95nmu/Cqd/Ue667nq9Sl7glqIxuWWWAU9dJbH2cBhK6GNkV8QYD05VhNDpdLLuSDGyGkVRGErlY2pL5CYquSkCQng4HNq2Lcty+SB/EMI0TceMgKIozCVdNSiTNE3T9/3gUsOT3S2TxoqD3xcbTGPlfGc3MZrGyqxQiDHO83wwmRUAII7jKIqapjGRyO0JnshN4lryCr7rfnYiN8dxuq47n8+Hw2FMavgoiqIo0p57XCFTOiHker3+hFSGjuNQSs/n8/hknq+5x7uuG5PM8y14kALf94MgmCRx/bRknhxlWfKMXeMTm/Lc47vdbpl0ts63qvUz09k6jtO27e/fv3e73dRwbwAAvnoYjRNX1/X9fv/JCZ0dx+n7/na71XXNg4AuXLoIhJDb7WYl04edLuA7cxRFf4dYWhiU0qqq5p8sKsPmGOQ5fsMwTJJk+dnAcz2b07BGwv4iwCXOIAjiOJ4qriiAMYYxfjweRtWr8bBPAAfGGGOsILBPKkKveqEFayGA45l7nIs9HHNWJ0II/saq+v2JdRHwBGOsbVsuj/NQsZ7nQQj5L3/nlZinpkYpJYTwX7VbcwtjpQS8gmthH5oNbhAfcEr+s7ERYBkbAZaxEWAZGwGWsRFgGRsBlrERYBkbAZaxEWAZGwGWsRFgGRsBlrERYBkbAZbxHxII7RNTffwLAAAAAElFTkSuQmCC");
                // StartSDK.SBhasShowImg is a static set, so each image URL is reported as shown
                // once, even across several banners. The same "2" is passed to DownloadResume and
                // to H5WebViewClient as "type".
                if (!TextUtils.isEmpty(imgUrl) && !StartSDK.SBhasShowImg.contains(imgUrl)) {
                    RequestHelper.upADStatistical(mContext, dataBean, "2", "show");
                    StartSDK.SBhasShowImg.add(imgUrl);
                }
            }
        }else{
            setVisibility(View.GONE);
        }

    }

    /**
     * An empty click URL does nothing. A URL already in SBdownladingApk is not fetched again; the
     * app is launched if installed, otherwise nothing happens. The URL is recorded before the
     * download starts, so repeated taps do not queue duplicates.
     */
    protected void downloadAPK(final DataBean bean) {
        String fileUrl = bean.getClickUrl();
        if (!TextUtils.isEmpty(fileUrl)) {
            if (StartSDK.SBdownladingApk.contains(fileUrl)) {
                Intent intentApk = mContext.getPackageManager().getLaunchIntentForPackage(bean.getPackName());
                if (intentApk != null) {
                    intentApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentApk);
                }
            } else {
                StartSDK.SBdownladingApk.add(fileUrl);
                DownloadResume.initResumeDownload(mContext, bean, "2");
            }
        }
    }


    /**
     * Built with no looper argument, so it runs on the thread that created the view. It takes the
     * worker thread's result: what 1 installs the found APKInfo, and what 2 starts or skips the
     * download through downloadAPK.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    APKInfo info = (APKInfo) msg.obj;
                    if (info != null) {
                        AppUtil.installOneApk(mContext, info);
                    }
                    break;
                case 2:
                    DataBean bean = (DataBean) msg.obj;
                    if (bean != null) {
                        downloadAPK(bean);
                    }
                    break;
            }
        }

    };

    /**
     * Only entries whose getDownFlag() is true take the app and APK path. All others open the web
     * activity.
     */
    public void onItemClicked(final DataBean dataBean) {
        if(dataBean != null){
            if (dataBean.getDownFlag()) {
                // If the package is installed, it is launched directly and no download or install
                // happens.
                Intent intentApk = mContext.getPackageManager().getLaunchIntentForPackage(dataBean.getPackName());
                if (intentApk != null) {
                    intentApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentApk);
                } else {
                    // Scanning for uninstalled APK files runs off the calling thread. The handler
                    // then carries the outcome back.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = handler.obtainMessage();
                            List<APKInfo> appList = FileUtil.getUnInstallApk(mContext);
                            // Stays true unless an APK with the entry's package name is found. In
                            // that case, or when the list is empty or null, the message falls back
                            // to what 2 (download).
                            boolean flag = true;
                            if (appList != null && appList.size() > 0) {
                                for (int i = 0; i < appList.size(); i++) {
                                    APKInfo info = appList.get(i);
                                    if (info.getPackageName().equals(
                                            dataBean.getPackName())) {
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
                }
            } else {
                Intent intent = new Intent(mContext, H5WebViewClient.class);
                // NEW_TASK is set because mContext may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("adBean", dataBean);
                intent.putExtra("type","2");
                mContext.startActivity(intent);
            }
            // The click is reported after either branch, once per image URL, tracked in the static
            // SBclick set.
            String imgUrl = dataBean.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl) && !StartSDK.SBclick.contains(imgUrl)) {
                RequestHelper.upADStatistical(mContext, dataBean, "2", "click");
                StartSDK.SBclick.add(imgUrl);
            }

        }
    }

}
