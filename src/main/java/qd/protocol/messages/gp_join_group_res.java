/*
 * Immutable Wire response to a join-group request: a required unsigned result code (tag 1) and an
 * optional unsigned 64-bit group id (tag 2), plus a Builder. Only result is enforced, in build(),
 * so a response can be built with no group_id set. ADAPTER reads and writes both tags, and equals
 * and hashCode cover both fields and the unknown-field tag map.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

//加群: 响应消息
public final class gp_join_group_res extends Message<gp_join_group_res> {
    public static final ProtoAdapter<gp_join_group_res> ADAPTER = ProtoAdapter
            .newMessageAdapter(gp_join_group_res.class);

    private static final long serialVersionUID = 0L;

    /**
     * Neither constant is applied by the constructor or build(); unset fields stay null.
     */
    public static final Integer DEFAULT_RESULT = 0;

    public static final Long DEFAULT_GROUP_ID = 0L;

    /**
     * 结果
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer result;

    /**
     * 群ID
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long group_id;

    public gp_join_group_res(Integer result, Long group_id) {
        // Uses TagMap.EMPTY, so the message carries no unknown fields.
        this(result, group_id, TagMap.EMPTY);
    }

    /**
     * Stores both values unchecked; the required result is validated only by Builder.build().
     */
    public gp_join_group_res(Integer result, Long group_id, TagMap tagMap) {
        super(tagMap);
        this.result = result;
        this.group_id = group_id;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof gp_join_group_res))
            return false;
        gp_join_group_res that = (gp_join_group_res) other;
        // The tag map takes part, so messages that differ only in preserved unknown fields compare
        // unequal.
        return equals(tagMap(), that.tagMap()) && equals(result, that.result) && equals(group_id, that.group_id);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            // Integer.hashCode is the value itself, and Long.hashCode folds the high and low 32
            // bits. Example: tag-map hash t, result 0 and group_id 5 give (t*37+0)*37+5.
            result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
            result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<gp_join_group_res, gp_join_group_res.Builder> {
        /**
         * 结果
         */
        public Integer result;

        /**
         * 群ID
         */
        public Long group_id;

        public Builder() {
        }

        public Builder(gp_join_group_res message) {
            super(message);
            // A null message leaves result and group_id null, as in a fresh builder.
            if (message == null)
                return;
            this.result = message.result;
            this.group_id = message.group_id;
        }

        /**
         * 结果
         */
        public gp_join_group_res.Builder result(Integer result) {
            this.result = result;
            return this;
        }

        /**
         * 群ID
         */
        public gp_join_group_res.Builder group_id(Long group_id) {
            // group_id is a UINT64 on the wire, so ids above Long.MAX_VALUE arrive here as
            // negative Long values.
            this.group_id = group_id;
            return this;
        }

        @Override
        public gp_join_group_res build() {
            // Throws when result is unset; group_id may stay null.
            if (result == null)
                throw missingRequiredFields(result, "result");
            return new gp_join_group_res(result, group_id, buildTagMap());
        }
    }
}
