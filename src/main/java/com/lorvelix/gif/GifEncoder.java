package com.lorvelix.gif;

import android.graphics.Bitmap;

import com.squareup.gifencoder.ImageOptions;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Writes an animated GIF frame by frame (start, setDelay/setRepeat, addFrame..., finish) with
 * com.squareup.gifencoder. The first frame sets the picture size.
 */
public class GifEncoder {
    private OutputStream out;
    private com.squareup.gifencoder.GifEncoder encoder;
    private int delay;
    private int repeat;

    public void start(OutputStream out) {
        this.out = out;
    }

    /**
     * Time each following frame is shown, in ms.
     */
    public void setDelay(int ms) {
        delay = ms;
    }

    /**
     * How many times the animation plays again; 0 loops forever.
     */
    public void setRepeat(int count) {
        repeat = count;
    }

    public void addFrame(Bitmap frame) throws IOException {
        int width = frame.getWidth();
        int height = frame.getHeight();
        if (encoder == null) {
            encoder = new com.squareup.gifencoder.GifEncoder(out, width, height, repeat);
        }
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        encoder.addImage(pixels, width, new ImageOptions().setDelay(delay, TimeUnit.MILLISECONDS));
    }

    public void finish() throws IOException {
        if (encoder != null) {
            encoder.finishEncoding();
        }
        out.close();
    }
}
