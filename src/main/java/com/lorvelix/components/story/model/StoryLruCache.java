/*
 * Keeps an index of cached story files in a JSON "prop" file inside the story directory. The index
 * maps each key, a file name within that directory, to an Entry, stored as a JSON string, that
 * holds the file's size, read time and count. The lazily created singleton loads the index on
 * first use, adds up the sizes and trims if needed. putFileParams adds or replaces an entry, saves
 * the index and trims. Trimming deletes the files read longest ago until the total is small
 * enough.
 */
package com.lorvelix.components.story.model;

import com.lorvelix.components.tv.utils.RecordUtils;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StoryLruCache {

    private static StoryLruCache ourInstance = null;

    private static final String propFilename = "prop";

    /**
     * Trimming starts above 200 MiB and goes on down to 30 MiB, so one pass frees a large batch
     * rather than one file per put.
     */
    private static final int MAX_SIZE = 200 * 1024 * 1024;
    private static final int REDUCE_SIZE = 30 * 1024 * 1024;
    private String propFilePath;

    /**
     * Values are JSON-encoded Entry objects, decoded each time they are needed.
     */
    private HashMap<String, String> mSetMap;

    private long size = 0;
    private static final int VERSION = 1;

    public static StoryLruCache getInstance() {
        if(ourInstance == null) {
            synchronized (StoryLruCache.class) {
                if(ourInstance == null) {
                    ourInstance = new StoryLruCache();
                }
            }
        }
        return ourInstance;
    }

    /**
     * The directory must exist before readPropFile creates the prop file in it. The running size
     * is not stored, so it is added up again here from every entry.
     */
    private StoryLruCache() {
        mSetMap = new HashMap<>();
        File f = new File(RecordUtils.getStoryFilePath());
        if(!f.exists()) {
            f.mkdirs();
        }
        propFilePath = RecordUtils.getStoryFilePath() + propFilename;
        readPropFile();
        // Gson gives null for the empty content of a newly created prop file, so a first run takes
        // the else branch with an empty map.
        if(mSetMap != null) {
            Iterator<Map.Entry<String, String>> it = mSetMap.entrySet().iterator();
            size = 0;
            while(it.hasNext()){
                Map.Entry<String, String> entry = it.next();
                Entry e = new Gson().fromJson(entry.getValue(), Entry.class);
                size += e.filesize;
            }
        }else {
            mSetMap = new HashMap<>();
            size = 0;
        }
        if(checkSize()) {
            removeOldFiles();
        }
    }

    private void readPropFile() {
        File f = new File(propFilePath);
        if(!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String prop = new String(FileUtils.readBytes(f));
        mSetMap = new Gson().fromJson(prop, HashMap.class);
    }

    private void savePropFile() {
        // The whole map is rewritten each time: the old file is deleted, then the new JSON is
        // written.
        String json = new Gson().toJson(mSetMap);
        FileUtils.deleteFile(propFilePath);
        FileUtils.writeFile(json.getBytes(), RecordUtils.getStoryFilePath(), propFilename);
    }

    public void read(long filesize) {

    }

    public void putFileParams(String key, long filesize, long readtime, int times) {
        Entry entry = new Entry();
        entry.key = key;
        entry.filesize = filesize;
        entry.readtime = readtime;
        entry.times = times;
        // Replacing a key takes its old size off first, so each key is counted once. Putting a 5
        // MB file over an old 3 MB entry raises the total by 2 MB.
        String old = mSetMap.put(key, new Gson().toJson(entry));
        if(old != null) {
            size -= new Gson().fromJson(old, Entry.class).filesize;
        }
        savePropFile();
        size += filesize;
        if(checkSize()) {
            removeOldFiles();
        }
    }

    private boolean checkSize() {
        if(size > MAX_SIZE) {
            return true;
        }
        return false;
    }


    public void removeOldFiles() {
        if(size > MAX_SIZE) {
            Iterator<Map.Entry<String, String>> it = mSetMap.entrySet().iterator();
            List<Entry> list = new ArrayList<>();
            while(it.hasNext()){
                Map.Entry<String, String> entry = it.next();
                Entry e = new Gson().fromJson(entry.getValue(), Entry.class);
                list.add(e);
            }
            // newest first, so the oldest entries are removed from the end
            Collections.sort(list);
            // The list.size() > 1 test always keeps the most recently read entry, even when that
            // entry alone is over 30 MiB. Each pass removes the entry at the tail, which is the
            // one read longest ago.
            while(size > REDUCE_SIZE && list.size() > 1) {
                LogUtil.verbose("WLTest", "remove:" + (list.size() - 1));
                Entry e = list.remove(list.size() - 1);
                mSetMap.remove(e.key);
                FileUtils.deleteFile(RecordUtils.getStoryFilePath() + e.key);
                size -= e.filesize;
            }
            savePropFile();
        }
    }

    private class Entry implements Comparable<Entry> {
        //file path
        public String key;
        public int times;
        public long filesize;
        public long readtime;

        @Override
        public String toString() {
            return "Entry key:" + key + ", filesize:" + filesize + ", readtime:" + readtime + ", times:" + times;
        }

        @Override
        public int compareTo(Entry e) {
            // The argument's readtime is compared against this one's, which reverses the ascending
            // order the sort would otherwise use.
            return Long.compare(e.readtime, readtime);
        }
    }

}
