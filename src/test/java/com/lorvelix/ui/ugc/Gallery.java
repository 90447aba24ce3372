package com.lorvelix.ui.ugc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/** The phone's gallery for the album, editor and GIF tests: one bucket of the pictures last put in. */
public class Gallery extends ContentProvider {
    private static String[] pictures = new String[0];

    /** Puts the files in the gallery as its only pictures. */
    public static void show(String... paths) {
        pictures = paths;
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    public boolean onCreate() {
        return true;
    }

    /** A row a picture, with the columns asked for; a picture is its own thumbnail. */
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = 0; i < pictures.length; i++) {
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                row[c] = columns[c].equals(MediaStore.Images.Media.DATA) ? pictures[i]
                        : columns[c].equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "Camera"
                        : columns[c].equals(MediaStore.Images.Media.MIME_TYPE) ? "image/jpeg"
                        : columns[c].equals(MediaStore.Images.Media.ORIENTATION) ? "0" : i + 1;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
