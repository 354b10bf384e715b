package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Common part of the editor stickers: a main view with a border, a delete control at the top left
 * corner and a resize handle at the bottom right corner.
 *
 * A one finger drag on the sticker moves it with setX/setY, so its layout position in the parent
 * stays at the top left and only its translation changes. Dragging the resize handle changes the
 * width and height in the layout params. Clicking the delete control removes the sticker from its
 * parent. The border and both controls start shown.
 */
public abstract class StickerView<V extends View> extends FrameLayout {
    private static final int SIZE_DP = 150;
    private static final int HANDLE_DP = 30;

    protected final V mainView;
    private final ImageView deleteView;
    private final ImageView resizeView;
    private final Paint borderPaint = new Paint();
    private final int handleSize;
    private boolean controlsHidden;

    protected StickerView(Context context, V mainView) {
        super(context);
        this.mainView = mainView;
        float density = getResources().getDisplayMetrics().density;
        handleSize = Math.round(HANDLE_DP * density);
        int size = Math.round(SIZE_DP * density);
        setLayoutParams(new ViewGroup.LayoutParams(size, size));

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);

        // The main view leaves half a handle free on every side, so the handles sit on its corners.
        LayoutParams mainParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainParams.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        addView(mainView, mainParams);

        deleteView = new ImageView(context);
        deleteView.setImageResource(R.drawable.sticker_delete);
        addView(deleteView, new LayoutParams(handleSize, handleSize, Gravity.TOP | Gravity.LEFT));

        resizeView = new ImageView(context);
        resizeView.setImageResource(R.drawable.sticker_resize);
        addView(resizeView, new LayoutParams(handleSize, handleSize, Gravity.BOTTOM | Gravity.RIGHT));

        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(StickerView.this);
                }
            }
        });
        setOnTouchListener(new OnTouchListener() {
            private float startRawX, startRawY, startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        startX = getX();
                        startY = getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        setX(startX + event.getRawX() - startRawX);
                        setY(startY + event.getRawY() - startRawY);
                        break;
                }
                return true;
            }
        });
        resizeView.setOnTouchListener(new OnTouchListener() {
            private float startRawX, startRawY;
            private int startWidth, startHeight;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewGroup.LayoutParams params = getLayoutParams();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        startWidth = params.width;
                        startHeight = params.height;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Never smaller than two handles, so the controls do not overlap.
                        params.width = Math.max(2 * handleSize, Math.round(startWidth + event.getRawX() - startRawX));
                        params.height = Math.max(2 * handleSize, Math.round(startHeight + event.getRawY() - startRawY));
                        setLayoutParams(params);
                        break;
                }
                return true;
            }
        });
    }

    public void setControlItemsHidden(boolean hidden) {
        controlsHidden = hidden;
        deleteView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        resizeView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The border goes around the main view, under the children so the handles cover it.
        if (!controlsHidden) {
            float inset = borderPaint.getStrokeWidth() / 2;
            canvas.drawRect(mainView.getLeft() - inset, mainView.getTop() - inset,
                    mainView.getRight() + inset, mainView.getBottom() + inset, borderPaint);
        }
        super.dispatchDraw(canvas);
    }
}
