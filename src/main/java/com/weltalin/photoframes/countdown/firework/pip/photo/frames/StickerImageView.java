package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.content.Context;
import android.widget.ImageView;

/**
 * Sticker that shows an image, such as an emoji, in its main view.
 */
public class StickerImageView extends StickerView<ImageView> {

    public StickerImageView(Context context) {
        super(context, new ImageView(context));
    }

    public void setImageResource(int resId) {
        mainView.setImageResource(resId);
    }
}
