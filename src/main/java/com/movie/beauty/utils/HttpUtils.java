/*
 * Runs GET requests on one shared OkHttp client with 10-second connect and read timeouts. Every
 * outcome goes to the StringCallback through a single main-looper Handler: the body on success, or
 * an error for a network failure, a non-2xx status or a failed body read. The callback therefore
 * never runs on OkHttp's worker threads.
 */
package com.movie.beauty.utils;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求（okhttp），结果在主线程交给 StringCallback
 */
public class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** GET url；tag 非空时作为请求的 tag */
    public static void getStringAsync(String url, String tag, final StringCallback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        // An empty tag is treated like null, so the request gets no tag.
        if (tag != null && !tag.isEmpty()) {
            builder.tag(tag);
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException so it takes the same error path as a
                    // network failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The body is read fully on the worker thread before posting, while the
                    // response is still open.
                    final String body = response.body().string();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    error(call, e, callback);
                } finally {
                    // Closing in finally releases the connection after success, after an HTTP
                    // error and after a failed body read.
                    response.close();
                }
            }
        });
    }

    private static void error(final Call call, final Exception e, final StringCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }
}
