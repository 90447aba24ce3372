// Stand-in for the @WireField annotation of the Wire protobuf runtime (com.squareup.wire),
// written from the app's generated messages.
package com.squareup.wire;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface WireField {
    /** The field's tag number on the wire. */
    int tag();

    /** "fully.qualified.Class#FIELD" naming the ProtoAdapter of the field's values. */
    String adapter();

    Label label() default Label.OPTIONAL;

    enum Label {
        REQUIRED, OPTIONAL, REPEATED
    }
}
