// Stand-in for youth's Banner (com.youth.banner), which no registry here serves: loads one
// banner image into the view the banner shows it in.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
