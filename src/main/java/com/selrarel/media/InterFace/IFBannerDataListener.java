/*
 * Callback through which feed-banner ad items are handed to the host app.
 */
package com.selrarel.media.InterFace;

import com.selrarel.media.Bean.DataBean;

import java.util.List;

public interface IFBannerDataListener {
    /**
     * 收到信息流 Banner 广告数据（可能为空列表），在主线程回调
     */
    void onIFBannerData(List<DataBean> dataList);
}
