/*
 * Stores per-user objects as JSON strings in Android SharedPreferences, with one preferences file
 * per user jid. The Class-based and key-based methods read the current user's jid from CurrentUser
 * and return null or do nothing when no user is set. Otherwise they delegate to the jid-taking
 * methods, which name the file SP_NAME plus jid and the entry jid plus key. Gson converts objects
 * on each call, and writes use apply, so they are queued rather than written immediately.
 */
package com.lorvelix.components.common.db.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorvelix.components.bbs.db.entity.Cache;
import com.lorvelix.components.chance.db.dao.BaseDAO;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdapp.QDApplication;
import com.google.gson.Gson;

public class CacheDAO extends BaseDAO {

    private static final String SP_NAME = "components_cache";

    private static final String TABLE_NAME = Cache.class.getSimpleName();

    /**
     * The holder defers building the singleton until getInstance first touches it, and class
     * initialization makes that happen once.
     */
    private static class INSTANCE_HOLDER {
        static CacheDAO INSTANCE = new CacheDAO();
    }

    public static CacheDAO getInstance() {
        return INSTANCE_HOLDER.INSTANCE;
    }

    /**
     * The fully qualified class name is the key, so this matches saveCache(Object) only when the
     * saved object's runtime class is exactly the requested class; a subclass instance is stored
     * under its own name.
     */
    public <T> T getCache(Class<T> cache) {
        return getCache(cache.getName(), cache);
    }

    public void saveCache(Object o) {
        saveCache(o.getClass().getName(), o);
    }

    public void removeCache(Object o) {
        removeCache(o.getClass().getName());
    }


    public <T> T getCache(String key, Class<T> type) {
        T result = null;
        if (CurrentUser.getUser() != null) {
            String cacheJson = getCacheString(CurrentUser.getUser().jid, key);
            // A missing entry comes back as the default "", so absent data yields null instead of
            // being parsed.
            if (!TextUtils.isEmpty(cacheJson)) {
                result = new Gson().fromJson(cacheJson, type);
            }
        }
        return result;
    }

    public void saveCache(String key, Object o) {
        if (null != o) {
            Gson gson = new Gson();
            if (CurrentUser.getUser() != null) {
                String cacheJson = gson.toJson(o);
                saveCache(CurrentUser.getUser().jid, key, cacheJson);
            }
        }
    }

    public void removeCache(String key) {
        if (CurrentUser.getUser() != null)
            removeCache(CurrentUser.getUser().jid, key);
    }

    /**
     * For jid "u1" and key "a.B", this reads entry "u1a.B" from the file "components_cacheu1".
     */
    private String getCacheString(String jid, String key) {
        SharedPreferences sp = QDApplication.getContext().getSharedPreferences(SP_NAME + jid, Context.MODE_PRIVATE);
        return sp.getString(jid + key, "");
    }

    public void removeCache(String jid, String key) {
        SharedPreferences sp = QDApplication.getContext().getSharedPreferences(SP_NAME + jid, Context.MODE_PRIVATE);
        sp.edit().remove(jid + key).apply();
    }

    private void saveCache(String jid, String key, String content) {
        SharedPreferences sp = QDApplication.getContext().getSharedPreferences(SP_NAME + jid, Context.MODE_PRIVATE);
        sp.edit().putString(jid + key, content).apply();
    }

    public void saveCacheInt(String jid, String key, int value) {
        SharedPreferences sp = QDApplication.getContext().getSharedPreferences(SP_NAME + jid, Context.MODE_PRIVATE);
        sp.edit().putInt(jid + key, value).apply();

    }

    /**
     * Returns 0 when nothing was stored, which looks the same as a stored 0.
     */
    public int getCacheInt(String jid, String key) {
        SharedPreferences sp = QDApplication.getContext().getSharedPreferences(SP_NAME + jid, Context.MODE_PRIVATE);
        return sp.getInt(jid + key, 0);
    }
}
