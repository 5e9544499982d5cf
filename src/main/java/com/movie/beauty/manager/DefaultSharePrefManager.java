/*
 * Static helpers over the app's default SharedPreferences, looked up through BGApplication on each
 * call, so they work only after the application's onCreate has set its instance.
 */
package com.movie.beauty.manager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.movie.beauty.application.BGApplication;

/**
 * 应用默认的 SharedPreferences
 */
public class DefaultSharePrefManager {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(BGApplication.getInstance());
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        // apply writes to disk in the background, but a get right after it already sees the new
        // value in memory.
        prefs().edit().putInt(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
