package com.selrarel.media.utils.network.volley;

/**
 * Indicates that there was a socket timeout while trying to read or write.
 */
@SuppressWarnings("serial")
public class TimeoutError extends VolleyError {}
