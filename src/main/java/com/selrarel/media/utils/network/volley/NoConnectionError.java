/*
 * NetworkError subtype, built either without a cause or wrapping a Throwable reason.
 */
package com.selrarel.media.utils.network.volley;

@SuppressWarnings("serial")
public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
