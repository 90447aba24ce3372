package com.lorvelix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Html.ImageGetter that hands back an empty placeholder at once. Each image is then downloaded on
 * a background task.
 */
public class HtmlImageParser implements Html.ImageGetter {

    String logTag = "URLImageParser";

    Context context;
    TextView container;

    /***
     * Creates a parser that loads images asynchronously and refreshes
     * the container
     */
    public HtmlImageParser(TextView t, Context c) {
        this.context = c;
        this.container = t;
    }

    @Override
    public Drawable getDrawable(String source) {
        // One placeholder and one task are created for every image source in the HTML.
        UrlDrawable urlDrawable = new UrlDrawable();

        // load the image in the background
        ImageLoadTask asyncTask = new ImageLoadTask(urlDrawable);

        asyncTask.execute(source);

        // return the placeholder, filled in once the image has loaded
        return urlDrawable;
    }

    /**
     * Async Task that downloads the image at the URL, converts it to a
     * drawable and shows it inside the TextView container
     */
    public class ImageLoadTask extends AsyncTask<String, Void, Drawable> {

        UrlDrawable target;

        public ImageLoadTask(UrlDrawable target) {
            this.target = target;
        }

        protected Drawable loadFromParams(String... params) {
            return loadDrawable(params[0]);
        }

        @Override
        protected Drawable doInBackground(String... params) {
            return loadFromParams(params);
        }

        /**
         * Runs from onPostExecute, so the TextView is touched on the UI thread.
         */
        protected void applyDrawable(Drawable result) {
            if (result != null) {
                // set the bounds to the loaded image's size
                target.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0
                        + result.getIntrinsicHeight());

                // change the reference of the current drawable to the result
                target.drawable = result;

                // redraw the image by invalidating the container
                container.invalidate();

                LogUtil.verbose(logTag, "URLImageParser.this.container.getHeight() :"
                        + container.getHeight());

                // scale the image height to the display width
                int scaledHeight = SystemUtils.dpToPx(context, result.getIntrinsicHeight());
                int scaledWidth = SystemUtils.dpToPx(context, result.getIntrinsicWidth());
                int newHeight = scaledHeight * SystemUtils.getDisplayWidth(context) / scaledWidth;

                LogUtil.verbose(logTag, "final newHeight:" + newHeight);
                container.setHeight(newHeight);
            }
        }

        /**
         * Bounds span the display width with height kept in proportion: 400x300 on 1080 becomes
         * 1080x810. Any failure, including an undecodable stream, returns null and leaves the
         * placeholder empty.
         */
        public Drawable loadDrawable(final String source) {
            Drawable d = null;
            BufferedInputStream in = null;
            try {
                URLConnection cs = new URL(source).openConnection();
                cs.connect();
                in = new BufferedInputStream(cs.getInputStream());
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                d = new BitmapDrawable(bitmap);
                int displayWidth = SystemUtils.getDisplayWidth(context);
                int bmpWidth = bitmap.getWidth();
                int bmpHeight = bitmap.getHeight();
                d.setBounds(0, 0, displayWidth, bmpHeight * displayWidth / bmpWidth);
            } catch (Exception e) {
                d = null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            return d;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            applyDrawable(result);
        }

    }

    /***
     * Placeholder for the image, returned at once and filled in when the
     * image has loaded
     ***/

    public class UrlDrawable extends BitmapDrawable {
        /**
         * Stays null until the download finishes, so draw paints nothing before then.
         */
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // draw the loaded image, if any
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
