/*
 * Gson type token for ArrayList<QdGif>. GifSettings.removeFromHistory uses it, so the stored
 * recent list is read as QdGif objects rather than generic maps.
 */
package com.lorvelix.model;

import com.lorvelix.model.gif.QdGif;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 用于json转换时记录类型
 */

class GifHistoryTypeToken extends TypeToken<ArrayList<QdGif>> {
    final GifSettings settings;

    GifHistoryTypeToken(GifSettings settings) {
        super();
        this.settings = settings;
    }
}
