// Stand-in for the Message base class of the Wire protobuf runtime (com.squareup.wire), written
// from the app's generated messages (qd.protocol.*): one type parameter, a TagMap of unknown
// fields, and the static helpers the generated code calls.
package com.squareup.wire;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Message<M extends Message<M>> implements Serializable {
    private static final long serialVersionUID = 0L;

    private final TagMap tagMap;

    /** Cached hash code, 0 until the subclass computes it. */
    protected transient int hashCode = 0;

    protected Message(TagMap tagMap) {
        this.tagMap = tagMap != null ? tagMap : TagMap.EMPTY;
    }

    public final TagMap tagMap() {
        return tagMap;
    }

    protected static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    protected static <T> List<T> newMutableList() {
        return new ArrayList<T>();
    }

    protected static <T> List<T> copyOf(List<T> source) {
        return source == null ? null : new ArrayList<T>(source);
    }

    protected static <T> List<T> immutableCopyOf(List<T> source) {
        if (source == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(new ArrayList<T>(source));
    }

    protected static void checkElementsNotNull(List<?> list) {
        if (list == null) throw new NullPointerException("list == null");
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                throw new NullPointerException("Element at index " + i + " is null");
            }
        }
    }

    /**
     * Takes value/name pairs and names each pair whose value is null.
     */
    protected static IllegalStateException missingRequiredFields(Object... valueNamePairs) {
        StringBuilder sb = new StringBuilder();
        String plural = "";
        for (int i = 0; i < valueNamePairs.length; i += 2) {
            if (valueNamePairs[i] == null) {
                if (sb.length() > 0) {
                    plural = "s";
                }
                sb.append("\n  ").append(valueNamePairs[i + 1]);
            }
        }
        return new IllegalStateException("Required field" + plural + " not set:" + sb);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{');
        boolean first = true;
        for (Field field : getClass().getDeclaredFields()) {
            if (field.getAnnotation(WireField.class) == null) continue;
            try {
                Object value = field.get(this);
                if (value == null) continue;
                sb.append(first ? "" : ", ").append(field.getName()).append('=').append(value);
                first = false;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        return sb.append('}').toString();
    }

    public abstract static class Builder<M extends Message<M>, B extends Builder<M, B>> {
        private TagMap tagMap = TagMap.EMPTY;

        protected Builder() {
        }

        protected Builder(M message) {
            if (message != null) {
                tagMap = message.tagMap();
            }
        }

        protected TagMap buildTagMap() {
            return tagMap;
        }

        public abstract M build();
    }
}
