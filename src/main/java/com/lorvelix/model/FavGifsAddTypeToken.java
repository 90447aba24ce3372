/*
 * Gson type token for ArrayList<QdGif>. GifSettings.addFavorite uses it to parse stored favorites
 * into QdGif objects.
 */
package com.lorvelix.model;

import com.lorvelix.model.gif.QdGif;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FavGifsAddTypeToken extends TypeToken<ArrayList<QdGif>> {
    final GifSettings settings;

    FavGifsAddTypeToken(GifSettings settings) {
        super();
        this.settings = settings;
    }
}
