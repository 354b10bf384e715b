package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.content.Context;
import android.view.Gravity;

/**
 * Sticker that shows text in an AutoResizeTextView, so the text grows and shrinks with the sticker.
 */
public class StickerTextView extends StickerView {
    private final AutoResizeTextView textView;

    public StickerTextView(Context context) {
        this(context, new AutoResizeTextView(context));
    }

    private StickerTextView(Context context, AutoResizeTextView textView) {
        super(context, textView);
        this.textView = textView;
        textView.setGravity(Gravity.CENTER);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public AutoResizeTextView getMainView() {
        return textView;
    }
}
