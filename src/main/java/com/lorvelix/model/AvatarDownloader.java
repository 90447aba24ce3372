/*
 * Starts avatar and album downloads through MediaManager. It keeps pendingDownloads, a list of
 * keys in flight, so the same key is not requested twice while one is running. A key whose file
 * already exists in the avatar directory is skipped entirely. The response listeners in this
 * package remove a key from the list when its download completes.
 */
package com.lorvelix.model;

import android.text.TextUtils;

import com.lorvelix.group.MediaManager;
import com.lorvelix.utils.FileUtils;

import java.util.ArrayList;

public class AvatarDownloader {
    private static AvatarDownloader instance;
    /**
     * Package-visible so AvatarResponseListener and DownloadResponseListener can remove finished
     * keys.
     */
    ArrayList<String> pendingDownloads = new ArrayList<>();

    public static AvatarDownloader getInstance() {
        if (instance != null)
            return instance;

        synchronized (AvatarDownloader.class) {
            if (instance == null)
                instance = new AvatarDownloader();
            return instance;
        }
    }

    private AvatarDownloader() {

    }

    public void fetchAvatar(String avatarKey, String avatarUrl,boolean isAlbum) {
        // The file name is the key itself, appended straight to the avatar directory path, which
        // is the same name AvatarResponseListener writes.
        if (FileUtils.exists((new StringBuilder()).append(FileUtils.getAvatarDir())
                .append(avatarKey).toString()))
            return;

        boolean isDownloading = false;
        int i = 0;
        // Linear search; stops at the first entry equal to the key.
        do {
            if (i >= pendingDownloads.size())
                break;
            if (pendingDownloads.get(i).equals(avatarKey)) {
                isDownloading = true;
                break;
            }

            i++;
        } while (true);

        if (!isDownloading) {
            // A null or empty key is not recorded as pending, but its download is still started.
            if (!TextUtils.isEmpty(avatarKey))
                pendingDownloads.add(avatarKey);
            // Non-album keys are fetched from a URL built from the key, and their bytes are saved
            // by AvatarResponseListener. Album files go through loadAlbumFile with the given URL.
            if(!isAlbum) {
                MediaManager.getInstance().downloadFile(MediaManager.getDownloadUrl(avatarKey, "avatar"),
                        new AvatarProgressListener(this),new AvatarResponseListener(this,
                                avatarKey));
            }else{
                MediaManager.getInstance().loadAlbumFile(avatarKey, avatarUrl, new DownloadResponseListener(this,avatarKey),
                        new DefaultProgressListener(this));
            }
        }


    }


}
