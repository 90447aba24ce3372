package com.lorvelix.entity;

/**
 * A place in the hometown picker; hasSub marks a province whose cities open on tap.
 */
public class City {
    public String name;
    public boolean hasSub;
}
