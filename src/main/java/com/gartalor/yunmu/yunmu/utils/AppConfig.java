/*
 * Reads and edits a properties file named "config" inside the app's private "config" directory.
 * Each getAppConfig call builds a new instance that points at the same file. get reads the file
 * again on every call and returns an empty Properties when the file is absent or cannot be read.
 * remove loads the file, drops the given keys and rewrites the whole file.
 */
package com.gartalor.yunmu.yunmu.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 应用配置：保存在应用私有目录 config/config 中的属性文件
 */
public class AppConfig {

    private static final String APP_CONFIG = "config";
    private final File file;

    private AppConfig(Context context) {
        // Context.getDir creates the directory when it does not exist, so the file's parent is
        // always present.
        file = new File(context.getDir(APP_CONFIG, Context.MODE_PRIVATE), APP_CONFIG);
    }

    public static AppConfig getAppConfig(Context context) {
        return new AppConfig(context);
    }

    public Properties get() {
        Properties props = new Properties();
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                props.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return props;
    }

    public void remove(String... keys) {
        Properties props = get();
        for (String key : keys) {
            props.remove(key);
        }
        // The file is rewritten even when none of the keys was present, which also creates it if
        // it was missing.
        try (FileOutputStream out = new FileOutputStream(file)) {
            props.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
