/*
 * Base class of a queued network request. The method, URL and error listener are fixed at
 * construction. Subclasses supply the POST parameters, turn the raw body into a typed result on a
 * worker thread, and deliver that result. Errors reach the optional error listener through
 * deliverError.
 */
package com.selrarel.media.utils.network.volley;

import java.util.Map;

/**
 * 一个网络请求：地址、方法、POST 参数，以及返回数据的解析和回调
 *
 * @param <T> 解析后的返回类型
 */
public abstract class Request<T> {

    /** 请求方法 */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    /** POST 表单参数，默认没有 */
    public Map<String, String> getParams() throws AuthFailureError {
        // Null means no form body; the network layer then sends an empty POST body.
        return null;
    }

    public int getTimeoutMs() {
        // Used for both the connect and the read timeout, so each phase may take up to 10 seconds.
        return 10000;
    }

    /** 在工作线程中解析返回数据 */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** 在主线程中交付解析结果 */
    protected abstract void deliverResponse(T response);

    /** 在主线程中交付错误 */
    public void deliverError(VolleyError error) {
        // A null error listener is allowed; errors are then dropped.
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
