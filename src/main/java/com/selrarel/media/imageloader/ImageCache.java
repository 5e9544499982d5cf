/*
 * Keeps decoded ad bitmaps in one process-wide LRU memory cache keyed by image URL. The cache
 * budget is counted in kilobytes, and the least recently used entries are evicted once it is
 * exceeded.
 */
package com.selrarel.media.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 广告图片的内存缓存（按图片地址），整个进程共用一个实例
 */
public class ImageCache {
    private static ImageCache sInstance;
    private final LruCache<String, Bitmap> mMemoryCache;

    private ImageCache() {
        // 最多占用可用内存的 1/8，按 KB 计
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts in KB and adds one, so even a tiny bitmap costs at least 1. For example,
                // a 100x100 ARGB_8888 bitmap of 40000 bytes counts as 39 + 1 = 40.
                return value.getByteCount() / 1024 + 1;
            }
        };
    }

    /**
     * The context argument is not used; synchronized so two threads cannot each create an
     * instance.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageCache();
        }
        return sInstance;
    }

    public Bitmap getBitmapFromMemCache(String url) {
        return mMemoryCache.get(url);
    }

    public void addBitmapToMemoryCache(String url, Bitmap bitmap) {
        mMemoryCache.put(url, bitmap);
    }

    public void clearMemoryCache() {
        mMemoryCache.evictAll();
    }
}
