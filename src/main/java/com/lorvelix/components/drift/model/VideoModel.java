/*
 * Carries a video's paths, hashes, size, duration and location; FileRequestData.pushlishBox sends
 * several of these when publishing.
 */
package com.lorvelix.components.drift.model;

public class VideoModel {
    public String mVideoMD5;
    public String mVideoFilePath;
    public String mThumbnailFilePath;
    public String mImageMD5;
    public String mSize;
    public String mSeconds;
    public String mLat;
    public String mLng;
    public String mCity;
    public boolean mIsBottleMsg;
    public String mJid;

}
