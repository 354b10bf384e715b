/*
 * Stand-in for the net.alhazmy13.imagefilter "ImageFilter" library, written for this project.
 * It replaces ImageFilter.applyFilter(Bitmap, Filter) with simple pure-Java pixel effects.
 * Every filter returns a new ARGB_8888 bitmap of the same size, keeps each pixel's alpha
 * and leaves the source bitmap untouched.
 */
package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;

import java.util.Arrays;

public final class ImageFilter {

    public enum Filter {
        GRAY, HDR, AVERAGE_BLUR, SHARPEN, SOFT_GLOW, OIL, NEON, PIXELATE, TV, INVERT, BLOCK, OLD, LOMO
    }

    /** Per-pixel colour operation: gets the RGB channels and position, returns a packed RGB. */
    private interface ColorOp {
        int apply(int r, int g, int b, int x, int y);
    }

    /** Combines one colour channel of a pixel with the same channel of another image. */
    private interface ChannelOp {
        int apply(int pixel, int other);
    }

    private static final int[] SHARPEN_KERNEL = {0, -1, 0, -1, 5, -1, 0, -1, 0};
    private static final int[] SOBEL_X = {-1, 0, 1, -2, 0, 2, -1, 0, 1};
    private static final int[] SOBEL_Y = {-1, -2, -1, 0, 0, 0, 1, 2, 1};

    private ImageFilter() {
    }

