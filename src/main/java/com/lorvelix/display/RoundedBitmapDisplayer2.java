/*
 * Shows loaded bitmaps inside an ImageView as a rounded rectangle, optionally fading them in.
 * display wraps the bitmap in RoundedDrawable, which paints it through a BitmapShader. When the
 * view sizes the drawable, onBoundsChange insets the draw area by the margin and sets the shader
 * matrix so the image fills that area, and draw fills a rounded rectangle with it. Fading needs a
 * nonzero duration and the flag for the image's source (network, disc cache or memory cache) to be
 * set.
 */
package com.lorvelix.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class RoundedBitmapDisplayer2 implements BitmapDisplayer {

    protected final int cornerRadius;
    protected final int margin;

    private final boolean animateFromNetwork;
    private final boolean animateFromDisc;
    private final boolean animateFromMemory;
    private final int durationMs;

    /**
     * With only a radius there is no margin and the duration is zero, so display never fades in.
     */
    public RoundedBitmapDisplayer2(int cornerRadius) {
        this(cornerRadius, 0, 0, true, true, true);
    }

    public RoundedBitmapDisplayer2(int cornerRadius,int durationMs) {
        this(cornerRadius, 0, durationMs, true, true, true);
    }

    public RoundedBitmapDisplayer2(int cornerRadius, int margin, int durationMs ,boolean animateFromNetwork, boolean animateFromDisc, boolean animateFromMemory) {
        this.cornerRadius = cornerRadius;
        this.margin = margin;
        this.durationMs = durationMs;

        this.animateFromNetwork = animateFromNetwork;
        this.animateFromDisc = animateFromDisc;
        this.animateFromMemory = animateFromMemory;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only ImageViewAware is accepted; any other ImageAware raises IllegalArgumentException
        // before anything is shown.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius, margin));

        // A duration of 0 turns off fading whatever the three source flags say.
        if(durationMs != 0){
            if ((animateFromNetwork && loadedFrom == LoadedFrom.NETWORK)
                    || (animateFromDisc && loadedFrom == LoadedFrom.DISC_CACHE)
                    || (animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
                startFadeIn(imageAware.getWrappedView(), durationMs);
            }
        }

    }

    /**
     * Animates the view's alpha from 0 to 1 over duration milliseconds, slowing toward the end; a
     * null view is ignored.
     */
    public static void startFadeIn(View view, int duration) {
        if (view != null) {
            AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
            fadeImage.setDuration(duration);
            fadeImage.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(fadeImage);
        }
    }

    public static class RoundedDrawable extends Drawable {

        protected final float cornerRadius;
        protected final int margin;

        protected final RectF sourceRect;
        protected final BitmapShader shader;
        protected final Paint paint;
        /**
         * Drawing area, refilled on each bounds change as the view bounds inset by margin on every
         * side.
         */
        protected final RectF bounds = new RectF();

        public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
            this.cornerRadius = cornerRadius;
            this.margin = margin;

            // CLAMP repeats edge pixels wherever the scaled image does not reach the drawing area.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The source size used for scaling is the bitmap minus margin on each side, so a 200
            // by 100 bitmap with margin 5 counts as 190 by 90.
            sourceRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            this.bounds.set(margin, margin, bounds.width() - margin, bounds.height() - margin);

            // 图片缩放
            Matrix matrix = computeMatrix(bounds);
            shader.setLocalMatrix(matrix);
        }

        private Matrix computeMatrix(Rect bounds) {
            int boundsWidth = bounds.width();
            int boundsHeight = bounds.height();

            float cx = 0;
            float cy = 0;

            float scale;
            Matrix matrix = new Matrix();

            // Fit image to bounds preserving its aspect ratio
            int sourceWidth = (int) sourceRect.width();
            int sourceHeight = (int) sourceRect.height();
            // Cross-multiplied aspect comparison: if the source is relatively wider than the
            // bounds, height sets the scale and the surplus width is split evenly as a negative x
            // offset. For a 200 by 100 source in 100 by 100 bounds, 20000 > 10000, so scale is 1
            // and cx is -50, cropping 50 pixels from each side.
            if (sourceWidth * boundsHeight > boundsWidth * sourceHeight) {
                scale = (float) boundsHeight / (float) sourceHeight;
                cx = (boundsWidth - (sourceWidth * scale)) * 0.5f;
            } else {
                scale = (float) boundsWidth / (float) sourceWidth;
                cy = (boundsHeight - (sourceHeight * scale)) * 0.5f;
            }

            matrix.setScale(scale, scale);
            // Offsets are rounded to whole pixels by adding 0.5 before truncation.
            matrix.postTranslate((int) (cx + 0.5f), (int) (cy + 0.5f));

            return matrix;
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the rounded corners leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
