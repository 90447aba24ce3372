package com.lorvelix.entity;

/**
 * One row of the media store's thumbnail table: the image it belongs to and the thumbnail file.
 */
public class AlbumThumb {
    public int imageid;
    public String thumbPath;
}
