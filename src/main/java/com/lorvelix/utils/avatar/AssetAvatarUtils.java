package com.lorvelix.utils.avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.PrefsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Random;

/**
 * The stand-in identities of anonymous group chat: number n (0 to AVATAR_COUNT - 1) shows the
 * asset picture avatar/n.png and the name "匿名n+1". Each user keeps one number per group.
 */
public class AssetAvatarUtils {
    private static final int AVATAR_COUNT = 20;
    private static final String AVATAR_DIR = "avatar";

    private static AssetAvatarUtils instance;

    public static synchronized AssetAvatarUtils getInstance() {
        if (instance == null) {
            instance = new AssetAvatarUtils();
        }
        return instance;
    }

    /**
     * This user's number in the group, picked at random the first time and then kept.
     */
    public synchronized int getAliasId(long gid) {
        String key = "virtualjid_" + gid;
        int id = PrefsUtils.getInt(QDApplication.getContext(), "qdconfig", key, -1);
        if (id < 0) {
            id = new Random().nextInt(AVATAR_COUNT);
            PrefsUtils.putInt(QDApplication.getContext(), "qdconfig", key, id);
        }
        return id;
    }

    public int getVirtualJid(long gid) {
        return getAliasId(gid);
    }

    public String getAliasName(int id) {
        return id < 0 ? "" : "匿名" + (id % AVATAR_COUNT + 1);
    }

    public String getAvatarName(Integer id) {
        return id == null ? "" : getAliasName(id);
    }

    /**
     * The picture for a number, null when the app has no such asset.
     */
    public Bitmap getAvatarBitmap(Integer id) {
        if (id == null || id < 0) {
            return null;
        }
        InputStream in = null;
        try {
            in = QDApplication.getContext().getAssets().open(assetPath(id % AVATAR_COUNT));
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    /**
     * The asset picture standing in for a user without an avatar, chosen by jid; null when the
     * app has no such asset.
     */
    public static String getAvatarPath(String jid) {
        if (jid == null) {
            return null;
        }
        String path = assetPath((jid.hashCode() & 0x7fffffff) % AVATAR_COUNT);
        try {
            String[] names = QDApplication.getContext().getAssets().list(AVATAR_DIR);
            return names != null && Arrays.asList(names).contains(path.substring(AVATAR_DIR.length() + 1)) ? path : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static String assetPath(int id) {
        return AVATAR_DIR + "/" + id + ".png";
    }
}
