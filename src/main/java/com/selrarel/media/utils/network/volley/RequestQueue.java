/*
 * Runs each added request on a pool of four worker threads. The Network performs the request, the
 * request parses the response, and the result or error goes to MainThreadDelivery, which posts it
 * to the main looper. start must be called before add, because the pool is created there.
 */
package com.selrarel.media.utils.network.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求队列：start 之后，加入的请求在工作线程上经 Network 执行，结果在主线程交付
 */
public class RequestQueue {
    private static final int THREAD_POOL_SIZE = 4;

    private final Network mNetwork;
    private final ResponseDelivery mDelivery;
    private ExecutorService mDispatchers;

    public RequestQueue(Network network) {
        mNetwork = network;
        mDelivery = new MainThreadDelivery();
    }

    public void start() {
        // Calling start again keeps the existing pool.
        if (mDispatchers == null) {
            mDispatchers = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        }
    }

    public <T> Request<T> add(final Request<T> request) {
        // mDispatchers is null until start has run, so add requires a started queue.
        mDispatchers.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NetworkResponse networkResponse = mNetwork.performRequest(request);
                    Response<T> response = request.parseNetworkResponse(networkResponse);
                    // A parse that returns an error response is delivered as an error, not as a
                    // result.
                    if (response.isSuccess()) {
                        mDelivery.postResponse(request, response);
                    } else {
                        mDelivery.postError(request, response.error);
                    }
                } catch (VolleyError error) {
                    // A failure in performRequest skips parsing and goes straight to the request's
                    // error listener.
                    mDelivery.postError(request, error);
                }
            }
        });
        return request;
    }

    /** 在主线程交付结果和错误 */
    private static class MainThreadDelivery implements ResponseDelivery {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void postResponse(Request<?> request, Response<?> response) {
            postResponse(request, response, null);
        }

        @Override
        public void postResponse(final Request<?> request, final Response<?> response, final Runnable runnable) {
            // The unchecked cast in run holds because the response came from the same request's
            // parseNetworkResponse.
            mHandler.post(new Runnable() {
                @Override
                @SuppressWarnings("unchecked")
                public void run() {
                    ((Request<Object>) request).deliverResponse(response.result);
                    // The optional runnable runs after delivery, also on the main thread.
                    if (runnable != null) runnable.run();
                }
            });
        }

        @Override
        public void postError(final Request<?> request, final VolleyError error) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    request.deliverError(error);
                }
            });
        }
    }
}
