/*
 * Singleton front end for the current user's GIF favorites and themes. Each method builds a new
 * GifRequest keyed by the current user's jid and wraps the caller's ResultCallback in
 * RequestListenerAdapter, sometimes behind a helper callback that first syncs GifSettings.
 * Uploading is a chain: the local file goes to MediaManager, GifUploadCallback registers the copy
 * via addGif, GifIdCallback picks up the server id and calls addGifs, and GifFavCallback finally
 * returns the gif as JSON. The helper callbacks reach back through the shared gson field.
 */
package com.lorvelix.group;

import android.text.TextUtils;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.display.image.cache.GifFileCache;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.network.http.data.GifRequest;
import com.lorvelix.utils.FileUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

public class GifManager {
    private static final String TAG = GifManager.class.getSimpleName();

    private static GifManager instance;

    private GifManager() {

    }
    /**
     * Package-private so the helper callbacks in this package parse and serialize with this same
     * instance.
     */
    Gson gson = new Gson();

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static GifManager getInstance() {
        if (instance == null) {
            instance = new GifManager();
        }
        return instance;
    }

    /**
     * Bridges the request layer to ResultCallback. A failure passes getErrorMsg and a success
     * passes getJsonData; with a null callback both results are dropped.
     */
    private class RequestListenerAdapter implements RequestListener2 {
        private ResultCallback callback;

        public RequestListenerAdapter(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onRequestError(BaseRequest baseRequest) {
            if (callback != null) {
                callback.onError(baseRequest.getErrorMsg());
            }
        }

        @Override
        public void onRequestDone(BaseRequest baseRequest) {
            if (callback != null) {
                callback.onResp(baseRequest.getJsonData());
            }
        }
    }

    //增加gif
    public void addGif(QdGif gif, ResultCallback callback) {
        // Sends a one-element list without a local-favorites wrapper, so GifSettings is not
        // updated here. GifUploadCallback uses this path to obtain the server id first.
        GifRequest request = new GifRequest();
        ArrayList<QdGif> gifs = new ArrayList<QdGif>();
        gifs.add(gif);
        request.addGifs(CurrentUser.getUser().jid, gifs, new RequestListenerAdapter(callback));
    }

    //批量增加gif
    public void addGifs(ArrayList<QdGif> gifs, ResultCallback callback) {
        // Unlike addGif, success goes through GifBatchSaveCallback, which adds each gif to the
        // local favorites before the caller is told.
        GifRequest request = new GifRequest();
        request.addGifs(CurrentUser.getUser().jid, gifs, new RequestListenerAdapter(new GifBatchSaveCallback(this, gifs, callback)));
    }

    /**
     * Ids below 100 take the upload path, which needs a local file. Other ids are re-added
     * directly, and the caller receives the gif itself as JSON through GifSingleCallback.
     */
    public void uploadGif(final QdGif gif, String cachePath, ResultCallback callback) {
        if (gif.getId() < 100) {
            String path = "";
            // Type 3 gifs are cached under their url as given; other types are cached under the
            // url that MediaManager.getDownloadUrl builds with the "gif" kind.
            if (gif.getType() == 3) {
                File file = GifFileCache.getInstance().getDiskCache().get(gif.getUrl());
                if (file != null) {
                    path = file.getAbsolutePath();
                }
            } else {
                File file = GifFileCache.getInstance().getDiskCache().get(MediaManager.getDownloadUrl(gif.getUrl(), "gif"));
                if (file != null) {
                    path = file.getAbsolutePath();
                }
            }
            // Only type 4 falls back to the caller's cachePath when the disk cache has no file.
            if (gif.getType() == 4 && TextUtils.isEmpty(path)) {
                path = cachePath;
            }
            // With no local file nothing is uploaded and the callback gets an error.
            if (!TextUtils.isEmpty(path)) {
                // GifUploadCallback later uses this generated upload name as the new gif's url.
                final String jid = FileUtils.buildUploadName(CurrentUser.getUser().jid);
                final String filePath = path;
                System.out.println(gson.toJson(gif));
                MediaManager.getInstance().uploadGif(jid, filePath, "gif", new GifUploadCallback(this, gif, jid, filePath, callback), null);
            } else if (callback != null) {
                callback.onError("gif file not found");
            }
        } else {
            ArrayList<QdGif> gifs = new ArrayList<>();
            gifs.add(gif);
            addGifs(gifs, new GifSingleCallback(this, callback, gif));
        }
    }

    public void removeGifs(ArrayList<QdGif> gifs, ResultCallback callback) {
        GifRequest request = new GifRequest();
        // GifUpdateCallback drops each removed gif from the local favorites once the server
        // confirms.
        request.removeGifs(CurrentUser.getUser().jid, gifs, new RequestListenerAdapter(new GifUpdateCallback(this, gifs, callback)));
    }

    /**
     * Delegates to removeGifs, so local favorites are updated the same way.
     */
    public void removeGif(QdGif gif, ResultCallback callback) {
        ArrayList<QdGif> gifs = new ArrayList<QdGif>();
        gifs.add(gif);
        removeGifs(gifs, callback);
    }

    public void fetchFavGifs(ResultCallback callback) {
        GifRequest request = new GifRequest();
        // FavGifsCallback replaces the whole local favorites setting with the server list.
        request.listGifs(CurrentUser.getUser().jid, new RequestListenerAdapter(new FavGifsCallback(this, callback)));
    }

    public void addThemes(ArrayList<QdThemes> list, ResultCallback callback) {
        GifRequest request = new GifRequest();
        // Theme calls pass the caller's callback straight through and change no local state.
        request.addThemes(CurrentUser.getUser().jid, list, new RequestListenerAdapter(callback));
    }

    public void addTheme(QdThemes theme, ResultCallback callback) {
        ArrayList<QdThemes> list = new ArrayList<>();
        list.add(theme);
        addThemes(list, callback);
    }

    public void removeThemes(ArrayList<QdThemes> list, ResultCallback callback) {
        GifRequest request = new GifRequest();
        request.removeThemes(CurrentUser.getUser().jid, list, new RequestListenerAdapter(callback));
    }

    public void removeTheme(QdThemes theme, ResultCallback callback) {
        ArrayList<QdThemes> list = new ArrayList<>();
        list.add(theme);
        removeThemes(list, callback);
    }

    public void fetchThemes(int page, ResultCallback callback) {
        GifRequest request = new GifRequest();
        // page is forwarded unchanged to GifRequest.listThemes.
        request.listThemes(CurrentUser.getUser().jid, page, new RequestListenerAdapter(callback));
    }

    public void fetchGifsOfTheme(QdThemes theme, int pos, int count, ResultCallback callback) {
        GifRequest request = new GifRequest();
        // pos and count are forwarded unchanged; GifRequest defines how they page.
        request.fetchThemeGifs(CurrentUser.getUser().jid, theme, pos, count, new RequestListenerAdapter(callback));
    }

}
