package com.lorvelix.db.base;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.lorvelix.db.annotate.EADBField;

import java.lang.reflect.Field;

/**
 * Base of the table models: the row id in column _id, and the mapping from a cursor row back to
 * a model.
 */
public class EABaseModel {

    @EADBField(fieldName = BaseColumns._ID, mode = EADBField.EADBFieldMode.Key)
    public long rowid;

    /**
     * Builds a T from the cursor's current row. Each field takes the column of its name; fields
     * whose column is not in the cursor, or is NULL for a primitive, keep their initial value.
     */
    public static <T> T parseToEntity(Class<T> clazz, Cursor cursor, Field[] fields) {
        T entity;
        try {
            entity = clazz.newInstance();
            for (Field field : fields) {
                int index = cursor.getColumnIndex(EATool.getColumnName(field));
                if (index < 0) {
                    continue;
                }
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(entity, null);
                    }
                } else if (type == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (type == byte.class || type == Byte.class) {
                    field.set(entity, (byte) cursor.getInt(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(entity, Boolean.parseBoolean(cursor.getString(index)));
                } else if (type == byte[].class) {
                    field.set(entity, cursor.getBlob(index));
                }
            }
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return entity;
    }
}
