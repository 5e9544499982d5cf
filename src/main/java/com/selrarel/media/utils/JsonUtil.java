/*
 * Wraps JSON so that a null input, or any exception during conversion, gives null; exceptions are
 * logged under the class name.
 */
package com.selrarel.media.utils;

import android.util.Log;

public class JsonUtil {

    private static final String TAG = JsonUtil.class.getSimpleName();

    public static <T> T fromJson(String json, Class<T> clazz) {
        T object = null;
        try {
            if (json != null) object = JSON.toObject(json, clazz);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        // Callers must null-check the result, since a parse failure and a null input look the
        // same.
        return object;
    }

    public static String toJson(Object obj) {
        String json = null;
        try {
            if (obj != null) json = JSON.toJson(obj);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return json;
    }
}
