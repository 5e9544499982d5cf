/*
 * Holds one process-wide RequestQueue, which is created and started on the first init call.
 * addHttpRequest queues requests onto it only after init has run.
 */
package com.selrarel.media.utils.network;

import android.content.Context;
import android.util.Log;

import com.selrarel.media.utils.network.volley.Request;
import com.selrarel.media.utils.network.volley.RequestQueue;
import com.selrarel.media.utils.network.volley.toolbox.Volley;

/**
 * Volley 网络请求操作类
 * 
 */
public class ReVolleryHelper {
    private static ReVolleryHelper INSTANCE;

    private static final String TAG = "ReVolleryHelper";

    /**
     * Set together with INSTANCE inside init, so it is true exactly when INSTANCE is non-null.
     */
    private static boolean inited = false;

    private RequestQueue mRequestQueue;

    private ReVolleryHelper(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
        mRequestQueue.start();
    }

    public static synchronized  void init(Context pContext) {
        if (INSTANCE == null) {
            INSTANCE = new ReVolleryHelper(pContext);
            inited = true;
            Log.i(TAG, "init ReVolleryHelper.");
        } else {
            // Later calls keep the first instance and the Context it was built with.
            Log.w(TAG, "already inited ReVolleryHelper.");
        }
    }

    public static synchronized void addHttpRequest(Request<?> paramRequest) {
        if (!inited) {
            // Requests added before init are logged and dropped, not queued.
            Log.w(TAG, "not inited ReVolleryHelper.");
        } else {
	        INSTANCE.mRequestQueue.add(paramRequest);
	    }
    }
}
