package com.lorvelix.components.common.controller.adapter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the data types (IItemData.getDataType()) a view holder class shows; MultiTypeAdapter
 * reads it at run time to register the holder.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ViewHolder {

    int[] type();
}
