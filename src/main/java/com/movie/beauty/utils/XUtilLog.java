/*
 * Forwards info-level messages to Android's Log under the given tag.
 */
package com.movie.beauty.utils;

import android.util.Log;

public class XUtilLog {

    public static void log_i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
