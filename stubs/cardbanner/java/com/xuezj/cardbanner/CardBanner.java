// Stand-in for xuezj's CardBanner (com.xuezj.cardbanner), which no registry here serves: the
// banner stand-in (com.youth.banner.Banner) does the turning and the clicks; this class gives it
// the card banner's names, ImageData items and CardImageLoader.
package com.xuezj.cardbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xuezj.cardbanner.imageloader.CardImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class CardBanner extends Banner {
    public interface OnItemClickListener {
        void onItem(int position);
    }

    public CardBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBannerStyle(NOT_INDICATOR);
    }

    public CardBanner setDatas(List<ImageData> datas) {
        setImages(datas);
        return this;
    }

    public CardBanner setCardImageLoader(final CardImageLoader loader) {
        setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                loader.load(context, imageView, ((ImageData) path).getImage());
            }
        });
        return this;
    }

    public CardBanner setPlay(boolean play) {
        isAutoPlay(play);
        return this;
    }

    @Override
    public CardBanner setDelayTime(int delayTime) {
        super.setDelayTime(delayTime);
        return this;
    }

    @Override
    public CardBanner start() {
        super.start();
        return this;
    }

    public CardBanner setOnItemClickListener(final OnItemClickListener listener) {
        setOnBannerListener(listener::onItem);
        return this;
    }
}
