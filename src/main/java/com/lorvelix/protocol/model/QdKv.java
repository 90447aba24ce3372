/*
 * One string key with its string value, used for QdBuddy attributes.
 */
package com.lorvelix.protocol.model;

public class QdKv {
    public String key;
    public String value;
}
