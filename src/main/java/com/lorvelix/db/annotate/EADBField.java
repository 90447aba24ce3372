package com.lorvelix.db.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as a table column. The column is named after the field unless fieldName is set;
 * fields without this annotation are never stored.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EADBField {

    /**
     * Column type. Default takes it from the field's Java type: whole numbers become INTEGER,
     * float and double REAL, everything else (booleans too, stored as "true"/"false") TEXT.
     */
    enum EADBFieldType {
        Default, Text, Integer, Real
    }

    /**
     * Column constraints. Key is the auto-increment primary key, which the insert fills in.
     */
    enum EADBFieldMode {
        Default, NotNull, Unique, Key
    }

    String fieldName() default "";

    EADBFieldMode[] mode() default {EADBFieldMode.Default};

    EADBFieldType type() default EADBFieldType.Default;
}
