/* Part of the KJFrame stand-in (see org.kymjs.kjframe.Core). */
package org.kymjs.kjframe.utils;

import android.os.Environment;

public final class FileUtils {

    private FileUtils() {
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
