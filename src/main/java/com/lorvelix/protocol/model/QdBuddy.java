/*
 * Pairs a buddy jid with a list of key-value attributes.
 */
package com.lorvelix.protocol.model;

import java.util.List;

public class QdBuddy {
    public String buddy_jid;
    public List<QdKv> buddy_attributes;
}
