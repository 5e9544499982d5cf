/*
 * Loads a remote image into a rounded image view through the SDK's ImageFetcher, using the shared
 * ImageCache instance.
 */
package com.movie.beauty.manager;

import android.content.Context;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selrarel.media.imageloader.ImageCache;
import com.selrarel.media.imageloader.loader.ImageFetcher;

/**
 * 图片加载：交给 SDK 的 ImageFetcher / ImageCache
 */
public class ImageLoaderManager {

    /**
     * 先显示占位图，图片到达后替换
     */
    public static void displayRoundImageByUrl(Context context, RoundedImageView imageView, String url, int placeholderRes) {
        // The placeholder is set first so that a recycled view does not keep showing its previous
        // image while the new one loads.
        imageView.setImageResource(placeholderRes);
        ImageFetcher fetcher = new ImageFetcher(context);
        fetcher.setImageCache(ImageCache.getInstance(context));
        fetcher.loadImage(url, imageView, "");
    }
}
