package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.content.Context;
import android.view.Gravity;

/**
 * Sticker that shows text in an AutoResizeTextView, so the text grows and shrinks with the sticker.
 */
public class StickerTextView extends StickerView<AutoResizeTextView> {

    public StickerTextView(Context context) {
        super(context, new AutoResizeTextView(context));
        mainView.setGravity(Gravity.CENTER);
    }

    public void setText(String text) {
        mainView.setText(text);
    }

    public AutoResizeTextView getMainView() {
        return mainView;
    }
}
