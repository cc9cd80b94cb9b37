// Stand-in for xuezj's CardBanner (com.xuezj.cardbanner), which no registry here serves: one
// card's image (a URL, resource id or anything the CardImageLoader understands).
package com.xuezj.cardbanner;

public class ImageData {
    private Object image;

    public Object getImage() {
        return image;
    }

    public void setImage(Object image) {
        this.image = image;
    }
}
