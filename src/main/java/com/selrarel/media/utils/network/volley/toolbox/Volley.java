/*
 * Builds a RequestQueue whose Network sends each request over HttpURLConnection. For POST it
 * writes the parameters as a UTF-8 url-encoded form body. It then reads the whole body, from the
 * error stream for codes of 400 and above. Any non-2xx status becomes a ServerError carrying the
 * response. A socket timeout becomes TimeoutError and other I/O failures become NoConnectionError.
 */
package com.selrarel.media.utils.network.volley.toolbox;

import android.content.Context;

import com.selrarel.media.utils.network.volley.Network;
import com.selrarel.media.utils.network.volley.NetworkResponse;
import com.selrarel.media.utils.network.volley.NoConnectionError;
import com.selrarel.media.utils.network.volley.Request;
import com.selrarel.media.utils.network.volley.RequestQueue;
import com.selrarel.media.utils.network.volley.ServerError;
import com.selrarel.media.utils.network.volley.TimeoutError;
import com.selrarel.media.utils.network.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class Volley {

    /**
     * 创建请求队列：请求经 HttpURLConnection 发出，结果在主线程交付
     */
    public static RequestQueue newRequestQueue(Context context) {
        // The context is unused, and the returned queue still needs start before requests are
        // added.
        return new RequestQueue(new UrlConnectionNetwork());
    }

    private static class UrlConnectionNetwork implements Network {
        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                conn.setConnectTimeout(request.getTimeoutMs());
                conn.setReadTimeout(request.getTimeoutMs());
                // Parameters are read for every method but sent only for POST.
                Map<String, String> params = request.getParams();
                if (request.getMethod() == Request.Method.POST) {
                    // Example: a pair type = "a b" is encoded as type=a+b. Pairs are joined with &
                    // in the map's iteration order.
                    byte[] body = encodeParams(params).getBytes("UTF-8");
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                }
                int code = conn.getResponseCode();
                // Codes of 400 and above carry their body on the error stream. getErrorStream may
                // return null, which readAll treats as an empty body.
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                NetworkResponse response = new NetworkResponse(code, readAll(in));
                // Anything outside 200–299, including 3xx codes, fails with the body kept in the
                // error.
                if (code < 200 || code > 299) {
                    throw new ServerError(response);
                }
                return response;
            } catch (SocketTimeoutException e) {
                throw new TimeoutError();
            } catch (IOException e) {
                // Any other I/O failure, such as a refused connection or an unknown host, is
                // wrapped in NoConnectionError.
                throw new NoConnectionError(e);
            } finally {
                if (conn != null) conn.disconnect();
            }
        }

        private static String encodeParams(Map<String, String> params) throws IOException {
            StringBuilder sb = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // An ampersand goes before every pair but the first.
                    if (sb.length() > 0) sb.append('&');
                    // Keys and values are UTF-8 percent-encoded, and a null value is sent as
                    // empty, as in "key=".
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            }
            return sb.toString();
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A null stream yields an empty body.
            if (in == null) return out.toByteArray();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            in.close();
            return out.toByteArray();
        }
    }
}
