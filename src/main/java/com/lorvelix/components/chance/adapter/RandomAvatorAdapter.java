/*
 * Supplies SearchFriendsView with avatars picked at random from asset folders for each sex, along
 * with a default drawable id and a status text. The constructor starts a Job that lists both
 * folders into static arrays; until it fills them, isBitmap reports false and getAvatorBitmap
 * returns null. A picked file is decoded once and kept in a weak cache keyed by asset path. Any
 * value other than SEX.MALE is treated as female throughout.
 */
package com.lorvelix.components.chance.adapter;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvelix.components.chance.R;
import com.lorvelix.components.chance.data.SEX;
import com.lorvelix.components.chance.ui.view.SearchFriendsView;
import com.lorvelix.threading.Job;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.WeakHashMap;

public class RandomAvatorAdapter implements SearchFriendsView.AvatorAdapter {

    private static final String MALE_PATH = "friends_avators/males";
    private static final String FEMALE_PATH = "friends_avators/females";

    /**
     * Static, so every instance shares the latest listing. The background Job writes it and
     * callers read it on their own thread.
     */
    static String[] maleAvatorFileNames;
    static String[] femaleAvatorFileNames;

    private Random mRandom = new Random();
    /**
     * Weakly keyed by path: an entry can be dropped once its key string is no longer referenced
     * elsewhere, and the next request then decodes the asset again.
     */
    private WeakHashMap<String, Bitmap> mAvatorCache = new WeakHashMap<>();

    private AssetManager mAssetManager;

    /**
     * Default status text, returned by getText until setText replaces it.
     */
    public String mTxt = "随机匹配中...";

    public RandomAvatorAdapter(AssetManager assetManager) {
        mAssetManager = assetManager;
        initAvatorList(mAssetManager);
    }

    @Override
    public boolean isBitmap(SEX sex) {
        // This shows only whether the listing for that sex has arrived; a listing that failed with
        // an IOException leaves it false.
        boolean has = true;
        if (sex == SEX.MALE) {
            if (maleAvatorFileNames == null) {
                has = false;
            }
        } else {
            if (femaleAvatorFileNames == null) {
                has = false;
            }
        }
        return has;
    }

    @Override
    public String getText() {
        return mTxt;
    }

    public void setText(String txt) {
        mTxt = txt;
    }


    @Override
    public int getAvatorId(SEX sex) {
        int did = 0;
        if (sex == SEX.MALE) {
            did = R.drawable.m_avator_default;
        } else {
            did = R.drawable.f_avator_default;
        }
        return did;
    }

    @Override
    public Bitmap getAvatorBitmap(SEX sex) {
        Bitmap bitmap = null;
        if (sex == SEX.MALE) {
            if (maleAvatorFileNames != null) {
                // Picks a uniform random index into the file list for that sex (8 files gives 0 to
                // 7) and loads folder/name from the assets.
                int i = mRandom.nextInt(maleAvatorFileNames.length);
                bitmap = getBitmapByPath(mAssetManager, MALE_PATH + "/" + maleAvatorFileNames[i]);
            }
        } else {
            if (femaleAvatorFileNames != null) {
                int i = mRandom.nextInt(femaleAvatorFileNames.length);
                bitmap = getBitmapByPath(mAssetManager, FEMALE_PATH + "/" + femaleAvatorFileNames[i]);
            }
        }
        return bitmap;
    }

    /**
     * Returns the cached bitmap or decodes the asset. An IOException or OutOfMemoryError is logged
     * and gives null, and a stream that BitmapFactory cannot decode also ends as null.
     */
    private Bitmap getBitmapByPath(final AssetManager assetManager, String path) {
        Bitmap bitmap = null;
        if (mAvatorCache.get(path) != null) {
            bitmap = mAvatorCache.get(path);
        } else {
            // try-with-resources closes the asset stream after decoding.
            try (InputStream in = assetManager.open(path)) {
                mAvatorCache.put(path, BitmapFactory.decodeStream(in));
                bitmap = mAvatorCache.get(path);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        }
        return bitmap;
    }


    /**
     * Runs both asset listings off the calling thread. If the male listing throws, the female
     * listing is skipped.
     */
    private void initAvatorList(final AssetManager assetManager) {
        Job job = new Job() {
            @Override
            protected void run() {
                try {
                    maleAvatorFileNames = assetManager.list(MALE_PATH);
                    femaleAvatorFileNames = assetManager.list(FEMALE_PATH);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        job.setMaxTime(4000L);
        job.start();
    }

}
