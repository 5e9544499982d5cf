// Stand-in for okhttputils' StringCallback (the library is not served). HttpUtils calls it on the
// main thread: onResponse with the body of a successful answer, onError otherwise.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
