package com.lorvelix.model.gif;

import java.io.Serializable;

/**
 * A GIF theme (label): its name, its type (1 for a label the user typed) and the GIF shown as
 * its cover.
 */
public class QdThemes implements Serializable {
    private String name;
    private int type;
    private String cover_gif_url;

    public QdThemes(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getCover_gif_url() {
        return cover_gif_url;
    }
}
