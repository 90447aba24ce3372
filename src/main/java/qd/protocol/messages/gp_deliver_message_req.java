/*
 * Carries one payload addressed to a group: a required 64-bit group id, a required 32-bit type
 * code and a required byte body, plus an optional 32-bit state and optional extra bytes. Wire's
 * ADAPTER encodes and decodes these five fields by the tags in their @WireField annotations.
 * Builder collects values through chained setters, and build() checks only the three required
 * ones. The public constructors assign all five fields without checks. equals and hashCode cover
 * every field plus the tag map, and the hash is cached in the inherited hashCode field.
 */
package qd.protocol.messages;

import app.io.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_deliver_message_req extends Message<gp_deliver_message_req> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<gp_deliver_message_req> ADAPTER = ProtoAdapter.newMessageAdapter(gp_deliver_message_req.class);
    /**
     * The DEFAULT_ constants record protobuf defaults. Nothing here substitutes them, so absent
     * optional fields such as group_state stay null.
     */
    public static final Long DEFAULT_GROUP_ID = Long.valueOf(0);
    public static final Integer DEFAULT_GROUP_STATE = Integer.valueOf(0);
    public static final ByteString DEFAULT_MESSAGE_BODY = ByteString.EMPTY;
    public static final ByteString DEFAULT_MESSAGE_EXTRA = ByteString.EMPTY;
    public static final Integer DEFAULT_MESSAGE_TYPE = Integer.valueOf(0);
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long group_id;
    /**
     * The wire type is uint32 held in a signed Integer, so type codes of 2^31 and above show as
     * negative numbers in Java.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 2)
    public final Integer message_type;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", label = WireField.Label.REQUIRED, tag = 3)
    public final ByteString message_body;
    /**
     * No label means the field is optional, so build() accepts null here and for message_extra.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 4)
    public final Integer group_state;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 5)
    public final ByteString message_extra;

    public gp_deliver_message_req(Long group_id, Integer message_type, ByteString message_body, Integer group_state, ByteString message_extra) {
        this(group_id, message_type, message_body, group_state, message_extra, TagMap.EMPTY);
    }

    public gp_deliver_message_req(Long group_id, Integer message_type, ByteString message_body, Integer group_state, ByteString message_extra, TagMap tagMap) {
        super(tagMap);
        this.group_id = group_id;
        this.message_type = message_type;
        this.message_body = message_body;
        this.group_state = group_state;
        this.message_extra = message_extra;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof gp_deliver_message_req)) {
            return false;
        }
        gp_deliver_message_req o = (gp_deliver_message_req) other;
        // Short-circuits on the first differing item, checking the tag map first and then the
        // fields in tag order.
        if (!(equals(tagMap(), o.tagMap()) && equals(this.group_id, o.group_id) && equals(this.message_type, o.message_type) && equals(this.message_body, o.message_body) && equals(this.group_state, o.group_state) && equals(this.message_extra, o.message_extra))) {
            equal = false;
        }
        return equal;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each field is folded in with factor 37, and a null adds 0. For example, group_id 7,
        // message_type 2, body hash B, both optional fields null and tag-map hash T give ((261 +
        // 1369T)·37 + B)·1369.
        result = (((((((((this.group_id != null ? this.group_id.hashCode() : 0) + (tagMap().hashCode() * 37)) * 37) + (this.message_type != null ? this.message_type.hashCode() : 0)) * 37) + (this.message_body != null ? this.message_body.hashCode() : 0)) * 37) + (this.group_state != null ? this.group_state.hashCode() : 0)) * 37) + (this.message_extra != null ? this.message_extra.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<gp_deliver_message_req, Builder> {
        public Long group_id;
        public Integer group_state;
        public ByteString message_body;
        public ByteString message_extra;
        public Integer message_type;

        public Builder() {
        }

        /**
         * References are copied field by field. With a null message every field stays null, so
         * build() would then throw.
         */
        public Builder(gp_deliver_message_req message) {
            super(message);
            if (message != null) {
                this.group_id = message.group_id;
                this.message_type = message.message_type;
                this.message_body = message.message_body;
                this.group_state = message.group_state;
                this.message_extra = message.message_extra;
            }
        }

        public Builder group_id(Long group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder message_type(Integer message_type) {
            this.message_type = message_type;
            return this;
        }

        public Builder message_body(ByteString message_body) {
            this.message_body = message_body;
            return this;
        }

        public Builder group_state(Integer group_state) {
            this.group_state = group_state;
            return this;
        }

        public Builder message_extra(ByteString message_extra) {
            this.message_extra = message_extra;
            return this;
        }

        public gp_deliver_message_req build() {
            // missingRequiredFields is given value/name pairs for all three required fields, not
            // only the first null one.
            if (this.group_id == null || this.message_type == null || this.message_body == null) {
                throw gp_deliver_message_req.missingRequiredFields(this.group_id, "group_id", this.message_type, "message_type", this.message_body, "message_body");
            }
            return new gp_deliver_message_req(this.group_id, this.message_type, this.message_body, this.group_state, this.message_extra, buildTagMap());
        }
    }
}
