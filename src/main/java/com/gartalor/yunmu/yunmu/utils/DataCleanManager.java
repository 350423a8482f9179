/*
 * Deletes everything inside the app's databases directory and its internal cache directory, but
 * keeps the two directories themselves.
 */
package com.gartalor.yunmu.yunmu.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的数据库与内部缓存
 */
public class DataCleanManager {

    public static void cleanDatabases(Context context) {
        // The parent of any database path is the databases directory; "x" only serves to build
        // such a path.
        File db = context.getDatabasePath("x").getParentFile();
        deleteFilesIn(db);
    }

    public static void cleanInternalCache(Context context) {
        deleteFilesIn(context.getCacheDir());
    }

    /** 删除目录下的文件（保留目录本身） */
    static void deleteFilesIn(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Recursing first empties a subdirectory, because File.delete fails on a non-empty
            // directory; for a plain file, listFiles gives null and the call returns at once.
            deleteFilesIn(f);
            f.delete();
        }
    }
}
