/*
 * Carries a single required unsigned 32-bit result as a Wire protobuf message, which ADAPTER
 * encodes under tag 1. Builder collects the value and build() refuses a null result, while the
 * constructors accept any value. equals and hashCode compare and mix the tag map and result.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_end_blackout_res extends Message<gp_end_blackout_res> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<gp_end_blackout_res> ADAPTER = ProtoAdapter.newMessageAdapter(gp_end_blackout_res.class);
    /**
     * This is the protobuf default only; the constructor does not fall back to it when given null.
     */
    public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer result;

    public gp_end_blackout_res(Integer result) {
        this(result, TagMap.EMPTY);
    }

    public gp_end_blackout_res(Integer result, TagMap tagMap) {
        super(tagMap);
        this.result = result;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof gp_end_blackout_res)) {
            return false;
        }
        gp_end_blackout_res o = (gp_end_blackout_res) other;
        return equals(tagMap(), o.tagMap()) && equals(this.result, o.result);
    }

    public int hashCode() {
        int result = this.hashCode;
        // The inherited hashCode field caches the value, with 0 meaning "unset". For example,
        // result 1 and tag-map hash T give 37T + 1.
        if (result == 0) {
            result = (tagMap().hashCode() * 37) + (this.result != null ? this.result.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<gp_end_blackout_res, Builder> {
        public Integer result;

        public Builder() {
        }

        public Builder(gp_end_blackout_res message) {
            super(message);
            if (message != null) {
                this.result = message.result;
            }
        }

        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        public gp_end_blackout_res build() {
            // A null result yields the exception from missingRequiredFields instead of a message.
            if (this.result != null) {
                return new gp_end_blackout_res(this.result, buildTagMap());
            }
            throw gp_end_blackout_res.missingRequiredFields(this.result, "result");
        }
    }
}
