/*
 * Configures a BaseWindowView for the window held in Manager_InOut.mWindowOut. It uses a black
 * background at adjustable alpha, 200 unless the alpha constructor overrides it, and a ten-second
 * fade-in for the close image. Its close handler removes the parent ViewLayout from the
 * WindowManager and clears the static reference.
 */
package com.selrarel.media.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import com.selrarel.media.control.Manager_InOut;

public class OutWindow extends BaseWindowView {
    private int mBackgroundAlpha = 200;

    public OutWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OutWindow(Context context, int alpha) {
        this(context, null);
        // Assigned after this(...) returns, so any setBackground run during construction still
        // sees the default 200.
        mBackgroundAlpha = alpha;
    }

    public OutWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void initAnimation() {
        // 动画效果
        animation = new AlphaAnimation(0f, 1f);// 透明度由0到1
        // 10000 ms, so the close image goes from transparent to opaque over ten seconds once
        // closeAnimation starts it.
        animation.setDuration(10000);// 设置播放时间
        super.initAnimation();
    }

    @Override
    protected void setBackground() {
        // 背景色
        setBackgroundColor(Color.BLACK);
        // Alpha ranges from 0 to 255; 200 gives about 78% opacity.
        getBackground().setAlpha(mBackgroundAlpha);// 设置透明度
        super.setBackground();
    }

    @Override
    protected String getComneFrom() {
        return "1";
    }

    @Override
    protected void onClickCloseButton() {
        // 清除动画
        animation.cancel();
        // 从窗口移除父布局
        ViewLayout view = (ViewLayout) getParent();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(view);
        // Clearing the static reference makes getViewType return null after the window is closed.
        Manager_InOut.mWindowOut = null;
    }

    @Override
    protected WindowManager.LayoutParams getViewParams() {
        return Manager_InOut.mWindowParamsOut;
    }

    @Override
    protected ViewGroup getViewType() {
        return Manager_InOut.mWindowOut;
    }

    @Override
    protected void closeAnimation() {
        mCloseImg.setAnimation(animation);
        animation.startNow();
        super.closeAnimation();
    }
}
