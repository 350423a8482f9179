/* Part of the KJFrame stand-in (see Core): the image cache. */
package org.kymjs.kjframe;

import java.io.File;

import org.kymjs.kjframe.utils.FileUtils;

public class KJBitmap {

    /** Deletes the cached images in KJLibrary/cache. */
    public void cleanCache() {
        File[] files = new File(FileUtils.getSDCardPath(), "KJLibrary/cache").listFiles();
        if (files == null) return;
        for (File f : files) {
            f.delete();
        }
    }
}
