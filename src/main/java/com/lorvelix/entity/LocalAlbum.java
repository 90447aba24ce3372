/*
 * Holds a local album image path and its thumbnail path.
 */
package com.lorvelix.entity;

public class LocalAlbum {
    public String path;
    public String thumbPath;
}
