/*
 * Gson type token for ArrayList<QdGif>. GifSettings.initFavGifs uses it to turn the stored
 * favorites JSON into QdGif objects.
 */
package com.lorvelix.model;

import com.lorvelix.model.gif.QdGif;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FavGifsTypeToken extends TypeToken<ArrayList<QdGif>> {
    final GifSettings settings;

    FavGifsTypeToken(GifSettings settings) {
        super();
        this.settings = settings;
    }
}
