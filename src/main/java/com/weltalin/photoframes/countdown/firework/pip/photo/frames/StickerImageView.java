package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.content.Context;
import android.widget.ImageView;

/**
 * Sticker that shows an image, such as an emoji, in its main view.
 */
public class StickerImageView extends StickerView {
    private final ImageView imageView;

    public StickerImageView(Context context) {
        this(context, new ImageView(context));
    }

    private StickerImageView(Context context, ImageView imageView) {
        super(context, imageView);
        this.imageView = imageView;
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }
}
