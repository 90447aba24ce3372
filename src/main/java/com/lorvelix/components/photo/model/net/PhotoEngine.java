/*
 * Converts between plain tag strings and PhotoTags objects in both directions, through a singleton
 * that holds no per-instance state and is created lazily under a synchronized getInstance.
 */
package com.lorvelix.components.photo.model.net;

import com.lorvelix.components.photo.model.net.data.PhotoTags;

import java.util.ArrayList;
import java.util.List;

public class PhotoEngine {
    private static final String TAG = PhotoEngine.class.getSimpleName();
    private static PhotoEngine instance;

    public static synchronized PhotoEngine getInstance() {
        if (instance == null) {
            instance = new PhotoEngine();
        }
        return instance;
    }

    /**
     * Keeps input order and returns a new list; a null input list throws NullPointerException in
     * the loop.
     */
    public List<PhotoTags> convertStringToTags(List<String> tags){
        List<PhotoTags> photoTags = new ArrayList<PhotoTags>();
        for (String tag : tags){
            PhotoTags tag1 = new PhotoTags();
            tag1.tag = tag;
            photoTags.add(tag1);
        }
        return photoTags;
    }

    public List<String> convertTagsToString(List<PhotoTags> tags){
        List<String> photoTags = new ArrayList<String>();
        for (PhotoTags tag : tags){
            // A null element in tags throws here.
            photoTags.add(tag.tag);
        }
        return photoTags;
    }

}
