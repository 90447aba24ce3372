/*
 * Plays an animated image decoded into android.graphics.Movie, scaled to fit its measure bounds
 * and centered. The movie comes from a raw resource named in XML attributes or passed to
 * setMovieResource, from bytes, or from a Movie object; each setter requests layout so onMeasure
 * recomputes mScale. While not paused, each onDraw advances the clock, draws the frame and
 * schedules the next draw, so playback is a redraw loop that runs only while mVisible is true. The
 * visibility and screen callbacks update mVisible and restart the loop.
 */
package com.lorvelix.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.lorvelix.qdhuoxing.R;

public class GifMovieView extends View {
        private int mMovieResourceId;
        private Movie mMovie;

        /**
         * Uptime at which playback time 0 fell; 0 means not started, and the first drawn frame
         * sets it.
         */
        private long mMovieStart;
        private int mCurrentAnimationTime = 0;

        private float mLeft;
        private float mTop;
        private float mScale;
        private int mMeasuredMovieWidth;
        private int mMeasuredMovieHeight;

        /**
         * When paused the view still draws the frame at mCurrentAnimationTime but stops the redraw
         * loop.
         */
        private volatile boolean mPaused = false;
        private boolean mVisible = true;

        /**
         * Fit ratios from the last onMeasure; scaleH is taken from the width and scaleW from the
         * height.
         */
        float scaleW = 1.0f;
        float scaleH = 1.0f;

        private static final int DEFAULT_MOVIEW_DURATION = 1000;

        public GifMovieView(final Context context, final AttributeSet attrs, final int defStyle) {
            super(context, attrs, defStyle);

            setViewAttributes(context, attrs, defStyle);
        }

        public GifMovieView(Context context) {
            this(context, null);
        }

