package com.lorvelix.model.gif;

import java.util.ArrayList;

/**
 * The server's list of GIFs (favourites, search results), as Gson reads it.
 */
public class GetGifsRes {
    private ArrayList<QdGif> gifs;

    public ArrayList<QdGif> getGifs() {
        return gifs;
    }
}
