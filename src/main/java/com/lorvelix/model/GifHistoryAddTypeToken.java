/*
 * Gson type token for ArrayList<QdGif>. GifSettings.addToHistory uses it to parse the stored
 * recent-GIF list into QdGif objects.
 */
package com.lorvelix.model;

import com.lorvelix.model.gif.QdGif;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class GifHistoryAddTypeToken extends TypeToken<ArrayList<QdGif>> {
    final GifSettings settings;

    GifHistoryAddTypeToken(GifSettings settings) {
        super();
        this.settings = settings;
    }
}
