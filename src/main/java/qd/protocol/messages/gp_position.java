/*
 * Holds one immutable Wire message for a point with two required double coordinates. Builder
 * gathers x and y, and build() refuses to create a message unless both are set. equals and
 * hashCode compare the tag map and both values.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_position extends Message<gp_position> {

    public static final ProtoAdapter<gp_position> ADAPTER = ProtoAdapter.newMessageAdapter(gp_position.class);

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are not applied by the constructors or build(), so an unset coordinate stays
     * null instead of 0.0.
     */
    public static final Double DEFAULT_X = 0.0;

    public static final Double DEFAULT_Y = 0.0;

    /**
     * Position x
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
            label = WireField.Label.REQUIRED
    )
    public final Double x;

    /**
     * Position y
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
            label = WireField.Label.REQUIRED
    )
    public final Double y;

    public gp_position(Double x, Double y) {
        this(x, y, TagMap.EMPTY);
    }

    public gp_position(Double x, Double y, TagMap tagMap) {
        super(tagMap);
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof gp_position)) return false;
        gp_position o = (gp_position) other;
        // The boxed Doubles are compared with equals, so 0.0 and -0.0 count as different while two
        // NaN values count as equal.
        return equals(tagMap(), o.tagMap())
                && equals(x, o.x)
                && equals(y, o.y);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            // Double.hashCode folds the value's bit pattern: 1.0 hashes to 1072693248 and 0.0 to
            // 0. With tag map hash t, the point (1.0, 0.0) gives (t*37+1072693248)*37, wrapping on
            // overflow.
            result = result * 37 + (x != null ? x.hashCode() : 0);
            result = result * 37 + (y != null ? y.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<gp_position, Builder> {
        public Double x;

        public Double y;

        public Builder() {
        }

        /**
         * A null message leaves both coordinates unset, so build() would then throw.
         */
        public Builder(gp_position message) {
            super(message);
            if (message == null) return;
            this.x = message.x;
            this.y = message.y;
        }

        /**
         * Position x
         */
        public Builder x(Double x) {
            this.x = x;
            return this;
        }

        /**
         * Position y
         */
        public Builder y(Double y) {
            this.y = y;
            return this;
        }

        @Override
        public gp_position build() {
            // A builder with only x set throws, naming y, so even the origin must have both
            // coordinates set explicitly.
            if (x == null
                    || y == null) {
                throw missingRequiredFields(
                        x, "x",
                        y, "y");
            }
            return new gp_position(x, y, buildTagMap());
        }
    }
}
