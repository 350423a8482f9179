/* Stand-in for Banner 1.4's image loader (com.youth.banner), which no registry here serves: the app puts each picture into its view. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
