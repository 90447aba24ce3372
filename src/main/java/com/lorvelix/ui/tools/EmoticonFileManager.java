/*
 * Keeps an ordered list of emoticon file paths, newest first, saved as JSON in "emoji_list" inside
 * the "emo/" folder under the FileUtils root. Building it creates that folder, copies two default
 * GIFs from the assets when they are absent, then loads the saved list. A list that is missing or
 * doesn't end with the two defaults is thrown away and rebuilt from them. Each add or remove that
 * changes the list rewrites the file.
 */
package com.lorvelix.ui.tools;

import android.content.Context;
import android.content.res.AssetManager;

import com.lorvelix.utils.FileUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;

public class EmoticonFileManager {

    private LinkedList<String> emoticonList;
    private Gson gson;
    private Context context;

    public EmoticonFileManager(Context context) {
        gson = new Gson();
        emoticonList = new LinkedList<String>();
        this.context = context;
        // The context is assigned first because the asset copies inside this call use it.
        initEmoticonDir();
    }

    private void initEmoticonDir() {
        String dir = FileUtils.getRootDir() + "emo/";
        File file = new File(dir);
        if (!file.exists()) {
            // mkdir makes only this last folder, so the root folder has to exist already.
            file.mkdir();
        }
        initDefaultEmoticons(dir);
    }

    public boolean contains(String path) {
        for (String p : emoticonList) {
            if (p.equals(path)) {
                return true;
            }
        }
        return false;
    }

    public void addEmoticon(String path) {
        if (!this.contains(path)) {
            // A new path goes to the front; a path already present is ignored and nothing is
            // saved.
            emoticonList.addFirst(path);
            saveEmoticonList();
        }
    }

    public void removeEmoticon(int i) {
        // An index at or past the end is ignored.
        if (i < emoticonList.size()) {
            emoticonList.remove(i);
            saveEmoticonList();
        }
    }

    public ArrayList<String> getEmoticonPaths() {
        // The caller gets a new list, so changing it doesn't touch the saved order.
        ArrayList<String> result = new ArrayList<String>();
        for (String e : emoticonList) {
            result.add(e);
        }
        return result;
    }

    private void saveEmoticonList() {
        String jsonStr = gson.toJson(emoticonList);
        String dir = FileUtils.getRootDir() + "emo/";
        // The old file is removed before the new JSON is written.
        FileUtils.deleteFile(dir + "emoji_list");
        FileUtils.writeBytes(jsonStr.getBytes(), dir, "emoji_list");
    }

    private boolean loadEmoticonList() {
        String dir = FileUtils.getRootDir() + "emo/";
        File file = new File(dir + "emoji_list");
        if (!file.exists()) {
            return false;
        }
        String jsonStr = new String(FileUtils.readBytes(file));
        emoticonList = gson.fromJson(jsonStr, LinkedList.class);


        String emo1_path = dir + "emo1.gif";
        String emo2_path = dir + "emo2.gif";

        // the two default emoticons must stay at the end of the saved list
        if (emoticonList.isEmpty() || !emoticonList.getLast().endsWith(emo1_path)) {
            emoticonList.clear();
            // Clearing and deleting leaves an empty list, so the caller re-adds the defaults from
            // scratch.
            file.delete();
            return false;
        } else if (emoticonList.size() < 2 || !emoticonList.get(emoticonList.size() - 2).endsWith(emo2_path)) {
            emoticonList.clear();
            file.delete();
            return false;
        }
        return true;
    }

    private void initDefaultEmoticons(String dir) {
        String emo1_path = dir + "emo1.gif";
        this.copyAssetIfMissing(emo1_path, "diyemo/diy_face_a.gif");

        String emo2_path = dir + "emo2.gif";
        this.copyAssetIfMissing(emo2_path, "diyemo/diy_face_b.gif");

        if (!loadEmoticonList()) {
            // Each add goes to the front, so adding emo1 then emo2 yields [emo2, emo1], the exact
            // tail loadEmoticonList checks.
            this.addEmoticon(emo1_path);
            this.addEmoticon(emo2_path);
        }
    }

    /**
     * Copies the asset to dstPath only when no file is there yet, reading 1 KB at a time; an
     * IOException is caught and ignored.
     */
    public void copyAssetIfMissing(String dstPath, String assetPath) {
        File f = new File(dstPath);
        boolean exists = f.exists();

        InputStream is = null;
        if (!exists) {
            try {
                AssetManager am = context.getAssets();
                is = am.open(assetPath);
                FileOutputStream fos = new FileOutputStream(f);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
                is.close();

            } catch (IOException ex) {
            }
        }
    }
}
