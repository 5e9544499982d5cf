/*
 * Finds a child view by id, typed as the caller expects.
 */
package com.movie.beauty.utils;

import android.view.View;

public class ViewUtil {

    public static <V extends View> V findView(View root, int id) {
        return root.findViewById(id);
    }
}
