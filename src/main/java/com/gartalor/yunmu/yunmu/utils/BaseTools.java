/*
 * Gives the running device's Android API level as an int.
 */
package com.gartalor.yunmu.yunmu.utils;

import android.os.Build;

public class BaseTools {

    /** 系统版本（API level） */
    public static int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }
}
