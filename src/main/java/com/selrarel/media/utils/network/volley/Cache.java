package com.selrarel.media.utils.network.volley;

import java.util.Map;

/**
 * 缓存接口；这里只用到缓存实体
 */
public interface Cache {

    /** 一条缓存的数据和它的元数据 */
    class Entry {
        public byte[] data;
        public Map<String, String> responseHeaders;
    }
}
