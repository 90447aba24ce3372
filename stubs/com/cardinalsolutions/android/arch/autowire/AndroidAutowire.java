// Stand-in for AndroidAutowire of the "Android Autowire" view-binding jar
// (com.cardinalsolutions.android.arch.autowire), which no registry serves.
package com.cardinalsolutions.android.arch.autowire;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the {@link AndroidView} fields of an object with the views of their ids, walking from
 * the object's class up to (and including) the given base class.
 */
public class AndroidAutowire {

    public static void autowire(Activity activity, Class<?> baseClass) {
        wire(activity, baseClass, activity.getWindow().getDecorView(), activity);
    }

    public static void autowireView(View view, Class<?> baseClass, Context context) {
        wire(view, baseClass, view, context);
    }

    public static void autowireFragment(Object target, Class<?> baseClass, View root, Context context) {
        wire(target, baseClass, root, context);
    }

    private static void wire(Object target, Class<?> baseClass, View root, Context context) {
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                AndroidView annotation = field.getAnnotation(AndroidView.class);
                if (annotation == null) {
                    continue;
                }
                View view = root == null ? null : root.findViewById(annotation.value());
                if (view == null) {
                    if (annotation.required()) {
                        throw new IllegalStateException("No view " + idName(context, annotation.value())
                                + " for required field " + clazz.getName() + "." + field.getName());
                    }
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot set field " + field.getName(), e);
                } catch (IllegalArgumentException e) {
                    throw new IllegalStateException("View " + idName(context, annotation.value())
                            + " is a " + view.getClass().getName() + ", not the type of field "
                            + clazz.getName() + "." + field.getName(), e);
                }
            }
            if (clazz == baseClass) {
                break;
            }
        }
    }

    private static String idName(Context context, int id) {
        try {
            return context.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return "0x" + Integer.toHexString(id);
        }
    }
}
