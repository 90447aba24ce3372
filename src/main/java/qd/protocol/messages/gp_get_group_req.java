/*
 * Immutable Wire request message that wraps a single required gp_group (tag 1), with a Builder
 * that refuses to build without it. ADAPTER encodes and decodes it from the field annotation, and
 * equals and hashCode cover the group and the unknown-field tag map.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_get_group_req extends Message<gp_get_group_req> {
    public static final ProtoAdapter<gp_get_group_req> ADAPTER = ProtoAdapter.newMessageAdapter(gp_get_group_req.class);

    private static final long serialVersionUID = 0L;

    /**
     * 群信息
     */
    @WireField(tag = 1, adapter = "qd.protocol.messages.gp_group#ADAPTER", label = WireField.Label.REQUIRED)
    public final gp_group group;

    public gp_get_group_req(gp_group group) {
        // Uses TagMap.EMPTY, so no unknown fields are attached.
        this(group, TagMap.EMPTY);
    }

    public gp_get_group_req(gp_group group, TagMap tagMap) {
        super(tagMap);
        // No null check happens here; the REQUIRED rule on group is enforced only by
        // Builder.build().
        this.group = group;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof gp_get_group_req))
            return false;
        gp_get_group_req that = (gp_get_group_req) other;
        // Unknown tags take part in equality, so a decoded request with extra unknown fields
        // differs from one built locally.
        return equals(tagMap(), that.tagMap()) && equals(group, that.group);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            // A null group adds 0. The total is cached in the inherited hashCode field and reused
            // while it is non-zero.
            result = result * 37 + (group != null ? group.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<gp_get_group_req, gp_get_group_req.Builder> {
        /**
         * 群信息
         */
        public gp_group group;

        public Builder() {
        }

        public Builder(gp_get_group_req message) {
            super(message);
            // A null message leaves group null, so build() will then throw unless group(...) is
            // called.
            if (message == null)
                return;
            this.group = message.group;
        }

        /**
         * 群信息
         */
        public gp_get_group_req.Builder group(gp_group group) {
            this.group = group;
            return this;
        }

        @Override
        public gp_get_group_req build() {
            // group is REQUIRED, so building without it throws the exception from
            // missingRequiredFields instead of returning a request with no group.
            if (group == null)
                throw missingRequiredFields(group, "group");
            return new gp_get_group_req(group, buildTagMap());
        }
    }
}
