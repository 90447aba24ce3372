/*
 * Mutable holder for two strings; both fields start null.
 */
package com.lorvelix.ui.tools;

public class StringPair {
    public String first;
    public String second;
}
