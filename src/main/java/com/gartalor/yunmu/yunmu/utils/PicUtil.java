/*
 * Decodes an image file downsampled toward 480x800, and asks the media scanner to index a file so
 * it appears in the gallery.
 */
package com.gartalor.yunmu.yunmu.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

/**
 * 图片工具：缩小读取、加入系统相册
 */
public class PicUtil {

    /** 按不超过480x800的尺寸缩小读取图片 */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        // The sample size doubles while the next halving still leaves at least 480 wide and 800
        // high. For a 1920x3200 image: 2 gives 960x1600, 4 gives 480x800, and 8 would give
        // 240x400, so the loop stops at 4. For an unreadable file, the sizes are not positive and
        // it stays at 1.
        while (options.outWidth / (sampleSize * 2) >= 480 && options.outHeight / (sampleSize * 2) >= 800) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /** 通知媒体库扫描该图片，使其出现在相册中 */
    public static void galleryAddPic(Context context, String path) {
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(scan);
    }
}
