package com.lorvelix.db.base;

import com.lorvelix.db.annotate.EADBField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection helpers shared by SqlBuilder and EABaseModel.
 */
public class EATool {

    /**
     * The EADBField fields of the class and its superclasses, the superclasses' first.
     */
    public static Field[] getField(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<Field>();
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(EADBField.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    own.add(field);
                }
            }
            list.addAll(0, own);
        }
        return list.toArray(new Field[list.size()]);
    }

    /**
     * fieldName of the annotation, or the field's own name when that is empty.
     */
    public static String getColumnName(Field field) {
        String name = field.getAnnotation(EADBField.class).fieldName();
        return name.length() > 0 ? name : field.getName();
    }

    public static boolean hasMode(Field field, EADBField.EADBFieldMode mode) {
        for (EADBField.EADBFieldMode m : field.getAnnotation(EADBField.class).mode()) {
            if (m == mode) {
                return true;
            }
        }
        return false;
    }
}
