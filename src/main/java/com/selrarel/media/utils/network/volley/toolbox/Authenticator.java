package com.selrarel.media.utils.network.volley.toolbox;

import com.selrarel.media.utils.network.volley.AuthFailureError;

/**
 * Authentication 操作类.
 */
public interface Authenticator {
    /**
     * 同步返回最新的认证的token。
     */
    public String getAuthToken() throws AuthFailureError;

    /**
     * 对于一个已经失败的认证 token， 在ＡｕｔｈＥｒｒｏｒ发生的时候需要invalidate掉。
     * 这里也就是当请求完成到服务器获取最新的token。
     */
    public void invalidateAuthToken(String authToken);
}
