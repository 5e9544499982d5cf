package com.selrarel.media.utils.network.volley.toolbox;

import com.selrarel.media.utils.network.volley.AuthFailureError;
import com.selrarel.media.utils.network.volley.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * An HTTP stack abstraction.
 */
public interface HttpStack {
    /**
     * 执行HTTP请求
     * @param request the request to perform
     * @param additionalHeaders 需要用到的额外的头部信息
     * @throws IOException if the request could not be executed
     */
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
        throws IOException, AuthFailureError;
}
