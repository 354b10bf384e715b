package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * TextView whose text size is the largest one, in whole pixels, at which the text fits in its
 * width and height. The size is fitted again when the view size or the text changes.
 */
public class AutoResizeTextView extends AppCompatTextView {

    public AutoResizeTextView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    private void fitText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        CharSequence text = getText();
        if (width <= 0 || height <= 0 || text == null || text.length() == 0) {
            return;
        }
        // Binary search over sizes 1..height px; a line is never shorter than its text size.
        TextPaint paint = new TextPaint(getPaint());
        int low = 1, high = height, best = 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (fits(text, paint, mid, width, height)) {
                best = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, best);
    }

    @SuppressWarnings("deprecation")
    private boolean fits(CharSequence text, TextPaint paint, int size, int width, int height) {
        paint.setTextSize(size);
        // StaticLayout.Builder needs API 23 and minSdk is 16, so the old constructor is used.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (layout.getHeight() > height) {
            return false;
        }
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getLineWidth(i) > width) {
                return false;
            }
        }
        return true;
    }
}
