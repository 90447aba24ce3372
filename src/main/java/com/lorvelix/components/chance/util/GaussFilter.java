package com.lorvelix.components.chance.util;

import android.graphics.Bitmap;

/**
 * Gaussian blur of a bitmap in plain Java (separable kernel, edges clamped).
 */
public class GaussFilter {

    /**
     * Returns a blurred mutable copy of src; radius is the kernel radius in pixels.
     */
    public static Bitmap blur(Bitmap src, int radius) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius > 0) {
            float[] kernel = makeKernel(radius);
            int[] tmp = new int[w * h];
            pass(pixels, tmp, w, h, kernel, radius, true);
            pass(tmp, pixels, w, h, kernel, radius, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static float[] makeKernel(int radius) {
        float[] kernel = new float[radius * 2 + 1];
        float sigma = radius / 3f + 0.5f;
        float total = 0;
        for (int i = -radius; i <= radius; i++) {
            float v = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            kernel[i + radius] = v;
            total += v;
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= total;
        }
        return kernel;
    }

    private static void pass(int[] in, int[] out, int w, int h, float[] kernel, int radius, boolean horizontal) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int px = horizontal ? Math.min(Math.max(x + k, 0), w - 1) : x;
                    int py = horizontal ? y : Math.min(Math.max(y + k, 0), h - 1);
                    int c = in[py * w + px];
                    float f = kernel[k + radius];
                    a += f * (c >>> 24);
                    r += f * ((c >> 16) & 0xff);
                    g += f * ((c >> 8) & 0xff);
                    b += f * (c & 0xff);
                }
                out[y * w + x] = ((int) a << 24) | ((int) r << 16) | ((int) g << 8) | (int) b;
            }
        }
    }
}
