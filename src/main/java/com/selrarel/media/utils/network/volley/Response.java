package com.selrarel.media.utils.network.volley;

/**
 * Encapsulates a parsed response for delivery.
 *
 * @param <T> Parsed type of this response
 */
public class Response<T> {

    /** Callback interface for delivering parsed responses. */
    public interface Listener<T> {
        /** Called when a response is received. */
        public void onResponse(T response);
    }

    /** Callback interface for delivering error responses. */
    public interface ErrorListener {
        /**
         * Callback method that an error has been occurred with the
         * provided error code and optional user-readable message.
         */
        public void onErrorResponse(VolleyError error);
    }

    /** 返回值. */
    public final T result;

    /** 相应的缓存的实体. */
    public final Cache.Entry cacheEntry;

    /** 如果有错的话，错误错误. */
    public final VolleyError error;

    /** 暂时相应返回值的标示. */
    public boolean intermediate = false;


    /**
     * 返回一个成功的相应实例类.
     * @param result Parsed response object
     * @param cacheEntry Cache metadata for this response, or null in the case of no caching
     * @param <T> Type of the response object
     * @return Returns a new Response object.
     */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }


    /**
     * 返回一个失败的实例类型.
     */
    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    /** Returns whether this response is considered successful. */
    public boolean isSuccess() {
        // Success depends only on error. A success built with a null result still counts as
        // successful.
        return error == null;
    }


    /**
     * A successful response always has a null error. cacheEntry is null when nothing is cached.
     */
    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    /**
     * An error response never carries a result or a cache entry.
     */
    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
