package com.telvifen.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of pictures as a collage over the view's background. The pictures go into a grid
 * of ceil(sqrt(n)) columns with a margin around every cell, and each one is scaled to fit its
 * cell, centred. The background shows around and between them.
 */
public class CollageView extends View {

    /** Gap in pixels around and between the cells. */
    private static final int MARGIN = 8;

    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private final RectF dst = new RectF();

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the given pictures, replacing any shown before. The list is copied, so later changes
     * to it have no effect. An empty or null list leaves only the background.
     */
    public void createCollageBitmaps(List<Bitmap> pictures) {
        bitmaps.clear();
        if (pictures != null) {
            bitmaps.addAll(pictures);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = bitmaps.size();
        if (n == 0) {
            return;
        }
        int columns = (int) Math.ceil(Math.sqrt(n));
        int rows = (n + columns - 1) / columns;
        float cellWidth = (float) (getWidth() - MARGIN * (columns + 1)) / columns;
        float cellHeight = (float) (getHeight() - MARGIN * (rows + 1)) / rows;
        for (int i = 0; i < n; i++) {
            Bitmap bitmap = bitmaps.get(i);
            float left = MARGIN + (i % columns) * (cellWidth + MARGIN);
            float top = MARGIN + (i / columns) * (cellHeight + MARGIN);
            float scale = Math.min(cellWidth / bitmap.getWidth(), cellHeight / bitmap.getHeight());
            float width = bitmap.getWidth() * scale;
            float height = bitmap.getHeight() * scale;
            dst.left = left + (cellWidth - width) / 2;
            dst.top = top + (cellHeight - height) / 2;
            dst.right = dst.left + width;
            dst.bottom = dst.top + height;
            src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bitmap, src, dst, paint);
        }
    }
}
