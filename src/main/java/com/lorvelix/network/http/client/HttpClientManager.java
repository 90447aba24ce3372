package com.lorvelix.network.http.client;

/**
 * Media downloads for the story screens. Screens acquire it while open and release it when
 * closed; a media file is played straight from the local file it is being downloaded into.
 */
public class HttpClientManager {

    private static HttpClientManager instance;

    private int users = 0;

    public static synchronized HttpClientManager getInstance() {
        if (instance == null) {
            instance = new HttpClientManager();
        }
        return instance;
    }

    public synchronized void acquire() {
        users++;
    }

    public synchronized void release() {
        if (users > 0) {
            users--;
        }
    }

    /**
     * The address the player reads a media file from while percent of it is downloaded.
     */
    public static String getProxyUrl(int percent, String filePath) {
        return filePath;
    }
}
