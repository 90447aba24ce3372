package com.lorvelix.model.gif;

import java.util.ArrayList;

/**
 * The server's list of GIF themes, as Gson reads it.
 */
public class GetThemesRes {
    private ArrayList<QdThemes> themes;

    public ArrayList<QdThemes> getThemes() {
        return themes;
    }
}
