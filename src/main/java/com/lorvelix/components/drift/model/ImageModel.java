/*
 * Pairs an image's local file path with its MD5 string.
 */
package com.lorvelix.components.drift.model;

public class ImageModel {
    public String mImageFilePath;
    public String md5;
}
