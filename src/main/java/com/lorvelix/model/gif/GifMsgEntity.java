package com.lorvelix.model.gif;

import java.util.ArrayList;

/**
 * The content of a GIF message, stored and sent as its Gson JSON: the GIF's id, type and url;
 * has_gif 0 when a still thumbnail (thumb) goes with it, 1 when only the GIF file (gif_path) does.
 */
public class GifMsgEntity {
    private long id;
    private int type;
    private String url;
    private int has_gif;
    private String gif_path;
    private String thumb;
    private String desc;
    private ArrayList<QdThemes> themes;

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHas_gif(int has_gif) {
        this.has_gif = has_gif;
    }

    public void setGif_path(String gif_path) {
        this.gif_path = gif_path;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setThemes(ArrayList<QdThemes> themes) {
        this.themes = themes;
    }
}