        public GifMovieView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }



        @SuppressLint("NewApi")
        private void setViewAttributes(final Context context, final AttributeSet attrs, final int defStyle) {

            // NOTE: need API level 11 to disable hw acceleration on a view!
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // Attribute index 0 is the movie resource and index 1 the starting paused state; with
            // no resource, -1 leaves mMovie null until a setter supplies one.
            final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifMoviewView, defStyle, R.style.Widget_GifMoviewView);
            mMovieResourceId = array.getResourceId(0, -1);
            mPaused = array.getBoolean(1, false);
            array.recycle();

            if (mMovieResourceId != -1) {
                mMovie = decodeMovieResource(mMovieResourceId);
            }
        }


        public void setMovieResource(final int movieResId) {
            this.mMovieResourceId = movieResId;
            mMovie = decodeMovieResource(mMovieResourceId);
            requestLayout();
        }

        private Movie decodeMovieResource(final int resId) {
            // The stream is closed whether decoding returns or throws.
            final InputStream is = getResources().openRawResource(resId);
            try {
                return Movie.decodeStream(is);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    // The movie is already decoded; nothing more to do.
                }
            }
        }

        public void setMovieBytes(final byte[] data) {
            // Null or empty data leaves the current movie in place.
            if (data != null && data.length > 0) {
                mMovie = Movie.decodeByteArray(data, 0, data.length);
                requestLayout();
            }
        }

        public void setMovie(final Movie movie) {
            this.mMovie = movie;
            requestLayout();
        }

        public Movie getMovie() {
            return mMovie;
        }

        /**
         * Sets the movies time to the specified time in ms
         */
        public void setMovieTime(final int time) {
            // While playing, the next onDraw overwrites this from the clock, so it sets the shown
            // frame only while paused or as the point where setPaused(false) resumes.
            mCurrentAnimationTime = time;
            invalidate();
        }


        public void setPaused(final boolean paused) {
            this.mPaused = paused;
            if (!paused) {
                // Rebases the start so playback resumes at the same frame: time 1100 at uptime
                // 20000 gives a start of 18900.
                mMovieStart = SystemClock.uptimeMillis() - mCurrentAnimationTime;
            }
            invalidate();
        }

        public boolean isPaused() {
            return mPaused;
        }






        @Override
        protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
            if (mMovie != null) {
                final int movieWidth = mMovie.width();
                final int movieHeight = mMovie.height();
                // Each ratio is the movie's size over its bound: below 1 when it is smaller, above 1
                // when it is larger. Unspecified modes keep 1.
                scaleH = 1.0f;
                if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED)
                {
                    final int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
                    scaleH = movieWidth/(float)maxWidth;
                }
                scaleW = 1.0f;
                if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED)
                {
                    final int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
                    scaleW = movieHeight/(float)maxHeight;
                }
                // Scales by the inverse of the larger ratio, so the movie fits both bounds, e.g. a
                // 100x50 movie in 300x300 bounds gives 1/3 and 1/6, so mScale is 3 and the measured
                // size 300x150; a 600x300 movie gives 2 and 1, so mScale is 1/2 and the size 300x150.
                mScale = 1.f / Math.max(scaleH, scaleW);
                mMeasuredMovieWidth = (int) (movieWidth * mScale);
                mMeasuredMovieHeight = (int) (movieHeight * mScale);

                setMeasuredDimension(mMeasuredMovieWidth, mMeasuredMovieHeight);
            } else {
                // With no movie, the view measures like an empty View.
                setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
            }
        }

        @Override
        protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
            super.onLayout(changed, l, t, r, b);

            // Centering offsets in unscaled view pixels; drawMovieFrame divides them by mScale.
            mLeft = (getWidth() - mMeasuredMovieWidth) / 2f;
            mTop = (getHeight() - mMeasuredMovieHeight) / 2f;
            mVisible = getVisibility() == View.VISIBLE;
        }


        @Override
        protected void onDraw(final Canvas canvas) {
            if (mMovie != null) {
                if (!mPaused) {
                    updateAnimationTime();
                    drawMovieFrame(canvas);
                    invalidateView();
                } else {
                    drawMovieFrame(canvas);
                }
            }
        }

        @SuppressLint("NewApi")
        private void invalidateView() {
            // postInvalidateOnAnimation ties the next draw to the display frame on API 16 and up;
            // while mVisible is false nothing is scheduled and the loop stops until a visibility
            // callback restarts it.
            if (mVisible) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    postInvalidateOnAnimation();
                } else {
                    invalidate();
                }
            }
        }

        private void updateAnimationTime() {
            final long now = SystemClock.uptimeMillis();

            if (mMovieStart == 0) { // first time
                mMovieStart = now;
            }

            int dur = mMovie.duration();
            if (dur == 0) {
                dur = DEFAULT_MOVIEW_DURATION;
            }

            // Elapsed time wraps at the duration: start 10000, now 13500 and duration 1200 give
            // frame 1100; a 0 duration falls back to 1000 ms so the modulo never divides by zero.
            mCurrentAnimationTime = (int) ((now - mMovieStart) % dur);
        }

        private void drawMovieFrame(final Canvas canvas) {
            mMovie.setTime(mCurrentAnimationTime);

            canvas.save(Canvas.MATRIX_SAVE_FLAG);
            // The canvas is scaled, so the position is divided by mScale to land at mLeft and mTop
            // on screen: mLeft 30 with mScale 3 draws at 10.
            canvas.scale(mScale, mScale);
            mMovie.draw(canvas, mLeft / mScale, mTop / mScale);
            canvas.restore();
        }

        @SuppressLint("NewApi")
        @Override
        public void onScreenStateChanged(final int screenState) {
            super.onScreenStateChanged(screenState);
            // Whichever of these three callbacks ran last decides mVisible; onLayout also resets
            // it from getVisibility.
            mVisible = (screenState == View.SCREEN_STATE_ON);
            invalidateView();
        }

        @SuppressLint("NewApi")
        @Override
        protected void onVisibilityChanged(final View changedView, final int visibility) {
            super.onVisibilityChanged(changedView, visibility);
            mVisible = (visibility == View.VISIBLE);
            invalidateView();
        }

        @Override
        protected void onWindowVisibilityChanged(final int visibility) {
            super.onWindowVisibilityChanged(visibility);
            mVisible = (visibility == View.VISIBLE);
            invalidateView();
        }
}
