package com.lorvelix.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;

/**
 * Watches the media store's images while a snap is shown; when a new screenshot lands there it
 * sends message 272 to the handler.
 */
public class MediaContentObserver extends ContentObserver {
    /**
     * A screenshot added more than this many seconds ago is not the one just taken.
     */
    private static final long RECENT_SECONDS = 10;

    private final Context context;
    private final Handler handler;

    public MediaContentObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                long added = cursor.getLong(1);
                long now = System.currentTimeMillis() / 1000;
                if (path != null && path.toLowerCase().contains("screenshot") && now - added <= RECENT_SECONDS) {
                    handler.sendEmptyMessage(272);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
