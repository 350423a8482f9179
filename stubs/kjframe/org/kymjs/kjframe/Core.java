/*
 * Stand-in for KJFrame (org.kymjs.kjframe), a library that no registry here serves: not the real one.
 * Only what SetUpActivity calls: the image cache, kept in KJLibrary/cache on the SD card, and its clearing.
 */
package org.kymjs.kjframe;

public final class Core {
    private static final KJBitmap BITMAP = new KJBitmap();

    private Core() {
    }

    public static KJBitmap getKJBitmap() {
        return BITMAP;
    }
}
