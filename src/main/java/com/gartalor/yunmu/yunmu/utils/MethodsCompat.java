/*
 * Returns the app's external cache directory from the context; Android gives null when external
 * storage is not available.
 */
package com.gartalor.yunmu.yunmu.utils;

import android.content.Context;

import java.io.File;

/**
 * 按系统版本调用的方法
 */
public class MethodsCompat {

    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }
}
