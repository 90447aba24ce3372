/*
 * Holds one immutable Wire message that carries a single required 64-bit group id. Builder
 * collects the id, and build() fails if it was never set. equals and hashCode cover the id and the
 * tag map, and the hash is cached after its first computation.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

/**
 * 玩家退出群
 */
public final class gp_quit_group_req extends Message<gp_quit_group_req> {

    public static final ProtoAdapter<gp_quit_group_req> ADAPTER = ProtoAdapter.newMessageAdapter(gp_quit_group_req.class);

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_GROUP_ID = 0L;

    /**
     * uint64 is read into a signed Long, so an id above Long.MAX_VALUE appears negative.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long group_id;

    /**
     * No presence check happens here, so a null group_id passes through; only build() rejects it.
     */
    public gp_quit_group_req(Long group_id) {
        this(group_id, TagMap.EMPTY);
    }

    public gp_quit_group_req(Long group_id, TagMap tagMap) {
        super(tagMap);
        this.group_id = group_id;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof gp_quit_group_req)) return false;
        gp_quit_group_req o = (gp_quit_group_req) other;
        return equals(tagMap(), o.tagMap())
                && equals(group_id, o.group_id);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            // A Long hashes to its high and low halves XORed, so ids below 2^32 hash to
            // themselves. For example, with tag map hash t, group_id 7 gives t*37+7.
            result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<gp_quit_group_req, Builder> {
        public Long group_id;

        public Builder() {
        }

        /**
         * A null message leaves group_id unset, so build() would then throw.
         */
        public Builder(gp_quit_group_req message) {
            super(message);
            if (message == null) return;
            this.group_id = message.group_id;
        }

        public Builder group_id(Long group_id) {
            this.group_id = group_id;
            return this;
        }

        @Override
        public gp_quit_group_req build() {
            // Only a null id throws; 0 or any other value is accepted as given.
            if (group_id == null) {
                throw missingRequiredFields(
                        group_id, "group_id");
            }
            return new gp_quit_group_req(group_id, buildTagMap());
        }
    }
}
