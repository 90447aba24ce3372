/*
 * Holds a named group of local albums with a count and a checked flag.
 */
package com.lorvelix.model;

import com.lorvelix.entity.LocalAlbum;

import java.util.List;

public class AlbumGroup {
    public String name;
    public int count = 0;
    public List<LocalAlbum> albums;
    public boolean checked = false;
}
