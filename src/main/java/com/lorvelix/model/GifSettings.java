/*
 * Stores per-user settings in one map, serialized with Gson to a file named mSetMap in a directory
 * keyed by the current user's jid. The directory is fixed and the file is loaded when the
 * singleton is first created, and every mutating method writes the whole map back through
 * saveSettings. The recent and favorite GIF lists live inside the map as JSON strings under
 * HisGifs and FavGifs. Each operation re-parses that string, changes the list and stores it again.
 * Favorites match by id for type 4 and otherwise by the MD5 of the cached GIF file.
 */
package com.lorvelix.model;

import com.lorvelix.display.image.cache.GifFileCache;
import com.lorvelix.group.MediaManager;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.Md5Utils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GifSettings {

    private static GifSettings instance = null;

    /**
     * Static, and set only by initSettingsDir, which runs once when the singleton is created. A
     * later change of user does not move it to another directory.
     */
    private static String settingsDir;

    /**
     * 初始化settingDir
     */
    private void initSettingsDir() {
        // With no current user, neither the directory nor the saved map is loaded, and settingsMap
        // stays the empty map from its initializer.
        if (CurrentUser.getUser() != null) {
            settingsDir = FileUtils.getSettingRootDir() + "setting/" + CurrentUser.getUser().jid + "/";
            File dir = new File(settingsDir);
            // mkdir creates only the last path level, so this succeeds only if the setting/ parent
            // directory already exists.
            if (!dir.exists())
                dir.mkdir();
            loadSettings();
        }
    }

    /**
     * initSettingsDir runs after construction, so the field initializers, including gson, exist
     * before loadSettings uses them and replaces settingsMap.
     */
    public static GifSettings getInstance() {
        if (instance == null) {
            synchronized (GifSettings.class) {
                if (instance == null) {
                    instance = new GifSettings();
                    instance.initSettingsDir();
                }
            }
        }
        return instance;
    }

    private Gson gson = new Gson();

    /**
     * 设置集合
     */
    private HashMap<String, Object> settingsMap = new HashMap<String, Object>();
    /**
     * Working copies rebuilt from settingsMap on each call; the JSON strings in the map are what
     * gets saved. When the key is absent, the list left from the previous call is used as is.
     */
    private ArrayList<QdGif> historyGifs = new ArrayList<QdGif>();
    private ArrayList<QdGif> favGifs = new ArrayList<QdGif>();

    /**
     * 读取setting文件
     */
    private boolean loadSettings() {
        File isExist = new File(settingsDir + "mSetMap");
        if (!isExist.exists()) {
            return false;
        } else {
            /**
             * 读取Json文件
             */
            byte[] getBytes = FileUtils.readBytes(isExist);
            // Bytes are decoded with the platform default charset, the same charset saveSettings
            // encodes with.
            String getJson = new String(getBytes);
            // Parsed into a raw HashMap, so values take Gson's generic types: a number saved
            // through setSetting comes back as a Double after reload, and HisGifs and FavGifs come
            // back as Strings because they were stored as JSON strings. An empty file yields null,
            // which the null checks in the other methods replace with a new map.
            settingsMap = gson.fromJson(getJson, HashMap.class);
            return true;
        }

    }

    /**
     * 根据key获取value,返回Object
     */
    public Object getSetting(String key) {
        if (settingsMap != null) {
            return settingsMap.get(key);
        }
        return null;
    }

    /**
     * 添加设置，0->Success,1->Fail
     */
    public int addSetting(String key, Object value) {
        if (settingsMap == null)
            settingsMap = new HashMap<String, Object>();
        // An existing key is left untouched and nothing is written; setSetting is the overwriting
        // variant.
        if (settingsMap.containsKey(key))
            return 1;
        else {
            settingsMap.put(key, value);
            saveSettings();
            return 0;
        }
    }

    /**
     * 删除指定Key值
     */
    public void removeSetting(String key) {
        if (settingsMap == null)
            settingsMap = new HashMap<String, Object>();
        if (settingsMap.containsKey(key)) {
            settingsMap.remove(key);
        }
        // The file is rewritten even when the key was absent.
        saveSettings();
    }

    /**
     * 设置，有则更新，无则添加
     */
    public int setSetting(String key, Object value) {
        if (settingsMap == null)
            settingsMap = new HashMap<String, Object>();
        settingsMap.put(key, value);
        saveSettings();
        return 0;
    }

    /**
     * 从最近表情中删除
     */
    public int removeFromHistory(QdGif element) {
        if (settingsMap == null)
            settingsMap = new HashMap<String, Object>();

        /**
         * 读取已保存的HisGifs
         */
        if (settingsMap.containsKey("HisGifs")) {
            // toString works because the value is a JSON string both in memory and after a reload.
            String json = settingsMap.get("HisGifs").toString();
            Gson gson = new Gson();
            historyGifs = gson.fromJson(json, new GifHistoryTypeToken(this).getType());
        }

        /**
         * 按url查找并删除
         */
        if (historyGifs != null) {
            // Removes the first entry with an equal URL. The break right after the list's own
            // remove prevents another iterator step, which would throw
            // ConcurrentModificationException.
            Iterator it = historyGifs.iterator();
            while (it.hasNext()) {
                QdGif element1 = (QdGif) it.next();
                if (element1.getUrl().equals(element.getUrl())) {
                    historyGifs.remove(element1);
                    break;
                }
            }
        } else {
            // A stored JSON null yields a null list; replacing it with an empty one makes an empty
            // array get saved.
            historyGifs = new ArrayList<QdGif>();
        }

        settingsMap.put("HisGifs", gson.toJson(historyGifs));
        saveSettings();
        return 0;
    }

    /**
     * 添加到最近表情
     */
    public int addToHistory(QdGif element) {
        if (settingsMap == null)
            settingsMap = new HashMap<String, Object>();

        /**
         * 读取已保存的HisGifs
         */
        if (settingsMap.containsKey("HisGifs")) {
            String json = settingsMap.get("HisGifs").toString();
            Gson gson = new Gson();
            historyGifs = gson.fromJson(json, new GifHistoryAddTypeToken(this).getType());
        }

        boolean isContain = false;

        /**
         * 遍历判断是否已存在
         */
        if (historyGifs != null) {
            Iterator it = historyGifs.iterator();
            while (it.hasNext()) {
                QdGif element1 = (QdGif) it.next();
                // Every stored entry needs a non-null URL, or this equals call throws
                // NullPointerException.
                if (element1.getUrl().equals(element.getUrl())) {
                    isContain = true;
                    break;
                }
            }

        } else {
            historyGifs = new ArrayList<QdGif>();
        }

        // New entries go to the front. A URL already present keeps its position instead of moving
        // up, and the list is not trimmed here.
        if (!isContain)
            historyGifs.add(0, element);

        settingsMap.put("HisGifs", gson.toJson(historyGifs));
        saveSettings();
        return 0;
    }


    /**
     * Returns the working field itself, so a caller's changes to it are what the next add or
     * remove saves when HisGifs is absent.
     */
    public ArrayList<QdGif> getHistory() {
        if (settingsMap == null)
            settingsMap = new HashMap<String, Object>();

        /**
         * 读取已保存的HisGifs
         */
        if (settingsMap.containsKey("HisGifs")) {
            String json = settingsMap.get("HisGifs").toString();
            Gson gson = new Gson();
            historyGifs = gson.fromJson(json, new GifHistoryListTypeToken(this).getType());
        }
        return historyGifs;
    }

    /**
     * MD5和ID二选一比较
     */
    public boolean isFavorite(QdGif element) {
        if (settingsMap == null) {
            settingsMap = new HashMap<String, Object>();
        }

        boolean isContain = false;

        // Clearing first means a missing FavGifs key leaves an empty list rather than favorites
        // from an earlier call.
        favGifs.clear();
        initFavGifs();

        /**
         * 类型为4时比较ID
         */
        if (element.getType() == 4) {
            // For type 4, a matching id returns true at once. With no id match the code falls
            // through to the MD5 comparison below rather than returning false.
            if (favGifs != null) {
                Iterator it = favGifs.iterator();
                while (it.hasNext()) {
                    QdGif element1 = (QdGif) it.next();
                    if (element1.getId() == element.getId()) {
                        return true;
                    }
                }
            }
        }
        /**
         * 否则比较MD5
         */

        fillMd5(element);
        // MD5s are filled in from cached files for the queried element and for each favorite, but
        // nothing is saved here. A favorite without a stored MD5 and without a cached file never
        // matches.
        if (favGifs != null) {
            Iterator it = favGifs.iterator();
            while (it.hasNext()) {
                QdGif element1 = (QdGif) it.next();
                fillMd5(element1);
                String md51 = element1.getMd5();
                if (md51 != null && md51.equals(element.getMd5())) {
                    isContain = true;
                    break;
                }
            }
        }
        return isContain;
    }

    public void fillMd5(QdGif ele) {
        /**
         * 收藏MD5处理
         */
        if (ele.getMd5() == null || ele.getMd5().length() <= 3) {
            String gifPath = "";
            // Type 3 GIFs are looked up in the file cache by their raw URL; every other type by
            // the download URL built from the URL with the "gif" kind.
            if (ele.getType() != 3) {
                File file = GifFileCache.getInstance().getFileMap().get(MediaManager.getDownloadUrl(ele.getUrl(), "gif"));
                if (file != null) {
                    gifPath = file.getAbsolutePath();
                }
            } else {
                File file = GifFileCache.getInstance().getFileMap().get(ele.getUrl());
                if (file != null) {
                    gifPath = file.getAbsolutePath();
                }
            }

            // With no cached file, the MD5 is left as it was, possibly null.
            if (!"".equals(gifPath)) {
                ele.setMd5(Md5Utils.getFileMd5(gifPath));
            }
        }
    }

    /**
     * 添加至收藏表情
     */
    public int addFavorite(QdGif element) {
        if (settingsMap == null) {
            settingsMap = new HashMap<String, Object>();
        }

        boolean isContain = false;

        favGifs.clear();

        if (settingsMap.containsKey("FavGifs")) {
            String json = settingsMap.get("FavGifs").toString();
            LogUtil.v("CommonSettings", json);
            Gson gson = new Gson();
            try {
                // On a parse failure FavGifs is dropped from the map and favGifs stays the emptied
                // list, so the saved favorites then hold only the new element.
                favGifs = gson.fromJson(json, new FavGifsAddTypeToken(this).getType());
            } catch (Exception ex) {
                settingsMap.remove("FavGifs");
            }
        }

        /**
         * 比较MD5
         */

        if (favGifs != null) {
            Iterator it = favGifs.iterator();
            while (it.hasNext()) {
                QdGif element1 = (QdGif) it.next();
                fillMd5(element1);
                String md5 = element1.getMd5();
                // Only stored entries get fillMd5 here; the new element's MD5 is compared as
                // given. A null MD5 on it never matches, so it is added again. Unlike isFavorite
                // and removeFavorite, there is no id check for type 4.
                if (md5 != null && md5.equals(element.getMd5())) {
                    isContain = true;
                    break;
                }
            }


        } else {
            favGifs = new ArrayList<QdGif>();
        }

        // New favorites go to the front of the list.
        if (!isContain)
            favGifs.add(0, element);

        settingsMap.put("FavGifs", gson.toJson(favGifs));
        saveSettings();
        return 0;
    }

    /**
     * 读取收藏表情，解析失败则删除FavGifs
     */
    private void initFavGifs() {
        // Any exception while parsing removes FavGifs from the in-memory map only; the file is not
        // rewritten here, and favGifs keeps whatever the caller left in it.
        try {
            if (settingsMap.containsKey("FavGifs")) {
                String json = settingsMap.get("FavGifs").toString();
                Gson gson = new Gson();
                favGifs = gson.fromJson(json, new FavGifsTypeToken(this).getType());

                if (favGifs != null) {
                    for (QdGif favGif : favGifs) {
                        LogUtil.v("WLTest", favGif.getId() + " " + favGif.getUrl() + " " + favGif.getType() + " " + favGif.getMd5());
                    }
                }
            }
        } catch (Exception ex) {
            if (settingsMap.containsKey("FavGifs"))
                settingsMap.remove("FavGifs");
        }
    }

    /**
     * 删除收藏中的表情
     */
    public int removeFavorite(QdGif element2) {
        if (settingsMap == null) {
            settingsMap = new HashMap<String, Object>();
        }

        favGifs.clear();

        if (settingsMap.containsKey("FavGifs")) {
            String json = settingsMap.get("FavGifs").toString();
            LogUtil.v("CommonSettings", json);
            Gson gson = new Gson();
            try {
                favGifs = gson.fromJson(json, new FavGifsRemoveTypeToken(this).getType());
            } catch (Exception ex) {
                if (settingsMap.containsKey("FavGifs"))
                    settingsMap.remove("FavGifs");
            }
        }

        /**
         * 拿MD5,供删除时使用
         */
        fillMd5(element2);

        /**
         * 类型为4时按ID删除
         */
        if (element2.getType() == 4) {
            // For type 4, an id match removes that entry and saves at once. With no id match,
            // removal falls back to MD5 matching below.
            boolean isContain = false;
            if (favGifs != null) {
                Iterator it = favGifs.iterator();
                while (it.hasNext()) {
                    QdGif element1 = (QdGif) it.next();
                    if (element1.getId() == element2.getId()) {
                        // The break right after removing stops the iterator from advancing over a
                        // modified list, which would throw ConcurrentModificationException.
                        favGifs.remove(element1);
                        isContain = true;
                        break;
                    }
                }
            }
            if (isContain) {
                settingsMap.put("FavGifs", gson.toJson(favGifs));
                saveSettings();
                return 0;
            }
        }

        /**
         * 按MD5删除
         */
        int positionToDel = -1;
        // Only the first entry with an equal MD5 is removed, and the map is saved even when
        // nothing matched.
        if (favGifs != null) {
            for (int i = 0; i < favGifs.size(); i++) {
                fillMd5(favGifs.get(i));
                String md5 = favGifs.get(i).getMd5();
                if (md5 != null && md5.equals(element2.getMd5())) {
                    positionToDel = i;
                    break;
                }
            }
        }
        if (positionToDel >= 0)
            favGifs.remove(positionToDel);

        settingsMap.put("FavGifs", gson.toJson(favGifs));
        saveSettings();
        return 0;
    }

    /**
     * 存储数据
     */
    private void saveSettings() {
        // The whole map is written each time: the old file is deleted, then the JSON bytes in the
        // platform default charset are written under the same name.
        String tuJson = gson.toJson(settingsMap);
        FileUtils.deleteFile(settingsDir + "mSetMap");
        FileUtils.writeBytes(tuJson.getBytes(), settingsDir, "mSetMap");
    }
}
