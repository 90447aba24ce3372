/*
 * Gson type token for ArrayList<QdGif>. GifSettings.removeFavorite uses it to parse the stored
 * favorites into QdGif objects.
 */
package com.lorvelix.model;

import com.lorvelix.model.gif.QdGif;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FavGifsRemoveTypeToken extends TypeToken<ArrayList<QdGif>> {
    final GifSettings settings;

    FavGifsRemoveTypeToken(GifSettings settings) {
        super();
        this.settings = settings;
    }
}
