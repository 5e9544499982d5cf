/*
 * Shows an interstitial ad window built from the "dataList" intent extra. "showType" picks the
 * window style: "0" for InWindow and "1" for OutWindow. The background alpha comes from the
 * "alpha" extra. The close button cancels the view's animation, clears the image memory cache and
 * finishes the activity.
 */
package com.selrarel.media.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.imageloader.ImageCache;
import com.selrarel.media.view.BaseWindowView;
import com.selrarel.media.view.InWindow;
import com.selrarel.media.view.OutWindow;

import java.util.List;

/**
 * 插屏广告窗口
 */
public class WindowActivity extends Activity {

    private static final String TAG = "WindowADActivity";
    private List<DataBean> dataList;
    private Intent mIntent;
    /**
     * 0 to 255 opacity handed to the window view; 200 is used whenever the extra is missing, "0",
     * unparsable or gives a negative result.
     */
    int backgroundAlpha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIntent = getIntent();
        if (mIntent != null) {
            dataList = (List<DataBean>) mIntent.getSerializableExtra("dataList");
            if (dataList != null && dataList.size() > 0) {
                BaseWindowView baseWindowView = null;
                String showType = mIntent.getStringExtra("showType");
                String alpha = mIntent.getStringExtra("alpha");
                if (alpha == null || alpha.equals("") || alpha.equals("0")){
                    backgroundAlpha = 200;
                }else {
                    try {
                        // The extra is read as transparency, so "0.25" gives (1.0 - 0.25) * 255 =
                        // 191.25, truncated to 191; "1" gives 0, and "1.5" gives -127, which falls
                        // back to 200.
                        backgroundAlpha = (int)((1.0-Double.parseDouble(alpha)) * 255);
                        if (backgroundAlpha<0){
                            backgroundAlpha = 200;
                        }
                    }catch (Exception e){
                        backgroundAlpha = 200;
                    }
                }

                // Any other showType leaves baseWindowView null, so no content view is set and the
                // activity stays open with nothing on screen.
                if ("0".equals(showType)) {
                    baseWindowView = new InWindow(getApplicationContext(), backgroundAlpha) {
                        @Override
                        protected void onClickCloseButton() {
                            animation.cancel();
                            ImageCache.getInstance(mContext).clearMemoryCache();
                            finish();
                        }
                    };
                } else if ("1".equals(showType)) {
                    baseWindowView = new OutWindow(getApplicationContext(), backgroundAlpha) {
                        @Override
                        protected void onClickCloseButton() {
                            animation.cancel();
                            ImageCache.getInstance(mContext).clearMemoryCache();
                            finish();
                        }
                    };
                }
                if(baseWindowView != null) {
                    baseWindowView.setData(dataList);
                    setContentView(baseWindowView);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed on key down only; all other keys still get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
