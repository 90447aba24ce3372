package com.lorvelix.model;

/**
 * What the UGC camera captures: a single picture or video (NORMAL) or GIF frames.
 */
public enum CaptureMode {
    NORMAL, GIF
}
