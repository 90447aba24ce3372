/*
 * Mutable data holder with public fields for an integer id and a name.
 */
package com.lorvelix.protocol.model;

public class QdPin {
    public int pin_id;
    public String pin_name;
}
