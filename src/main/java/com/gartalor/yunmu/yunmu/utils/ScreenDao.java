/*
 * Returns the width in pixels from the display metrics of the context's resources.
 */
package com.gartalor.yunmu.yunmu.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenDao {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
