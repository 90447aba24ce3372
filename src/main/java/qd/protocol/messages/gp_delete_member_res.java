/*
 * Carries a single required unsigned 32-bit result code as a Wire protobuf message, built either
 * directly or through Builder, whose build() refuses a null result. ADAPTER derives the encoding
 * from the @WireField annotation. equals and hashCode cover the tag map and result.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_delete_member_res extends Message<gp_delete_member_res> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<gp_delete_member_res> ADAPTER = ProtoAdapter.newMessageAdapter(gp_delete_member_res.class);
    public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
    /**
     * The wire type is uint32 held in a signed Integer, so wire values of 2^31 and above read as
     * negative; for example, 4294967295 becomes -1. DEFAULT_RESULT is not substituted by the
     * constructor, so a null passed in stays null.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer result;

    public gp_delete_member_res(Integer result) {
        this(result, TagMap.EMPTY);
    }

    public gp_delete_member_res(Integer result, TagMap tagMap) {
        super(tagMap);
        this.result = result;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof gp_delete_member_res)) {
            return false;
        }
        gp_delete_member_res o = (gp_delete_member_res) other;
        return equals(tagMap(), o.tagMap()) && equals(this.result, o.result);
    }

    public int hashCode() {
        int result = this.hashCode;
        // Zero means not yet cached. For example, result 3 with tag-map hash T gives 37T + 3,
        // which is stored for later calls.
        if (result == 0) {
            result = (tagMap().hashCode() * 37) + (this.result != null ? this.result.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<gp_delete_member_res, qd.protocol.messages.gp_delete_member_res.Builder> {
        public Integer result;

        public Builder() {
        }

        public Builder(gp_delete_member_res message) {
            super(message);
            if (message != null) {
                this.result = message.result;
            }
        }

        public qd.protocol.messages.gp_delete_member_res.Builder result(Integer result) {
            this.result = result;
            return this;
        }

        public gp_delete_member_res build() {
            // A non-null result builds the message; otherwise the exception from
            // missingRequiredFields is thrown.
            if (this.result != null) {
                return new gp_delete_member_res(this.result, buildTagMap());
            }
            throw gp_delete_member_res.missingRequiredFields(this.result, "result");
        }
    }
}
