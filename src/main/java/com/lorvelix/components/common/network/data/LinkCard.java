package com.lorvelix.components.common.network.data;

/**
 * Link card sent along a share; Gson turns its field names into the JSON keys.
 */
public class LinkCard {
    public String title;
    public String thumbnail;
    public int width;
    public int height;
    public String description;
    public long duration;
    public String path;
    public String time;

    public LinkCard(String title, String thumbnail, int width, int height, String description,
                    long duration, String path, String time) {
        this.title = title;
        this.thumbnail = thumbnail;
        this.width = width;
        this.height = height;
        this.description = description;
        this.duration = duration;
        this.path = path;
        this.time = time;
    }
}
