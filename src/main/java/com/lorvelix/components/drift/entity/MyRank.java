/*
 * Holds rank counts as strings, with a show flag defaulting false.
 */
package com.lorvelix.components.drift.entity;

public class MyRank {
    public String goodnum;
    public String defeat;
    public boolean show = false;
}
