/*
 * Stand-in for the com.commit451 "NativeStackBlur" library, written for this project.
 * It replaces the native stack blur with a pure-Java approximation: two passes of a
 * separable box blur (running sums, O(w*h) per pass) of half the radius, which together
 * give the triangular kernel of a stack blur. All four ARGB channels are blurred as stored.
 */
package com.commit451.nativestackblur;

import android.graphics.Bitmap;

public final class NativeStackBlur {

    private static final int PASSES = 2;

    private NativeStackBlur() {
    }

    /** Returns a blurred copy (new ARGB_8888 bitmap, same size); radius 0 gives an unchanged copy. */
    public static Bitmap process(Bitmap original, int radius) {
        int w = original.getWidth();
        int h = original.getHeight();
        int[] pixels = new int[w * h];
        original.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius > 0) {
            int boxRadius = (radius + 1) / 2;
            int[] tmp = new int[pixels.length];
            for (int pass = 0; pass < PASSES; pass++) {
                for (int y = 0; y < h; y++) {
                    blurLine(pixels, tmp, y * w, 1, w, boxRadius);
                }
                for (int x = 0; x < w; x++) {
                    blurLine(tmp, pixels, x, w, h, boxRadius);
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Box-blurs one row or column (elements start, start+step, ..., len of them), edges clamped. */
    private static void blurLine(int[] src, int[] dst, int start, int step, int len, int radius) {
        int div = 2 * radius + 1;
        int half = div / 2;
        int sa = 0, sr = 0, sg = 0, sb = 0;
        for (int i = -radius; i <= radius; i++) {
            int p = src[start + clamp(i, len) * step];
            sa += p >>> 24;
            sr += (p >> 16) & 0xFF;
            sg += (p >> 8) & 0xFF;
            sb += p & 0xFF;
        }
        for (int i = 0; i < len; i++) {
            dst[start + i * step] = ((sa + half) / div) << 24 | ((sr + half) / div) << 16
                    | ((sg + half) / div) << 8 | (sb + half) / div;
            int out = src[start + clamp(i - radius, len) * step];
            int in = src[start + clamp(i + radius + 1, len) * step];
            sa += (in >>> 24) - (out >>> 24);
            sr += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
            sg += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
            sb += (in & 0xFF) - (out & 0xFF);
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
