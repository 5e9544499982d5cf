/*
 * Carries an HTTP status code and the raw body bytes read from the connection; both are set once
 * in the constructor.
 */
package com.selrarel.media.utils.network.volley;

/**
 * 网络请求返回的状态码和数据
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;

    public NetworkResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
