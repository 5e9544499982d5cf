/*
 * Shows a horizontally paged carousel of DataBean images with a row of indicator views beneath or
 * above it, and advances it automatically. setData builds one indicator per item, installs an
 * ImageCycleAdapter on the CycleViewPager and starts the timer. The adapter loads each page's URL
 * through ImageFetcher and reuses ImageViews that pages have released. One Handler runnable moves
 * the pager forward one page and does not repost itself, so the next tick comes from
 * startImageTimerTask calls made when a touch ends or scrolling returns to idle.
 * GuidePageChangeListener keeps mImageIndex in step with the shown page, redraws the indicators
 * and reports the change to the listener.
 */
package com.selrarel.media.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.imageloader.ImageCache;
import com.selrarel.media.imageloader.loader.ImageFetcher;
import com.selrarel.media.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播控件
 */
public class ImageCycleView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "ImageCycleView";
    private Context mContext;
    private RelativeLayout rootLayout;
    private CycleViewPager mCycleViewPager = null;
    private ImageView mImageView = null;
    private ImageView[] mImageViews = null;
    /**
     * Page the timer treats as current. It starts at 1, and onPageSelected overwrites it with the
     * page actually shown, so after a manual swipe the timer continues from that page.
     */
    private int mImageIndex = 1;
    private float mScale;
    private LinearLayout mGroup;
    private ImageCycleAdapter mAdvAdapter;
    private ImageCycleViewListener imageCycleViewListener;
    /**
     * Created with the view, so it is bound to the Looper of the thread that constructs the view.
     * All posting and removal of the timer task goes through this one handler.
     */
    private Handler mHandler = new Handler();

    /**
     * 装载图片的自定义控制器
     */
    public ImageCycleView(Context context, boolean toptype) {
        super(context);
        mContext = context;
        initView(toptype);
    }

    /**
     * 初始化view
     */
    private void initView(boolean toptype) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mScale = dm.density;
        rootLayout = new RelativeLayout(mContext);
        mCycleViewPager = new CycleViewPager(mContext);
        LayoutParams layout_pager = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mCycleViewPager.setLayoutParams(layout_pager);
        mCycleViewPager.setOnPageChangeListener(new GuidePageChangeListener());
        mCycleViewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops ancestors, such as a scrolling list, from taking horizontal drags away
                // from the pager.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Any action other than ACTION_UP, ACTION_CANCEL included, pauses the timer. Only
                // a finger lift restarts it here; the pager reaching the idle scroll state also
                // restarts it through GuidePageChangeListener.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        startImageTimerTask();
                        break;
                    default:
                        stopImageTimerTask();
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager still performs its own
                // swiping.
                return false;
            }
        });
        mGroup = new LinearLayout(mContext);
        RelativeLayout.LayoutParams layout_group = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout_group.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // A true toptype pins the indicator row to the top edge of the carousel and false pins it
        // to the bottom. In both cases the row is centred horizontally.
        if (toptype) {
            layout_group.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            layout_group.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        mGroup.setLayoutParams(layout_group);
        mGroup.setOrientation(LinearLayout.HORIZONTAL);
        mGroup.setGravity(Gravity.CENTER);
        // The pager is added before the indicator group, so the indicators draw on top of the
        // images.
        rootLayout.addView(mCycleViewPager);
        rootLayout.addView(mGroup);
        RelativeLayout.LayoutParams layout_root = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layout_root.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.setLayoutParams(layout_root);
        addView(rootLayout);
    }

    /**
     * 传入轮播数据，imageCycleViewListener点击事件监听
     *
     * @param info
     * @param imageCycleViewListener
     */
    public void setData(List<DataBean> info, ImageCycleViewListener imageCycleViewListener) {

        this.imageCycleViewListener = imageCycleViewListener;
        // info must not be null. An empty list yields no indicators and an adapter with zero
        // pages.
        int count = info.size();
        mImageViews = new ImageView[count];
        // New data brings its own indicators in place of the old ones.
        mGroup.removeAllViews();

        for (int i = 0; i < mImageViews.length; i++) {
            mImageView = new ImageView(mContext);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels and are not scaled by the screen density.
            params2.setMargins(5, 3, 5, 3);
            mImageView.setLayoutParams(params2);
            mImageViews[i] = mImageView;
            // The first indicator gets one string and every other indicator gets a second string.
            // onPageSelected reapplies the same pair whenever the page changes.
            if (i == 0) {
                FileUtil.setAssetsImg(mContext, mImageViews[i],
                        "iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABHNCSVQICAgIfAhkiAAAAiVJREFUSInF19FLU2EYx/Hv8wzXhYLLpd0EiVAai1Bz3gs27wVP/gsVqf0lTWr5L+SE3buE3aemhCNFkF10k9uxCXbRZOfpwilHsTzJdvxdnvfl/TxwOC+/IwTI07W1tt/V+oQiz0xIAn1ArLFcBfbEWPWwT7dikeX1kZHjq86Ufy0OFjZinlebM+Ql0B1kSIOKYhnVaHpzbKj63/CTldVpE0sDd4OAl+SHmMx9HU9+DARPZbORb/HedwIvrgmei8HCI7f0eslx6n+Fp7LZyE68N2sw2QzUh+T63ZLjx9W/YTt+P91sFMBgcvtO7/yFYU7yeOXzcxEufR9NG8CY3hofXTyDBwsbsbp3vAP0tBIG9iPa1r85NlRVAM+rzYWAAvQ0LCSRLUY1/us7Ab/TJqTsue33VLqOUiGiAN3SdZRSEU2FiAIgwoQKNhw2DDKsBg/Dh3mgQOcNwJ169Z7WRIHDG3APFdi9AXhXQdbDd+2Lmnn5sFlB8moHHXnADdEt1932ZS06iZpg78NSBftQdBI1BVCNpoH9ENxywzppIJtjQ1UzZlqtisnMafM8u0C2xkcXETKtU8n4G+e5m2ugUpoVyDXfJDdQKc36n52Dlxyn3u+WHIOFZqEGCxcbZmOYy9Mo9PNcvxLti8ls4ELvz2BhI1a34zcYr4B4QNBFyESk7e21fmH8Of1pE9EUZkmEPuB2Y/knxh4iq2Ze3g468kUnUbvqzD+pishpbEDPaAAAAABJRU5ErkJggg==");
            } else {
                FileUtil.setAssetsImg(mContext, mImageViews[i],
                        "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAALNJREFUOI2lk1EKAVEYRs+MmrITmSkWZT3yQFmKwh4o4UnZgwfUdLwMjdsgd766L3/fOXW7/4Ugal8dqwf1Wp19NeuH/TqYqVO19HNKda52m+DlFzDMWs3qgtkf8DNTgETNgS3Q+Xi/5pTAIAVGETAVM0rUA9CLEAAcE/UGZD+rzbmnkeCb4NRCcE6BRQvBKlELYEPcMw6B6EWavVS2XeWaJO4zBaJcnahH9a5e1F01K8L+A0Vvhb0lYqIUAAAAAElFTkSuQmCC");
            }
            mGroup.addView(mImageViews[i]);
        }
        // A new adapter is built on every call, so views pooled by the previous adapter are
        // dropped with it.
        mAdvAdapter = new ImageCycleAdapter(mContext, info, imageCycleViewListener);
        mCycleViewPager.setAdapter(mAdvAdapter);
        // The timer starts here, so callers do not need to call startImageCycle after setData.
        startImageTimerTask();
    }

    /**
     * 开始轮播
     */
    public void startImageCycle() {
        startImageTimerTask();
    }

    /**
     * 暂停轮播
     */
    public void pushImageCycle() {
        // This only cancels the pending tick. A later touch-up or idle scroll state starts the
        // timer again.
        stopImageTimerTask();
    }

    /**
     * 开始轮播
     */
    private void startImageTimerTask() {
        // Removing first keeps at most one tick pending. Repeated calls from touches and idle
        // events therefore reset the three-second delay instead of stacking ticks.
        stopImageTimerTask();
        mHandler.postDelayed(mImageTimerTask, 3000);
    }

    /**
     * 停止轮播
     */
    private void stopImageTimerTask() {
        mHandler.removeCallbacks(mImageTimerTask);
    }

    /**
     * 图片轮播(手动控制自动轮播与否，便于资源控制)
     */
    private Runnable mImageTimerTask = new Runnable() {

        @Override
        public void run() {
            // Ticks that run before setData do nothing, because no indicators exist yet.
            if (mImageViews != null) {
                mImageIndex = mImageIndex + 1;
                // The index cycles from 1 to length. With three items it goes 1, 2, 3, then
                // becomes 4, which equals length + 1, and wraps back to 1.
                if (mImageIndex == mImageViews.length + 1) {
                    mImageIndex = 1;
                }
                // This is a smooth scroll. When the pager settles back to idle afterwards,
                // onPageScrollStateChanged schedules the next tick.
                mCycleViewPager.setCurrentItem(mImageIndex, true);
            }
        }
    };

    @Override
    public void onClick(View view) {
    }

    /**
     * 轮播控件的监听事件
     */
    public static interface ImageCycleViewListener {

        /**
         * 单击图片事件
         *
         * @param position
         * @param imageView
         */
        public void onImageClick(DataBean info, int position, View imageView);

        /**
         * Receives the shown page position minus one, the same index onPageSelected uses for the
         * indicator.
         */
        public void onItemChange(int position);
    }

    /**
     * 轮播控件的适配器
     */
    private class ImageCycleAdapter extends PagerAdapter {

        /**
         * The constructor replaces this list with the caller's list. That list is stored, not
         * copied, so getCount follows any later changes the caller makes to it.
         */
        private List<DataBean> mAdList = new ArrayList<DataBean>();
        private Context mContext;
        /**
         * Pool of ImageViews detached in destroyItem. instantiateItem takes from this pool before
         * it creates a new view.
         */
        private ArrayList<ImageView> mImageViewCacheList;
        private ImageCycleViewListener mImageCycleViewListener;


        public ImageCycleAdapter(Context context, List<DataBean> adList, ImageCycleViewListener imageCycleViewListener) {
            mContext = context;
            mAdList = adList;
            mImageCycleViewListener = imageCycleViewListener;
            mImageViewCacheList = new ArrayList<ImageView>();
        }

        @Override
        public int getCount() {
            return mAdList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            String url = "";
            // Each page builds its own ImageFetcher and attaches the cache returned by
            // ImageCache.getInstance.
            ImageFetcher imageFetcher = new ImageFetcher(mContext);
            ImageCache imageCache = ImageCache.getInstance(mContext);
            imageFetcher.setImageCache(imageCache);
            ImageView imageView = null;
            url = mAdList.get(position).getImgUrl();
            // Only newly created views get layout params and FIT_XY scaling here. Pooled views
            // keep the settings they were given when they were first created.
            if (mImageViewCacheList.isEmpty()) {
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageView = mImageViewCacheList.remove(0);
            }
            // 设置图片点击监听
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener captures this call's position, so a reused view reports the
                    // page it currently shows. Clicking requires the non-null listener passed to
                    // setData.
                    mImageCycleViewListener.onImageClick(mAdList.get(position), position, v);
                }
            });
            // The tag records the URL requested for this view.
            imageView.setTag(url);
            container.addView(imageView);
            imageFetcher.loadImage(url, imageView,
                    "iVBORw0KGgoAAAANSUhEUgAAAIAAAACACAIAAABMXPacAAAAA3NCSVQICAjb4U/gAAAJ+UlEQVR4nO1d25ajKhAVUfESY9L5/z+aT5nEGGNUBDkPnM7KmgmoCGJ63A95aG25bC5VRVEFfv365WywB9d2Bf51bARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZXi2KzAKvu97ngchhBB63v91hhACABzHYYxRSvkfCSGUUkopIaTrOms1Ho2VEgAACL7x7HHJy893/niZEIK/wRgzVd0ZWBcBAIAwDMMwDIJAywc9z/M8L45jx3Ewxk3TNE2zKibWQkAQBFEUIYT4qmKoiCAI0jTFGD8eD4yxoYImwT4BYRgmSTK4zugCAAAhhBAihFRV1TTNMuWKYJOAKIqSJIEQWind87wsy3a7XVVVdV1bqYNji4AgCPb7va2ufwWEcL/fJ0lyu92sLEpLE+C6bpqmYRguXK4cEMLj8dg0TVmWfd8vWfSiBCCEsixT2GYZY13XUUr5LxdjXsV83/cdxwEAQAh93+e/UwsKwxAhVBRF27ZTa6iM5QhI05SLgyPBOx1j3LYtIUT+8isZzwXd8zyEUBAE48kAABwOh8fjUZbl+KrOwRIEQAizLOODdAx0CeyEEC7qTFUv4jj2fb8oiqeCbQ7GCfB9/3A4uO4oo1Nd11VVaW82Y6yu67quIYRJkkRRNPgvvu9/fX1dr1fT9gyzBARBcDgcBqc/76CqqkxvgJTS2+12v985DfKKua57PB6v16tR6cigNTQMw+PxONj7GOPz+byk+NH3fVmW5/N5sGcBAMfj0ajMZmoGhGGYZZn8HUppWZZLihx/lJ7nOUIoTVO5RsIbYkhnNkJAEASDvd+2bVEU1u1ibdtijLMsQwhJXsuyrO97E2uR/iWI77ryd8qyvF6v1nufgzF2vV4H5c7D4TBekBsPzQRwlVKy7jPGLpfL4/HQW+58PB6Py+UiGRN8P9BuPtFMgFzR7fv+crms9qCq67rL5SKRBQAAg0vrVOgkIE1TySSllF4ul0Gd1i4IIZfLRaKI+L6fpqnGErURgBCSWBr42F9AsZwPPlAk8yCOY/mOPQl6CHBdVzI3GWN5ni9sZZyDvu/zPJfsB1mWjdTtB6HnK7vdTrL053m+8pXnbxBC8jwXPQUA7HY7LQVpIIAf54qelmW52l1Xjq7rJLJpFEVaPAc0ECDZlNq2XaHEOR6Px0OiqGvZjecSEEWR6Dy97/uiKGZ+3zqKohDtXp7njTGsyjGXgCRJRI9ut9tKdN05YIzdbjfRU0nzR2IWAWEYijRDfpI15+PrAbcXvX0EIZxpK51FgEgSkI+aT4RkNs+cBOoEIIREw7+u64/QucaDUiryHeInz8pfVidAsv9UVaX82dVC0qg5W7EiAa7rimiv6/qDlN7x6PteNAkQQsqKseK/SXYec8M/iqLT6fT19aXLd3oqJE1T3oo1E4AxNrT6Z1m23+89z+MHPlY4oJSKxKFFCQAAiMzOhg5OEUKvLTRhlx8JUQMVHPE4VAgQjT7GmCEC/u5u13XnK0EKkLiLqU1KnQR0XWdC9RXd2phvBlAAd5h8+8g+AYZUX9FIhxBqPBgZD1EzFyLg9UbcHzBBAN91RU9FqjhCyNyVG1EzPc9T2AYm11LUsNe7ohohX+j5HbzX055XZ8imaUyYY7l//Nu+9n1/qu/Q5BkgIsDEqYtE3XviD6P8fr9/ds0Y7zw1iBqrMO0mEyCy/5ggII7jwUkdBMFTC/37xhm/c6G9YqLGKngNaZsBJtafkXIO3wlEgqmuw9tXiBq7BAEio4d2AqIoGmlg4TqayDFgprXyLUSNVbAIaSNAuwFu/H0m3u8SY4D2SSBqrE0C9KpgXLwZ//7r3vv2a3rVZpsEiKCXgKkOB4O7xaT7gYPQ2FgVRezt3zUuQa7rat0R3K7tSESAgiK2xoBNY6RPBVgx3g1iMgEi8nX5Sjq6l4snAAC6OBCNDYWlSVuv6RqzSZKYi1iTJImWgaKxhpNrI1rrddXJ6JVEXU61GmVxbQRoGVljApTNRBiG86u6RgK0XJ5aYJ/UMglEjV2CAJGn/3wCXNdd5qh9/iQQNVbBHjO5HqIy5kvuJqxmbzF/EogauwQBopbXKKUC30vaTd+hbxCRn+3KbRHdhPADsSdbXiHECB1nAVLYmORl8A4EcTS6RF7ab/ckXYE9FrAp5GeeGRhrs1B6K+Lbx/xptO+4YYlbqsqLqUgJQNOjhYkyR7V5h0dUnOCdzMnRn7NO1VvOdWDC65ubhrVHaYM9VCOUb3FJfWY8WcmWf4e1Aw2B7OgYMVHpMpbgZHX3PIVFqp5D5Y75f9Jtg77TVh1ekE0DrtCFMMV12VBq7mhl5sSe+VBKxkvVa8tbNXyD6OUSeKjKO32uS94b3YoN/oXHQ8ydFEoAuPC3wpdFwvpMyepllaJdIV3XwhiqUfzEFgYDlRzAS4w8vkbEEAIKLcmDAnBsYfhtjJPlgSmYnIZq+QQSc5CtPtXy0VVWlbkhRDAVsJ7sqKPVSDzgg7WmtrCCqZQP5kdKQhFjJfHZs1AIoFqKAPkBtj3Upe3lK6dZzbv2Zkjhq3Ac/7skvA8EkkTJL1dRNJQSBYtaLkt1LaO5z0MYKcQRSBjAFLwfkTfgzGgdxtHkKBrtgKwuS1/Hb6ywnaU1+hVS4g/ZD2sqknRaINK6z6vkMwTm7gnzzrkhd6krYYwMalQZHqMgBBDKnoqkPyWA1aC7kAcUjK/Kq1zEZwcMj+t4qQVuVIeiAmdWGVaxPrXq0tgpJjqLWlzvr+b5wDSAbjt9rbhpyGemeCntBEpZOTPDiNhPWWQyQ7/7sI/oIsPJQYuF0IPUoa9BJJ0Y4WrhCYjPwoopNuUk9XHdqeqRQYhlpXVTHUrBtUmK0b+lSw10C1qvTL5s7gYDc2ygWfP6XDCbi4yNF/h7ZqHrSTvSp7dxPHEMgiqphOvqEfmnLU72PdrGyxvI5gcp9TjfF5V/6Nc6i7THB9+5R4bDDTvffP/S0qCXN27Vz4+tUqFcnHXqXhPcvmQEOo3nZXcfXwoYB+jhYzqZ8qO7EaK+ceJNjRZHM8ow0WtqyeqcxHJNuGYgQ7DaGQh7j8nKg9D8zEEKSSbKS2wPQy4xpJ3XHKWD+Rtlj5DC/zRK4wOrOWh1OVBV1I5w3aK6nqGrbqtkcmJSJgpgd3XfbN7lS3kUBPtXxFYEwWkoXnxGFRLCDUhgGdtM76FsDzUBVdlHMzJ0JUH2RvmjL/vOFtNFYl4anB0z2wn3Y0+bBwRfQmYHS7SA3y/T3Dx9/w/eo+y9XAtzDmE0mXaKUzQs6/MH2QKqOvoz8gsxMDOaf3/Umn7sRR9R19Zl6m3U8m9b3ZhEeLWUDeRXNhTXqvTEK+1k/Stlel7IrgFw1p43ZRMgJ2WsCD9xR2ky1zd4HI5ZqLhlcKQ8JsP4NHZKyZJy6EyZxMEDJfFdP1hYsQuxqFoMO8q7y5Gi6O/4nRFgG7CKqvyzXPyuTCrU8OmDfeAUuVDTcEsNTwkA9gLtRJDsR9E1Lk4Rl9tdYkZ6OtfvpN8b7fTY0Mc2jzp7eW4b3a+dRvdGBu0Y2m5ixZpm9TpP93nQ3GrZ7hfAp5UqDRf0XFfnKTyPlSZlWsakTdnm6lFcrWc6J+nxWs37jCO5WDMfx7HQF+WIEAhn2vHkdPSvNhkb+rRvrfFvjW3w6xukduknpNrU8D0HnpJoIEmy/2pcLlUhBeqbVhw0x5m9pcqd+PQLPQX6+5dZ2wRAwOZj1NMOZ0tJQnRb36tiX5vmGaF0v2K9qsNHeH0+Ah4z3/dN7hvzKR3c78zFtcTtmf+GJWdJ4ALk+MhnOvQ2RpkD7lFkJ8XvhAfq7jJ+GfMi1pkb9eNBUPyqVBbPBTKqzv/ShJn4BmyKzlMh3EeQJG+zHHNS/V6/vVrZpwVhmsC1jRx3kD1kVU+dhtUcYF8/aorlu4uFGMbH6gt55YXWRdDyDeAxu+JdMJCkK7eKUzJt93bNvZ0JRFxQfmD+qkHTtYM8svbwU02kvEL3jJEV7uJJpL8n7VHt6dHjPbTdLoMJQMWwf54S0P3o5AfPnQx4e+QK6Bc7PRDuDLDmIzZnbnsgfWXwAGnixnYEhp2iPaTZ8SZGeNxm2DWUwNdQ9dw8lCiAp2+b+JqFHFBDwcdMBXfjthdRuDWyVNNfEJOzcd4Gq5aRAu27trzFrvs9vbqNfGDVg1u8J4fXmEbqC3LtsGP2L+nXthLdQUrDfGgPw81eZ7dA3/QQO1Xwa1Uo4rngjUCffdQ1wtz/pe3EX/2uc3mBfSSCfU8hs3R1S1v7h9E3TRg4K5QY/Wr/rkPrurU5PZrwZmhKJ/DS/T6+XpcTOmBGXo28/Z77+91VdVsbRIcnjw2sXE/J6lhqH2Gh3zIZt/1JAQgQnrT2V7+j5LTPnqZtZNqbs1hKFGutsWHOvjMsrE+4Y7/HNWo0Zm+8PDDV76pcJvW/eLPv1xT7oqWjOVi2bMIlFVc36JqwWrEaf3UjSbUwnzmsr5WtCH5Vvy/s3xqP63xtcLrRryGpaEizXyR+a4YMq7UbNDs9EBL94gXKlcPZhjvG+QsKRWs7gt/++gcR8DvDUsQfnO2lrrZbXdfu46zLMBsFwTP+aPjvtQbsq+UNeKMLP+3thPq5ySgaLHv2pQOQ7VRfRhy7sTqvfu3Y1eoFCgLelhcTBLIO0IsB4XN9mbUYc+mZugAbpRJ55WCYmKHVeAr6RlkqxWvELSeNaqG7Wbs6/aLgFxKR81Y4Fd3x2d/+4AAUJkrWjNf2VY53Y5bRQ5xmxNy0nYgzvpGlRHHbnZV6mEkMQHPd+PE6AqZ4MbQ3wZmWqJAHxWwi+EYkxAF/6wbLhQhz8CY2HoAcmPVAiLAtZ6DUqx8RgykWWDzAJ3HHXD5aCyiuKM9/zj0xB9ycDunw4Zm3eXdWBAIhOWYGe8NF1ZRRHNudxxGBqG2NaS8A0m6oQNDgGovLXCaIZS4tJ0Vl+D0uOezR5tJEfrMWk/0oD2A1mQOvoNS+xHyHmzGPa2c6yKoXY0fXZf5nzRO6HvxGjrT0S3QA7BM3HHQgWxHrDHb5b2ZnVu+zW+1W+R8SHXHVNmZFDE0MRp5RvcQYwWW/tSqu+HbF9xXAzD9d6fbKgMnK0K1r8F5ehKbYT1KZCO1PcNlUOxwG1l+NjsbjSa2t/4MQEfVrIXG2VfwAHbP1ggvRgl8ZhX1Sbq9N0N0CNdB/LTnsn6sGy5oamfyD8fsXDE0O5uO5Vzs5k0XmK96GQVb+gr8rvAjUe8k5ZwJdvDyh8MZfSPfLgJjNwgBfoJohP0aN0RSgdSl8OL4s8BXgmm5c/GhWDNXqgVvlrLoHMzXvlVrPVnBMqAVhNYB9nzs+xzJr7Nuv9lbgkBhNYn6F73VpP+Zxp8eoiFCGmXHs/Q7rAfiYvf8wN4N4YPQxOxnCKR7A5HeJsMnNhqVl2r1xoyFsfCqCPGKPmLHqRwGW/0CpWCOpw3RlDzfAy3vpaYJbU0LfqYyPzX8cAfP3hrdmyU8z6d2GNsl5bZ/zSqyfZaMZHXN6rKgJ8mZlcR8VvScYPtApXYlAGLrSq2YVqCMkLcdKUlpEdOmAjyG3WQCIXKrvDlIQm6RFoOiiFzVCjfD2/u2rBf2LpR+c3hoNBEhWfqqkrxvakwLJdRlx+zj2ATJh/6QL5PmCsVHtKPgCY/3gplN7+qFeqy1iqhlHCeYhk//QtM8gRVHlBvgxWakpOH9I4XCAtu+6tBuvgcp/3aOSyLsfLhykS5YK2f7hxq3VjnIzQlnWrvj2PFzHBBtkKNlWx9Lt4y9/yXbbY3MF+NoJaADAoCZQEfCBjSX5WIqYbg/1FE/3f2Zn2S5wEHFU5dA4h+EhJKUf9b5C/2LQy5yKiE4qnUa7+hR7fRoIAeAbIK7kR3C+1IDkq7DlN5aN/ggSHwXfyh43w8BrcQULxDGxzvOoR4j5P2oQ9Y37yMrqJuKj/zYXq9J4tL+BPuFkMf2Rlw+/0xsPtPN3PVX8R+2GQKrA9C1Tq6G1ggD3fB0Ls+ab15ZBh4gYBrijHDkWZ7N/mYmhAbKKRxYBxUq9kLnk9bSzXNq7fQXK9qKqDV5/dBWm3aH5Bv6+7SVXhQfA4TgAAAABJRU5ErkJggg==");
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The container hands back the same ImageView that instantiateItem returned, so this
            // cast holds.
            ImageView view = (ImageView) object;
            container.removeView(view);
            // Detached views join the end of the pool, and instantiateItem takes them from the
            // front, oldest first.
            mImageViewCacheList.add(view);
        }

    }

    /**
     * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Only the idle state restarts the timer. A drag has already paused it through the
            // touch listener, and the settling state leaves any pending tick unchanged.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    startImageTimerTask();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Syncs the timer's index with the shown page, so automatic advancing continues from
            // wherever a swipe left the pager.
            mImageIndex = position;
            // The indicator index is the page position minus one. For example, page 2 maps to
            // indicator 1, which gets the string setData gave the first indicator, while the loop
            // below gives every other indicator the second string.
            final int selected = position - 1;
            // imageCycleViewListener must be non-null, since it is called on every page change.
            imageCycleViewListener.onItemChange(selected);
            FileUtil.setAssetsImg(mContext, mImageViews[selected],
                    "iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABHNCSVQICAgIfAhkiAAAAiVJREFUSInF19FLU2EYx/Hv8wzXhYLLpd0EiVAai1Bz3gs27wVP/gsVqf0lTWr5L+SE3buE3aemhCNFkF10k9uxCXbRZOfpwilHsTzJdvxdnvfl/TxwOC+/IwTI07W1tt/V+oQiz0xIAn1ArLFcBfbEWPWwT7dikeX1kZHjq86Ufy0OFjZinlebM+Ql0B1kSIOKYhnVaHpzbKj63/CTldVpE0sDd4OAl+SHmMx9HU9+DARPZbORb/HedwIvrgmei8HCI7f0eslx6n+Fp7LZyE68N2sw2QzUh+T63ZLjx9W/YTt+P91sFMBgcvtO7/yFYU7yeOXzcxEufR9NG8CY3hofXTyDBwsbsbp3vAP0tBIG9iPa1r85NlRVAM+rzYWAAvQ0LCSRLUY1/us7Ab/TJqTsue33VLqOUiGiAN3SdZRSEU2FiAIgwoQKNhw2DDKsBg/Dh3mgQOcNwJ169Z7WRIHDG3APFdi9AXhXQdbDd+2Lmnn5sFlB8moHHXnADdEt1932ZS06iZpg78NSBftQdBI1BVCNpoH9ENxywzppIJtjQ1UzZlqtisnMafM8u0C2xkcXETKtU8n4G+e5m2ugUpoVyDXfJDdQKc36n52Dlxyn3u+WHIOFZqEGCxcbZmOYy9Mo9PNcvxLti8ls4ELvz2BhI1a34zcYr4B4QNBFyESk7e21fmH8Of1pE9EUZkmEPuB2Y/knxh4iq2Ze3g468kUnUbvqzD+pishpbEDPaAAAAABJRU5ErkJggg==");
            for (int i = 0; i < mImageViews.length; i++) {
                if (selected != i) {
                    FileUtil.setAssetsImg(mContext, mImageViews[i],
                            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAALNJREFUOI2lk1EKAVEYRs+MmrITmSkWZT3yQFmKwh4o4UnZgwfUdLwMjdsgd766L3/fOXW7/4Ugal8dqwf1Wp19NeuH/TqYqVO19HNKda52m+DlFzDMWs3qgtkf8DNTgETNgS3Q+Xi/5pTAIAVGETAVM0rUA9CLEAAcE/UGZD+rzbmnkeCb4NRCcE6BRQvBKlELYEPcMw6B6EWavVS2XeWaJO4zBaJcnahH9a5e1F01K8L+A0Vvhb0lYqIUAAAAAElFTkSuQmCC");
                }
            }
        }

    }

}
