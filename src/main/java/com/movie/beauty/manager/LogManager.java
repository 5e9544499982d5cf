/*
 * Logs formatted messages under one tag; a literal percent sign in the format must be written as
 * %%.
 */
package com.movie.beauty.manager;

import android.util.Log;

/**
 * 日志：参数按 String.format 填入
 */
public class LogManager {

    private static final String TAG = "MovieBeauty";

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
