/*
 * Carries one required unsigned 64-bit group id as a Wire protobuf message, encoded by ADAPTER
 * from the @WireField annotation. It is made through the constructors, which do not check for
 * null, or through Builder, whose build() throws when group_id is missing. equals and hashCode
 * cover the id and the tag map.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_end_blackout_req extends Message<gp_end_blackout_req> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<gp_end_blackout_req> ADAPTER = ProtoAdapter.newMessageAdapter(gp_end_blackout_req.class);
    public static final Long DEFAULT_GROUP_ID = Long.valueOf(0);
    /**
     * The wire type is uint64 stored in a signed Long, so ids of 2^63 and above read as negative;
     * for example, 18446744073709551615 becomes -1.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long group_id;

    public gp_end_blackout_req(Long group_id) {
        this(group_id, TagMap.EMPTY);
    }

    public gp_end_blackout_req(Long group_id, TagMap tagMap) {
        super(tagMap);
        this.group_id = group_id;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof gp_end_blackout_req)) {
            return false;
        }
        gp_end_blackout_req o = (gp_end_blackout_req) other;
        return equals(tagMap(), o.tagMap()) && equals(this.group_id, o.group_id);
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // For example, group_id 12 with tag-map hash T gives 37T + 12, which is cached in the
            // inherited field. A result of 0 is never cached and is recomputed each time.
            result = (tagMap().hashCode() * 37) + (this.group_id != null ? this.group_id.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<gp_end_blackout_req, Builder> {
        public Long group_id;

        public Builder() {
        }

        /**
         * Builder(null) leaves group_id null, so build() throws unless group_id(...) is called
         * afterwards.
         */
        public Builder(gp_end_blackout_req message) {
            super(message);
            if (message != null) {
                this.group_id = message.group_id;
            }
        }

        public Builder group_id(Long group_id) {
            this.group_id = group_id;
            return this;
        }

        public gp_end_blackout_req build() {
            if (this.group_id != null) {
                return new gp_end_blackout_req(this.group_id, buildTagMap());
            }
            throw gp_end_blackout_req.missingRequiredFields(this.group_id, "group_id");
        }
    }
}
