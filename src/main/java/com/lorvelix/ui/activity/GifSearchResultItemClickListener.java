/*
 * Opens the send dialog for a tapped result gif, but only once its file is in the gif cache and
 * non-empty. The cache key is the download url built from the gif's stored url, unless the gif is
 * type 3. The dialog gets that url, the favorite flag and four click listeners built from this
 * listener with the position or the gif.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.display.image.cache.GifFileCache;
import com.lorvelix.group.MediaManager;
import com.lorvelix.model.GifSettings;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.ui.adapter.GifAdapter;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class GifSearchResultItemClickListener implements GifAdapter.GifAdapterItemClickListener{
    final GifSearchResultActivity activity;

    GifSearchResultItemClickListener(GifSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Out-of-range positions, e.g. -1 or gifs.size(), are ignored.
        if(position >= 0 && position < activity.gifs.size()){
            QdGif gif = activity.gifs.get(position);
            String url;
            // type 3 gifs already carry their full url
            if(gif.getType() != 3){
                url = MediaManager.getDownloadUrl(gif.getUrl(), "gif");
            }else{
                url = gif.getUrl();
            }
            // If the gif is missing from the cache or its file is gone, nothing opens.
            File file = GifFileCache.getInstance().getFiles().get(url);
            if(file != null && file.exists()){
                // A zero-size file also opens nothing.
                if (FileUtils.getFileSize(file) <= 0)
                    return;
                // The gif is tagged with only the screen's theme before the favorite check and the
                // dialog use it.
                ArrayList<QdThemes> themeses = new ArrayList<>();
                themeses.add(activity.theme);
                gif.setThemes(themeses);
                boolean isFavorite = GifSettings.getInstance()
                        .isFavorite(activity.gifs.get(position));
                // Any earlier confirm dialog is cancelled, so the field holds only the new one.
                if (activity.confirmDialog != null) {
                    activity.confirmDialog.cancel();
                    activity.confirmDialog = null;
                }
                activity.confirmDialog = DialogUtils.generateGifSendDialog(activity, url,
                        isFavorite, new GifSearchResultSendClickListener(this, position),
                        new CollectClickListener(this, gif), new SendGifClickListener(this, gif),
                        new DismissClickListener(this));
                activity.confirmDialog.show();
            }
        }
    }

}
