package com.selrarel.media.utils.network.volley;

/**
 * 缓存接口；这里只用到缓存实体的类型（请求不缓存）
 */
public interface Cache {

    /** 一条缓存 */
    class Entry {
    }
}
