/*
 * Acts on a choice in the per-GIF menu dialog of the search result screen: item 0 saves the gif
 * and item 1 shares it.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.model.gif.QdGif;

class GifItemClickListener implements AdapterView.OnItemClickListener {
    final GifSearchResultActivity activity;
    final QdGif gif;

    GifItemClickListener(GifSearchResultActivity activity, QdGif gif) {
        this.activity = activity;
        this.gif = gif;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Any other position does nothing, but the menu still closes, because the dismiss below
        // runs after every case.
        switch (i) {
            case 0:
                this.activity.saveGif(this.gif);
                break;
            case 1:
                this.activity.shareGif(this.gif);
                break;
        }
        this.activity.menuDialog.dismiss();
    }
}
