// Stand-in for the AndroidView annotation of the "Android Autowire" view-binding jar
// (com.cardinalsolutions.android.arch.autowire), which no registry serves.
package com.cardinalsolutions.android.arch.autowire;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field that {@link AndroidAutowire} fills with the view of the given id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AndroidView {

    /** The view id, e.g. R.id.title. */
    int value();

    /** A required view that is missing makes autowiring throw. */
    boolean required() default true;
}
