/*
 * Gson type token for ArrayList<QdGif>. GifSettings.getHistory uses it to parse the stored
 * recent-GIF list into QdGif objects.
 */
package com.lorvelix.model;

import com.lorvelix.model.gif.QdGif;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class GifHistoryListTypeToken extends TypeToken<ArrayList<QdGif>> {
    final GifSettings settings;

    GifHistoryListTypeToken(GifSettings settings) {
        super();
        this.settings = settings;
    }
}
