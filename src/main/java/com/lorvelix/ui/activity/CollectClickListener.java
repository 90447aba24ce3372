/*
 * Toggles favorite status for the GIF shown in the search result confirm dialog. GifSettings
 * decides which way: a favorite is removed through GifManager.removeGif with a
 * CollectRequestCallback; otherwise the collect animation starts and GifManager.uploadGif runs
 * with a CollectResponseCallback. Both callbacks post their outcome to the main thread, where the
 * icon and the gif's fav flag change.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.lorvelix.group.GifManager;
import com.lorvelix.model.GifSettings;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.qdhuoxing.R;

class CollectClickListener implements View.OnClickListener {
    final GifSearchResultItemClickListener holder;
    final QdGif gif;

    CollectClickListener(GifSearchResultItemClickListener holder, QdGif gif) {
        this.holder = holder;
        this.gif = gif;
    }

    @Override
    public void onClick(View view) {
        final ImageView collectIcon = (ImageView) this.holder.activity.confirmDialog.findViewById(R.id.collect);
        final ImageView collectBg = (ImageView) this.holder.activity.confirmDialog.findViewById(R.id.collect_bg);
        if (GifSettings.getInstance().isFavorite(this.gif)) {
            GifManager.getInstance().removeGif(this.gif, new CollectRequestCallback(this, view));
        } else {
            // Stage 0 plays before the upload begins. CollectSuccessRunnable2 later plays stage 1,
            // and CollectFailRunnable clears the animation.
            this.holder.activity.playCollectAnimation(collectIcon, collectBg, 0);
            GifManager.getInstance().uploadGif(this.gif, null, new CollectResponseCallback(this, view, collectIcon, collectBg));
        }
    }
}
