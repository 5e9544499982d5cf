/*
 * Holds the in-app and out-of-app windows and their layout parameters as static state that any
 * class can read; each stays null until its window is added.
 */
package com.selrarel.media.control;

import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 插屏窗口（应用内 In / 应用外 Out）加到 WindowManager 上的布局和它的参数；未添加时为 null
 */
public class Manager_InOut {
    public static ViewGroup mWindowIn;
    public static ViewGroup mWindowOut;
    public static WindowManager.LayoutParams mWindowParamsIn;
    public static WindowManager.LayoutParams mWindowParamsOut;
}
