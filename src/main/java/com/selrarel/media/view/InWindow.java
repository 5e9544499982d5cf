/*
 * Window view that fades in over a translucent black background and takes its layout params and
 * owning view from static fields of Manager_InOut. Closing cancels the animation, removes the
 * parent ViewLayout from the WindowManager and clears Manager_InOut.mWindowIn.
 */
package com.selrarel.media.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import com.selrarel.media.control.Manager_InOut;

public class InWindow extends BaseWindowView {

    /**
     * Alpha of the black background, from 0 (transparent) to 255 (opaque). It is 200 unless the
     * alpha constructor supplies another value.
     */
    private int mBackgroundAlpha = 200;

    public InWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InWindow(Context context, int alpha) {
        this(context, null);
        mBackgroundAlpha = alpha;
    }

    public InWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void initAnimation() {
        animation = new AlphaAnimation(0.0f, 1.0f);
        // 10000 ms, so the fade from fully transparent to fully opaque takes ten seconds.
        animation.setDuration(10000);
    }

    @Override
    protected void setBackground() {
        setBackgroundColor(Color.BLACK);
        getBackground().setAlpha(mBackgroundAlpha);
        super.setBackground();
    }

    @Override
    protected String getComneFrom() {
        return "0";
    }

    @Override
    protected void onClickCloseButton() {
        animation.cancel();
        // The parent must be a ViewLayout. Removing the parent rather than this view takes the
        // whole window off the screen.
        ViewLayout viewLayout = (ViewLayout) this.getParent();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.removeView(viewLayout);
        Manager_InOut.mWindowIn = null;
    }

    @Override
    protected WindowManager.LayoutParams getViewParams() {
        return Manager_InOut.mWindowParamsIn;
    }

    @Override
    protected ViewGroup getViewType() {
        return Manager_InOut.mWindowIn;
    }

    @Override
    protected void closeAnimation() {
        // The close image gets this same AlphaAnimation instance, which starts immediately and
        // before the base class's close handling runs.
        mCloseImg.setAnimation(animation);
        animation.startNow();
        super.closeAnimation();
    }

}
