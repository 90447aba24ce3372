/*
 * Immutable Wire response message holding a required result code, an optional gp_group and an
 * optional timestamp, with a Builder for assembling it. ADAPTER serialises it from the tags 1 to 3
 * declared on the fields. The group is a single nested message, not a list, so the constructor
 * stores it by reference and does no list copying. build() enforces only result, and equals and
 * hashCode cover the three fields plus unknown tags.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_get_group_res extends Message<gp_get_group_res> {
    public static final ProtoAdapter<gp_get_group_res> ADAPTER = ProtoAdapter.newMessageAdapter(gp_get_group_res.class);

    private static final long serialVersionUID = 0L;

    /**
     * Nothing here applies these constants. An unset result or timestamp stays null, and readers
     * can fall back on these values themselves.
     */
    public static final Integer DEFAULT_RESULT = 0;

    public static final Integer DEFAULT_TIMESTAMP = 0;

    /**
     * 结果
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer result;

    /**
     * 群信息
     */
    @WireField(tag = 2, adapter = "qd.protocol.messages.gp_group#ADAPTER")
    public final gp_group group;

    /**
     * 时间戳
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer timestamp;

    public gp_get_group_res(Integer result, gp_group group, Integer timestamp) {
        // Passes TagMap.EMPTY, so the message starts with no unknown fields.
        this(result, group, timestamp, TagMap.EMPTY);
    }

    /**
     * Performs no validation: the REQUIRED check on result lives only in Builder.build().
     */
    public gp_get_group_res(Integer result, gp_group group, Integer timestamp, TagMap tagMap) {
        super(tagMap);
        this.result = result;
        this.group = group;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof gp_get_group_res))
            return false;
        gp_get_group_res that = (gp_get_group_res) other;
        // Fields are compared null-aware through the inherited equals helper, and the tag map is
        // compared first, so unknown fields affect equality.
        return equals(tagMap(), that.tagMap()) && equals(result, that.result) && equals(group, that.group)
                && equals(timestamp, that.timestamp);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
            // A null group or timestamp adds 0. Example: tag-map hash t, result 2, group null and
            // timestamp 7 give ((t*37+2)*37+0)*37+7.
            result = result * 37 + (group != null ? group.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<gp_get_group_res, gp_get_group_res.Builder> {
        /**
         * 结果
         */
        public Integer result;

        /**
         * 群信息
         */
        public gp_group group;

        /**
         * 时间戳
         */
        public Integer timestamp;

        public Builder() {
        }

        public Builder(gp_get_group_res message) {
            super(message);
            // A null message leaves result, group and timestamp null, the same state as a fresh
            // builder.
            if (message == null)
                return;
            this.result = message.result;
            this.group = message.group;
            this.timestamp = message.timestamp;
        }

        /**
         * 结果
         */
        public gp_get_group_res.Builder result(Integer result) {
            this.result = result;
            return this;
        }

        /**
         * 群信息
         */
        public gp_get_group_res.Builder group(gp_group group) {
            // Stores the nested message as given; passing null clears the optional group.
            this.group = group;
            return this;
        }

        /**
         * 时间戳
         */
        public gp_get_group_res.Builder timestamp(Integer timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public gp_get_group_res build() {
            // Only result is required; a response with no group or timestamp still builds.
            if (result == null)
                throw missingRequiredFields(result, "result");
            return new gp_get_group_res(result, group, timestamp, buildTagMap());
        }
    }
}
