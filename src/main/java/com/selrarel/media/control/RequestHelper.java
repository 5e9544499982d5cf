/*
 * Sends form-encoded POST requests to the ad server. getADData asks for the ads of one type and
 * hands the text reply to a NetWorkAPI callback. upADStatistical reports a show or click and
 * ignores the reply. Both build a string map of parameters and queue a FormRequest through
 * ReVolleryHelper, which decodes the body as UTF-8 text and passes it to its listener.
 */
package com.selrarel.media.control;

import android.content.Context;

import com.selrarel.media.Bean.Common;
import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.StartSDK;
import com.selrarel.media.utils.network.NetWorkAPI;
import com.selrarel.media.utils.network.ReVolleryHelper;
import com.selrarel.media.utils.network.volley.NetworkResponse;
import com.selrarel.media.utils.network.volley.Request;
import com.selrarel.media.utils.network.volley.Response;
import com.selrarel.media.utils.network.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告服务器的请求：取广告数据、上报展示/点击统计
 */
public class RequestHelper {

    /**
     * 广告服务器地址，默认是本机
     */
    public static String AD_SERVER = "http://127.0.0.1:8091";

    /**
     * Uses the SDK-wide StartSDK.APPKEY as the app key.
     */
    public static void getADData(String type, NetWorkAPI netWorkAPI) {
        getADData(StartSDK.APPKEY, type, netWorkAPI);
    }

    /**
     * 取某一类型的广告，返回的 JSON 文本交给 onNetSuccess，失败交给 onNetFailed（都在主线程）
     */
    public static void getADData(String appKey, String type, final NetWorkAPI netWorkAPI) {
        Map<String, String> params = new HashMap<>();
        // The common parameters are copied first, each value converted with String.valueOf, so a
        // null value is sent as the text "null". The appKey and type put afterwards replace any
        // common entry with the same key.
        for (Map.Entry<String, Object> e : Common.getCommonParams().entrySet()) {
            params.put(e.getKey(), String.valueOf(e.getValue()));
        }
        params.put("appKey", appKey);
        params.put("type", type);
        ReVolleryHelper.addHttpRequest(new FormRequest(AD_SERVER + "/ad", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        netWorkAPI.onNetSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        netWorkAPI.onNetFailed(error);
                    }
                }));
    }

    /**
     * 上报广告统计，action 为 "show" 或 "click"
     */
    public static void upADStatistical(Context context, DataBean dataBean, String type, String action) {
        Map<String, String> params = new HashMap<>();
        params.put("appKey", StartSDK.APPKEY);
        params.put("type", type);
        params.put("action", action);
        params.put("id", dataBean.getId());
        params.put("token", dataBean.getToken());
        params.put("imgUrl", dataBean.getImgUrl());
        // Both listeners are null. FormRequest.deliverResponse skips a null listener and
        // Request.deliverError skips a null error listener, so the reply and any failure are
        // dropped.
        ReVolleryHelper.addHttpRequest(new FormRequest(AD_SERVER + "/stat", params, null, null));
    }

    /** POST 表单，返回文本 */
    private static class FormRequest extends Request<String> {
        private final Map<String, String> mParams;
        private final Response.Listener<String> mListener;

        FormRequest(String url, Map<String, String> params, Response.Listener<String> listener,
                    Response.ErrorListener errorListener) {
            super(Method.POST, url, errorListener);
            mParams = params;
            mListener = listener;
        }

        @Override
        public Map<String, String> getParams() {
            // Returns the map given to the constructor; the network layer url-encodes it into the
            // POST body.
            return mParams;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                // The body is always decoded as UTF-8, whatever charset the server declares, and
                // null is passed where a cache entry would go.
                return Response.success(new String(response.data, "UTF-8"), null);
            } catch (UnsupportedEncodingException e) {
                return Response.error(new VolleyError(e));
            }
        }

        @Override
        protected void deliverResponse(String response) {
            // A null listener is allowed because upADStatistical passes none.
            if (mListener != null) {
                mListener.onResponse(response);
            }
        }
    }
}
