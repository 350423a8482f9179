/*
 * Initializes the xUtils x library with this application when the process starts.
 */
package com.gartalor.yunmu.yunmu;

import android.app.Application;

import org.xutils.x;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
