/*
 * Shows a network image in an ImageView. A cached bitmap is shown at once; otherwise a Base64
 * placeholder is shown and the download runs on a three-thread pool. A finished bitmap is put in
 * the ImageCache, when one is set, and posted to the main thread. There REQUESTS decides whether
 * the view still wants that URL. loadImage touches REQUESTS and the view, so it must run on the
 * main thread.
 */
package com.selrarel.media.imageloader.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.selrarel.media.imageloader.ImageCache;
import com.selrarel.media.utils.FileUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 从网络加载图片到 ImageView：先显示默认图（Base64 PNG），图片到达后在主线程显示，并放入 ImageCache
 */
public class ImageFetcher {
    private static final String TAG = "ImageFetcher";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /** 每个 ImageView 最后请求的地址，只在主线程读写；旧请求晚到时不覆盖新图 */
    private static final Map<ImageView, String> REQUESTS = new WeakHashMap<>();

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageCache mImageCache;

    public ImageFetcher(Context context) {
        mContext = context;
    }

    public void setImageCache(ImageCache imageCache) {
        mImageCache = imageCache;
    }

    public void loadImage(final String url, final ImageView imageView, String defaultImg) {
        // Recorded first, even for an empty or null URL, so an earlier download still in flight
        // for this view finds a different URL and is not shown.
        REQUESTS.put(imageView, url);
        // The cache is skipped when none is set or when the URL is null or empty.
        Bitmap cached = mImageCache == null || TextUtils.isEmpty(url) ? null : mImageCache.getBitmapFromMemCache(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // setAssetsImg leaves the view unchanged if the placeholder data cannot be decoded.
        FileUtil.setAssetsImg(mContext, imageView, defaultImg);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                // The bitmap is cached even when the view has moved on, so a later request for the
                // same URL hits the cache.
                if (mImageCache != null) {
                    mImageCache.addBitmapToMemoryCache(url, bitmap);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: the view asked for A and then B, and A arrives last. REQUESTS
                        // holds B, so A is not shown over B.
                        if (url.equals(REQUESTS.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200 yields null, which leaves the placeholder in place.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                // decodeStream returns null for data that is not an image, which also leaves the
                // placeholder.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Failures are logged and returned as null rather than thrown, because the caller runs
            // on a pool thread.
            Log.w(TAG, "load failed: " + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
