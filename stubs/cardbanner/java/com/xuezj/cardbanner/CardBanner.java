// Stand-in for xuezj's CardBanner (com.xuezj.cardbanner), which no registry here serves: one
// inset, card-like ImageView that shows each ImageData through the CardImageLoader in turn.
package com.xuezj.cardbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xuezj.cardbanner.imageloader.CardImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CardBanner extends FrameLayout {
    public interface OnItemClickListener {
        void onItem(int position);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView imageView;
    private List<ImageData> datas = new ArrayList<>();
    private CardImageLoader imageLoader;
    private boolean play = true;
    private int delayTime = 3000;
    private boolean started;
    private OnItemClickListener listener;
    private int current;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (datas.size() > 1) {
                show((current + 1) % datas.size());
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public CardBanner(Context context) {
        this(context, null);
    }

    public CardBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int inset = (int) (16 * context.getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(inset, inset / 2, inset, inset / 2);
        addView(imageView, params);
        setOnClickListener(v -> {
            if (listener != null && !datas.isEmpty()) {
                listener.onItem(current);
            }
        });
    }

    public CardBanner setDatas(List<ImageData> datas) {
        this.datas = datas == null ? new ArrayList<ImageData>() : datas;
        return this;
    }

    public CardBanner setCardImageLoader(CardImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public CardBanner setPlay(boolean play) {
        this.play = play;
        return this;
    }

    public CardBanner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public CardBanner setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public CardBanner start() {
        started = true;
        handler.removeCallbacks(turn);
        if (datas.isEmpty()) {
            imageView.setImageDrawable(null);
            return this;
        }
        show(0);
        schedule();
        return this;
    }

    private void schedule() {
        if (started && play && datas.size() > 1) {
            handler.postDelayed(turn, delayTime);
        }
    }

    private void show(int position) {
        current = position;
        if (imageLoader != null) {
            imageLoader.load(getContext(), imageView, datas.get(position).getImage());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(turn);
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
