/*
 * Names two GIF kinds, GIF and DIY, with no data or behavior of their own.
 */
package com.lorvelix.model;

public enum GifKind {
    GIF,
    DIY;

    private GifKind() {
    }
}
