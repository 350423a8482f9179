/*
 * Adds up the bytes under a file or directory tree and turns a byte count into short text with two
 * decimals.
 */
package com.gartalor.yunmu.yunmu.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtil {

    /** 目录（或文件）的总大小，不存在时为 0 */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) return 0;
        if (dir.isFile()) return dir.length();
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null for a directory that cannot be read, and such a directory then
        // counts as 0.
        if (files != null) {
            for (File f : files) {
                size += getDirSize(f);
            }
        }
        return size;
    }

    /** 转换文件大小，如 1.50KB、2.00MB */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The thresholds choose the unit; for example, 1536 is below 1048576, so it becomes 1536 /
        // 1024.0 = "1.50KB".
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return df.format(size / 1024.0) + "KB";
        if (size < 1024 * 1024 * 1024) return df.format(size / 1048576.0) + "MB";
        return df.format(size / 1073741824.0) + "G";
    }
}
