package com.lorvelix.model;

public enum CaptureMode {
    NORMAL, GIF
}
