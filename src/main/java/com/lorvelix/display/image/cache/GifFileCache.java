package com.lorvelix.display.image.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorvelix.image.listener.ImageLoadingListener2;
import com.lorvelix.threading.Job;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Loads GIFs by url into image views. Each GIF is downloaded once into the gif dir, keyed by its
 * url; the cache answers get(url) with that file (which may not exist yet).
 */
public class GifFileCache {
    private static final String TAG = "GifFileCache";
    private static GifFileCache instance;

    private final DiskCache diskCache;

    private GifFileCache() {
        diskCache = new UnlimitedDiskCache(new File(FileUtils.getDir(5)), null, new Md5FileNameGenerator());
    }

    public static synchronized GifFileCache getInstance() {
        if (instance == null) {
            instance = new GifFileCache();
        }
        return instance;
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public DiskCache getFileMap() {
        return diskCache;
    }

    public DiskCache getFiles() {
        return diskCache;
    }

    public DiskCache getCacheMap() {
        return diskCache;
    }

    public void display(String url, ImageView imageView) {
        loadGif(url, imageView, null, null);
    }

    public void displayImage(String url, ImageView imageView) {
        loadGif(url, imageView, null, null);
    }

    public void displayImage(String url, ImageView imageView, ImageLoadingListener2 listener) {
        loadGif(url, imageView, null, listener);
    }

    public void loadGif(String url, ImageView imageView, ImageLoadingListener2 listener) {
        loadGif(url, imageView, null, listener);
    }

    /**
     * Shows thumb (when given) until the GIF is ready, then the GIF; a "file://" url is read in
     * place. The listener hears the outcome on the main thread.
     */
    public void loadGif(String url, ImageView imageView, Bitmap thumb, ImageLoadingListener2 listener) {
        if (thumb != null) {
            imageView.setImageBitmap(thumb);
        }
        if (listener != null) {
            listener.onLoadingStarted(url, imageView);
        }
        new GifLoadJob(url, imageView, listener).start();
    }

    /**
     * The local file for url, downloading it first when it is not cached; null on failure.
     */
    File fetch(String url) {
        if (url.startsWith("file://")) {
            return new File(url.substring("file://".length()));
        }
        File file = diskCache.get(url);
        if (file != null && file.exists() && file.length() > 0) {
            return file;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                diskCache.save(url, in, null);
            } finally {
                in.close();
            }
            return diskCache.get(url);
        } catch (IOException e) {
            LogUtil.warn(TAG, "gif download failed: " + url);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private class GifLoadJob extends Job {
        final String url;
        final ImageView imageView;
        final ImageLoadingListener2 listener;
        GifDrawable drawable;

        GifLoadJob(String url, ImageView imageView, ImageLoadingListener2 listener) {
            this.url = url;
            this.imageView = imageView;
            this.listener = listener;
        }

        @Override
        protected void run() {
            File file = url == null ? null : fetch(url);
            if (file != null) {
                try {
                    drawable = new GifDrawable(file.getAbsolutePath());
                } catch (IOException e) {
                    drawable = null;
                }
            }
        }

        @Override
        protected void onPostRun() {
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
                if (listener != null) {
                    listener.onLoadingComplete(url, imageView, drawable);
                }
            } else if (listener != null) {
                listener.onLoadingFailed(url, imageView);
            }
        }
    }
}
