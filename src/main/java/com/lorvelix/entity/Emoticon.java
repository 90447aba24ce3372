package com.lorvelix.entity;

/**
 * One emoticon from the emoticon XML: its text tag, image file and the catalog (folder) it is in.
 */
public class Emoticon {
    public String id;
    public String tag;
    public String filename;
    public String parent;
}
