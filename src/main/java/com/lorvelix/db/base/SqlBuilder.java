package com.lorvelix.db.base;

import android.content.ContentValues;

import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.annotate.EADBField.EADBFieldMode;

import java.lang.reflect.Field;

/**
 * Builds table SQL and row values from a model's EADBField fields. The table is named after the
 * class's simple name.
 */
public class SqlBuilder {

    public static String getTableName(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    public static String getCreateTableSql(Class<?> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(getTableName(clazz)).append(" (");
        Field[] fields = EATool.getField(clazz);
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(EATool.getColumnName(field)).append(' ').append(getColumnType(field));
            if (EATool.hasMode(field, EADBFieldMode.Key)) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
            if (EATool.hasMode(field, EADBFieldMode.NotNull)) {
                sql.append(" NOT NULL");
            }
            if (EATool.hasMode(field, EADBFieldMode.Unique)) {
                sql.append(" UNIQUE");
            }
        }
        return sql.append(")").toString();
    }

    public static String getDropTableSql(Class<?> clazz) {
        return "DROP TABLE IF EXISTS " + getTableName(clazz);
    }

    /**
     * One value per EADBField field. Null fields are left out, and so is a key that is still 0
     * (not yet saved), so the insert gives the row a new id. Booleans are stored as "true"/"false".
     */
    public static ContentValues getContentValuesByObj(Object obj) {
        ContentValues values = new ContentValues();
        for (Field field : EATool.getField(obj.getClass())) {
            Object value;
            try {
                value = field.get(obj);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            String name = EATool.getColumnName(field);
            if (value == null) {
                continue;
            }
            if (EATool.hasMode(field, EADBFieldMode.Key) && ((Number) value).longValue() == 0) {
                continue;
            }
            if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Integer) {
                values.put(name, (Integer) value);
            } else if (value instanceof Long) {
                values.put(name, (Long) value);
            } else if (value instanceof Short) {
                values.put(name, (Short) value);
            } else if (value instanceof Byte) {
                values.put(name, (Byte) value);
            } else if (value instanceof Double) {
                values.put(name, (Double) value);
            } else if (value instanceof Float) {
                values.put(name, (Float) value);
            } else if (value instanceof byte[]) {
                values.put(name, (byte[]) value);
            } else {
                values.put(name, String.valueOf(value));
            }
        }
        return values;
    }

    private static String getColumnType(Field field) {
        EADBField.EADBFieldType type = field.getAnnotation(EADBField.class).type();
        if (type == EADBField.EADBFieldType.Default) {
            Class<?> t = field.getType();
            if (t == int.class || t == long.class || t == short.class || t == byte.class
                    || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class) {
                return "INTEGER";
            }
            if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
                return "REAL";
            }
            return "TEXT";
        }
        return type == EADBField.EADBFieldType.Integer ? "INTEGER"
                : type == EADBField.EADBFieldType.Real ? "REAL" : "TEXT";
    }
}
