package com.lorvelix.db.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvelix.db.annotate.EADBField;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Open helper with the model operations the tables use: a model is stored in the table of its
 * simple class name, one column per EADBField field, and read back into a new instance per row.
 * Selections take their values as "?" arguments.
 */
public class BaseEASQLiteOpenHelper extends SQLiteOpenHelper {

    public BaseEASQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts the model's values; returns the new row id, or -1 when the insert failed.
     */
    public long insert(Object obj) {
        return insert(SqlBuilder.getTableName(obj.getClass()), null, SqlBuilder.getContentValuesByObj(obj));
    }

    /**
     * As insert, and also writes the new row id into the model's key field.
     */
    public long saveBindId(Object obj) {
        long id = insert(obj);
        if (id != -1) {
            for (Field field : EATool.getField(obj.getClass())) {
                if (EATool.hasMode(field, EADBField.EADBFieldMode.Key)) {
                    try {
                        field.setLong(obj, id);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return id;
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public long replace(String table, ContentValues values) {
        return getWritableDatabase().replace(table, null, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    public int queryCount(String table, String selection, String[] selectionArgs) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), table, selection, selectionArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    /**
     * The first matching row, or null when none matches.
     */
    public <T> T queryTopOne(Class<T> clazz, String selection, String[] selectionArgs) {
        List<T> list = queryAll(clazz, selection, selectionArgs, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Every row matching the selection (every row for null), which holds its values inline.
     */
    public <T> List<T> queryAll(Class<T> clazz, String selection) {
        return queryAll(clazz, selection, null, null, null);
    }

    /**
     * Matching rows in orderBy order; limit is "count" or "offset, count". Never null.
     */
    public <T> List<T> queryAll(Class<T> clazz, String selection, String[] selectionArgs, String orderBy, String limit) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = getReadableDatabase().query(SqlBuilder.getTableName(clazz), null, selection, selectionArgs,
                null, null, orderBy, limit);
        try {
            Field[] fields = EATool.getField(clazz);
            while (cursor.moveToNext()) {
                list.add(EABaseModel.parseToEntity(clazz, cursor, fields));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public boolean checkColumnExists(SQLiteDatabase db, String table, String column) {
        Cursor cursor = db.query(table, null, null, null, null, null, null, "0");
        try {
            return cursor.getColumnIndex(column) >= 0;
        } finally {
            cursor.close();
        }
    }

    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getWritableDatabase().endTransaction();
    }
}
