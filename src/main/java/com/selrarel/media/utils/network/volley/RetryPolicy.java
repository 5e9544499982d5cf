package com.selrarel.media.utils.network.volley;

/**
 * Retry policy for a request.
 */
public interface RetryPolicy {

    /**
     * 返回重试机制当前的超时时间（单位是毫秒的）.
     */
    public int getCurrentTimeout();

    /**
     * 返回当前尝试请求的次数.
     */
    public int getCurrentRetryCount();


    /**
     * 重试当前的方案尝试，当异常信息发生的时候。
     * @param error 异常
     * @throws VolleyError  重试失败或者终止后，抛出异常
     */
    public void retry(VolleyError error) throws VolleyError;
}
