/*
 * Checked exception for failed requests. networkResponse holds the status and body when a server
 * reply exists, and is null for errors built from a cause or with no arguments.
 */
package com.selrarel.media.utils.network.volley;

/**
 * Exception style class encapsulating Volley errors
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
