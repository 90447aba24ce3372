package com.lorvelix.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lorvelix.entity.LocalAlbum;
import com.lorvelix.model.AlbumGroup;
import com.lorvelix.qdapp.QDApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The phone's pictures grouped by the folder (media-store bucket) they are in, newest first.
 */
public class AlbumManager {
    private static AlbumManager instance;

    private List<AlbumGroup> groups;

    public static synchronized AlbumManager getInstance() {
        if (instance == null) {
            instance = new AlbumManager();
        }
        return instance;
    }

    /**
     * A new list each call, so callers may add to it; refresh reads the media store again instead
     * of reusing the last scan.
     */
    public synchronized List<AlbumGroup> getAlbumGroups(boolean refresh) {
        if (groups == null || refresh) {
            groups = scan(QDApplication.getContext());
        }
        return new ArrayList<AlbumGroup>(groups);
    }

    public List<AlbumGroup> getImageBuckets(boolean refresh) {
        return getAlbumGroups(refresh);
    }

    private static List<AlbumGroup> scan(Context context) {
        LinkedHashMap<String, AlbumGroup> buckets = new LinkedHashMap<String, AlbumGroup>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_TAKEN + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String name = cursor.getString(1);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                AlbumGroup group = buckets.get(name);
                if (group == null) {
                    group = new AlbumGroup();
                    group.name = name;
                    group.albums = new ArrayList<LocalAlbum>();
                    buckets.put(name, group);
                }
                LocalAlbum album = new LocalAlbum();
                album.path = path;
                album.thumbPath = "";
                group.albums.add(album);
                group.count++;
            }
            cursor.close();
        }
        return new ArrayList<AlbumGroup>(buckets.values());
    }
}
