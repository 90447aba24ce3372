// Stand-in for the TagMap of the Wire protobuf runtime (com.squareup.wire), written from the
// app's callers. The app never reads unknown fields, so only the empty map exists.
package com.squareup.wire;

import java.io.Serializable;

public final class TagMap implements Serializable {
    private static final long serialVersionUID = 0L;

    public static final TagMap EMPTY = new TagMap();

    private TagMap() {
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TagMap;
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
