package com.lorvelix.qdapp;

import android.app.Application;
import android.content.Context;

import com.lorvelix.components.chance.db.ChanceDBHelper;
import com.lorvelix.connection.RequestQueue;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.EADBHelper;
import com.lorvelix.model.NetworkState;
import com.lorvelix.utils.AudioUtil;
import com.lorvelix.utils.NotificationHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's Application: keeps the process-wide context and readies the shared services before
 * the first activity starts.
 */
public class QDApplication extends Application {

    private static QDApplication instance;

    public static QDApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                // a bounded (LRU) disk cache: its get() is null for what is not cached, which the
                // viewers test to show the cover first and to record the loaded file
                .diskCacheSize(50 * 1024 * 1024)
                // and what is loaded is kept there: the callers that load with the default options
                // (e.g. the invite card's background) read the loaded file back from it
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheOnDisk(true).build())
                .imageDownloader(new ComponentsImageDownloader(this))
                .build());
        NotificationHelper.getInstance().setContext(this);
        AudioUtil.getInstance().init(this);
        NotifierRegistry.getInstance();
        EADBHelper.init(this);
        ChanceDBHelper.init(this);
        NetworkState.getInstance().updateNetState(this);
        // The queue's timeout handler binds to the creating thread: created here, on the main thread,
        // before the launch task's auto-login first sends from a background thread.
        RequestQueue.getInstance();
    }

    /**
     * The loader's downloader: the forum's, photo wall's and TV's picture URLs (their RequestData.getPicUrl) are
     * "qd_components_" followed by the server's URL; the prefix is taken off and that URL loaded.
     */
    static class ComponentsImageDownloader extends BaseImageDownloader {
        static final String PREFIX = "qd_components_";

        ComponentsImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
            if (imageUri.startsWith(PREFIX)) {
                return getStream(imageUri.substring(PREFIX.length()), extra);
            }
            return super.getStreamFromOtherSource(imageUri, extra);
        }
    }
}
