/*
 * Holds one friend tag: its name, content text and an integer color.
 */
package com.lorvelix.components.chance.entity;

/**
 * 好友标签类
 */
public class Lable {
    public String lableContent;
    public String lableName;
    public int color;

    public Lable() {
    }
}
