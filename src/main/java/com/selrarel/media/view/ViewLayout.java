/*
 * A LinearLayout that hosts one ad view. setView hands the data list to a BaseWindowView, adds it,
 * and copies its layout width and height into static fields shared by every instance. The
 * constructor stores comeFrom but does not use dataList.
 */
package com.selrarel.media.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.selrarel.media.Bean.DataBean;

import java.util.List;

public class ViewLayout extends LinearLayout {

    private String mComeFrom = "";

    public static int viewWidth = 0;

    public static int viewHeight = 0;

    public ViewLayout(Context context,String comeFrom, List<DataBean> dataList) {
        super(context);
        this.mComeFrom = comeFrom;
    }

    protected void setView(BaseWindowView adView, List<DataBean> dataList) {
        if (adView != null) {
            adView.setData(dataList);
            addView(adView);
            // After addView the params are not null, but they may hold MATCH_PARENT or
            // WRAP_CONTENT codes rather than pixels.
            viewWidth = adView.getLayoutParams().width;
            viewHeight = adView.getLayoutParams().height;
        }
    }


}
