// Stand-in for xuezj's CardBanner (com.xuezj.cardbanner), which no registry here serves: loads
// one card's image into the view the banner shows it in.
package com.xuezj.cardbanner.imageloader;

import android.content.Context;
import android.widget.ImageView;

public interface CardImageLoader {
    void load(Context context, ImageView imageView, Object path);
}