    public static Bitmap applyFilter(Bitmap src, Filter filter) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        int[] out;
        switch (filter) {
            case GRAY:
                out = map(in, w, (r, g, b, x, y) -> gray(lum(r, g, b)));
                break;
            case HDR:
                out = combine(in, boxBlur(in, w, h, 4), (p, m) -> 2 * p - m);
                break;
            case AVERAGE_BLUR:
                out = boxBlur(in, w, h, 2);
                break;
            case SHARPEN:
                out = convolve(in, w, h, SHARPEN_KERNEL);
                break;
            case SOFT_GLOW:
                // Screen blend of the image with a blurred copy of itself.
                out = combine(in, boxBlur(in, w, h, 6), (p, m) -> 255 - (255 - p) * (255 - m) / 255);
                break;
            case OIL:
                out = oil(in, w, h, 3, 20);
                break;
            case NEON:
                out = neon(in, w, h);
                break;
            case PIXELATE:
                out = pixelate(in, w, h, 8);
                break;
            case TV:
                // Darken every other 2-row band and give a slight green-blue cast.
                out = map(in, w, (r, g, b, x, y) -> {
                    float k = (y / 2) % 2 == 0 ? 1f : 0.55f;
                    return rgb((int) (r * 0.9f * k), (int) (g * 1.05f * k), (int) (b * k));
                });
                break;
            case INVERT:
                out = map(in, w, (r, g, b, x, y) -> rgb(255 - r, 255 - g, 255 - b));
                break;
            case BLOCK:
                out = map(in, w, (r, g, b, x, y) -> lum(r, g, b) >= 128 ? 0xFFFFFF : 0);
                break;
            case OLD:
                out = map(in, w, (r, g, b, x, y) -> rgb(
                        (int) (0.393f * r + 0.769f * g + 0.189f * b),
                        (int) (0.349f * r + 0.686f * g + 0.168f * b),
                        (int) (0.272f * r + 0.534f * g + 0.131f * b)));
                break;
            case LOMO:
                out = lomo(in, w, h);
                break;
            default:
                out = in.clone();
                break;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    // ---- effects needing more than a per-pixel map ----

    /** Most frequent intensity bucket in the neighbourhood; output is that bucket's mean colour. */
    private static int[] oil(int[] in, int w, int h, int radius, int levels) {
        int[] out = new int[in.length];
        int[] count = new int[levels];
        int[] sumR = new int[levels];
        int[] sumG = new int[levels];
        int[] sumB = new int[levels];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                Arrays.fill(count, 0);
                Arrays.fill(sumR, 0);
                Arrays.fill(sumG, 0);
                Arrays.fill(sumB, 0);
                for (int dy = -radius; dy <= radius; dy++) {
                    int row = clamp(y + dy, 0, h - 1) * w;
                    for (int dx = -radius; dx <= radius; dx++) {
                        int p = in[row + clamp(x + dx, 0, w - 1)];
                        int r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
                        int level = lum(r, g, b) * levels / 256;
                        count[level]++;
                        sumR[level] += r;
                        sumG[level] += g;
                        sumB[level] += b;
                    }
                }
                int best = 0;
                for (int i = 1; i < levels; i++) {
                    if (count[i] > count[best]) best = i;
                }
                int n = count[best];
                int i = y * w + x;
                out[i] = (in[i] & 0xFF000000) | rgb(sumR[best] / n, sumG[best] / n, sumB[best] / n);
            }
        }
        return out;
    }

    /** Sobel gradient magnitude per channel, boosted so edges glow on a dark background. */
    private static int[] neon(int[] in, int w, int h) {
        int[] out = new int[in.length];
        int[] gx = new int[3];
        int[] gy = new int[3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                kernelSum(in, w, h, x, y, SOBEL_X, gx);
                kernelSum(in, w, h, x, y, SOBEL_Y, gy);
                int i = y * w + x;
                out[i] = (in[i] & 0xFF000000) | rgb(
                        (int) (Math.hypot(gx[0], gy[0]) * 1.5),
                        (int) (Math.hypot(gx[1], gy[1]) * 1.5),
                        (int) (Math.hypot(gx[2], gy[2]) * 1.5));
            }
        }
        return out;
    }

    private static int[] pixelate(int[] in, int w, int h, int block) {
        int[] out = new int[in.length];
        for (int by = 0; by < h; by += block) {
            for (int bx = 0; bx < w; bx += block) {
                int ey = Math.min(by + block, h);
                int ex = Math.min(bx + block, w);
                int sr = 0, sg = 0, sb = 0;
                for (int y = by; y < ey; y++) {
                    for (int x = bx; x < ex; x++) {
                        int p = in[y * w + x];
                        sr += (p >> 16) & 0xFF;
                        sg += (p >> 8) & 0xFF;
                        sb += p & 0xFF;
                    }
                }
                int n = (ey - by) * (ex - bx);
                int color = rgb(sr / n, sg / n, sb / n);
                for (int y = by; y < ey; y++) {
                    for (int x = bx; x < ex; x++) {
                        out[y * w + x] = (in[y * w + x] & 0xFF000000) | color;
                    }
                }
            }
        }
        return out;
    }

    /** Contrast boost plus a vignette that darkens toward the corners. */
    private static int[] lomo(int[] in, int w, int h) {
        final float cx = (w - 1) / 2f;
        final float cy = (h - 1) / 2f;
        final float maxDist2 = Math.max(cx * cx + cy * cy, 1f);
        return map(in, w, (r, g, b, x, y) -> {
            float d2 = ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / maxDist2;
            float k = 1f - 0.75f * d2;
            return rgb((int) (contrast(r) * k), (int) (contrast(g) * k), (int) (contrast(b) * k));
        });
    }

    private static float contrast(int c) {
        return (c - 128) * 1.35f + 128;
    }

    // ---- shared helpers ----

    private static int[] map(int[] in, int w, ColorOp op) {
        int[] out = new int[in.length];
        for (int i = 0; i < in.length; i++) {
            int p = in[i];
            int rgb = op.apply((p >> 16) & 0xFF, (p >> 8) & 0xFF, p & 0xFF, i % w, i / w);
            out[i] = (p & 0xFF000000) | (rgb & 0xFFFFFF);
        }
        return out;
    }

    /** Combines each colour channel of {@code in} with the same channel of {@code other}. */
    private static int[] combine(int[] in, int[] other, ChannelOp op) {
        int[] out = new int[in.length];
        for (int i = 0; i < in.length; i++) {
            int p = in[i];
            int q = other[i];
            out[i] = (p & 0xFF000000) | rgb(
                    op.apply((p >> 16) & 0xFF, (q >> 16) & 0xFF),
                    op.apply((p >> 8) & 0xFF, (q >> 8) & 0xFF),
                    op.apply(p & 0xFF, q & 0xFF));
        }
        return out;
    }

    /** 3x3 convolution of the RGB channels with clamped edges; alpha is copied from the source. */
    private static int[] convolve(int[] in, int w, int h, int[] kernel) {
        int[] out = new int[in.length];
        int[] sum = new int[3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                kernelSum(in, w, h, x, y, kernel, sum);
                int i = y * w + x;
                out[i] = (in[i] & 0xFF000000) | rgb(sum[0], sum[1], sum[2]);
            }
        }
        return out;
    }

    /** Weighted 3x3 sum around (x, y) of each RGB channel into sum[0..2]; edges are clamped. */
    private static void kernelSum(int[] in, int w, int h, int x, int y, int[] kernel, int[] sum) {
        sum[0] = sum[1] = sum[2] = 0;
        int k = 0;
        for (int dy = -1; dy <= 1; dy++) {
            int row = clamp(y + dy, 0, h - 1) * w;
            for (int dx = -1; dx <= 1; dx++, k++) {
                int p = in[row + clamp(x + dx, 0, w - 1)];
                sum[0] += ((p >> 16) & 0xFF) * kernel[k];
                sum[1] += ((p >> 8) & 0xFF) * kernel[k];
                sum[2] += (p & 0xFF) * kernel[k];
            }
        }
    }

    /** Separable box blur (running sums, clamped edges); alpha is copied from the source. */
    private static int[] boxBlur(int[] in, int w, int h, int radius) {
        int[] tmp = new int[in.length];
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            blurLine(in, tmp, y * w, 1, w, radius);
        }
        for (int x = 0; x < w; x++) {
            blurLine(tmp, out, x, w, h, radius);
        }
        for (int i = 0; i < in.length; i++) {
            out[i] = (in[i] & 0xFF000000) | (out[i] & 0xFFFFFF);
        }
        return out;
    }

    /** Box-blurs the RGB of one row or column: elements start, start+step, ... (len of them). */
    private static void blurLine(int[] src, int[] dst, int start, int step, int len, int radius) {
        int div = 2 * radius + 1;
        int sr = 0, sg = 0, sb = 0;
        for (int i = -radius; i <= radius; i++) {
            int p = src[start + clamp(i, 0, len - 1) * step];
            sr += (p >> 16) & 0xFF;
            sg += (p >> 8) & 0xFF;
            sb += p & 0xFF;
        }
        for (int i = 0; i < len; i++) {
            dst[start + i * step] = rgb((sr + div / 2) / div, (sg + div / 2) / div, (sb + div / 2) / div);
            int pOut = src[start + clamp(i - radius, 0, len - 1) * step];
            int pIn = src[start + clamp(i + radius + 1, 0, len - 1) * step];
            sr += ((pIn >> 16) & 0xFF) - ((pOut >> 16) & 0xFF);
            sg += ((pIn >> 8) & 0xFF) - ((pOut >> 8) & 0xFF);
            sb += (pIn & 0xFF) - (pOut & 0xFF);
        }
    }

    private static int lum(int r, int g, int b) {
        return (299 * r + 587 * g + 114 * b) / 1000;
    }

    private static int gray(int v) {
        return rgb(v, v, v);
    }

    /** Packs clamped RGB channels (alpha bits left 0 for the caller to fill in). */
    private static int rgb(int r, int g, int b) {
        return (clamp(r, 0, 255) << 16) | (clamp(g, 0, 255) << 8) | clamp(b, 0, 255);
    }

    private static int clamp(int v, int lo, int hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }
}
