package com.movie.beauty.utils;

import android.view.View;

public class ViewUtil {

    @SuppressWarnings("unchecked")
    public static <V extends View> V findView(View root, int id) {
        return (V) root.findViewById(id);
    }
}
