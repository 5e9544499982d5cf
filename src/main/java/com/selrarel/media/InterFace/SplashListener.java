/*
 * Callback the host app implements to learn when the splash ad is over.
 */
package com.selrarel.media.InterFace;

public interface SplashListener {
    /**
     * 开屏广告结束（倒计时完、跳过，或没有广告可展示）
     */
    void Finish();
}
