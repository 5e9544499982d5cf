/*
 * Callback through which feed ad items are handed to the host app.
 */
package com.selrarel.media.InterFace;

import com.selrarel.media.Bean.DataBean;

import java.util.List;

public interface IFStreamDataListener {
    /**
     * 收到信息流广告数据（可能为空列表），在主线程回调
     */
    void onIFStreamData(List<DataBean> dataList);
}
