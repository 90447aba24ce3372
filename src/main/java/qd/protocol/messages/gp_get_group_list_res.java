/*
 * Immutable Wire protobuf message carrying a result code, a repeated list of gp_group entries and
 * an optional timestamp, plus a nested Builder that assembles it. The static ADAPTER encodes and
 * decodes it from the @WireField tags 1 to 3, so those tag numbers and adapter names are the wire
 * contract. Callers fill a Builder and call build(), which checks the one required field. The
 * constructor stores the fields as given, running the group list through immutableCopyOf, and
 * equals and hashCode also take in the unknown-field tag map.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class gp_get_group_list_res extends Message<gp_get_group_list_res> {
    /**
     * Built by reflection from the field annotations. UINT32 fields decode into a Java Integer, so
     * an unsigned value above 2147483647, such as 4294967295, reads back as -1.
     */
    public static final ProtoAdapter<gp_get_group_list_res> ADAPTER = ProtoAdapter
            .newMessageAdapter(gp_get_group_list_res.class);

    private static final long serialVersionUID = 0L;

    /**
     * Neither constructor nor build() applies these defaults, so an unset result or timestamp
     * stays null.
     */
    public static final Integer DEFAULT_RESULT = 0;

    public static final Integer DEFAULT_TIMESTAMP = 0;

    /**
     * 结果
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer result;

    /**
     * 用户所以的群列表
     */
    @WireField(tag = 2, adapter = "qd.protocol.messages.gp_group#ADAPTER", label = WireField.Label.REPEATED)
    public final List<gp_group> groups;

    /**
     * 时间戳
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer timestamp;

    /**
     * Delegates with TagMap.EMPTY, so a message made this way carries no unknown fields.
     */
    public gp_get_group_list_res(Integer result, List<gp_group> groups, Integer timestamp) {
        this(result, groups, timestamp, TagMap.EMPTY);
    }

    public gp_get_group_list_res(Integer result, List<gp_group> groups, Integer timestamp, TagMap tagMap) {
        super(tagMap);
        this.result = result;
        // The Builder keeps the caller's list by reference; this is the point where it is passed
        // through immutableCopyOf.
        this.groups = immutableCopyOf(groups);
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof gp_get_group_list_res))
            return false;
        gp_get_group_list_res that = (gp_get_group_list_res) other;
        // The unknown-field tag map is compared too, so two messages with the same declared fields
        // but different preserved unknown tags are unequal.
        return equals(tagMap(), that.tagMap()) && equals(result, that.result) && equals(groups, that.groups)
                && equals(timestamp, that.timestamp);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose hash works out to exactly 0 is recomputed on every call, with the same
        // result because the fields are final.
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
            // A null list adds 1, the same as an empty list, whose List hash is 1. Example:
            // tag-map hash t, result 0, no groups and timestamp null give ((t*37+0)*37+1)*37+0.
            result = result * 37 + (groups != null ? groups.hashCode() : 1);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder
            extends com.squareup.wire.Message.Builder<gp_get_group_list_res, gp_get_group_list_res.Builder> {
        /**
         * 结果
         */
        public Integer result;

        /**
         * 用户所以的群列表
         */
        public List<gp_group> groups;

        /**
         * 时间戳
         */
        public Integer timestamp;

        public Builder() {
            // Starts groups as an empty mutable list, so a fresh builder produces a message with
            // no groups rather than passing null on.
            groups = newMutableList();
        }

        public Builder(gp_get_group_list_res message) {
            super(message);
            // A null message leaves every field null, including groups, unlike the no-arg
            // constructor.
            if (message == null)
                return;
            this.result = message.result;
            this.groups = copyOf(message.groups);
            this.timestamp = message.timestamp;
        }

        /**
         * 结果
         */
        public gp_get_group_list_res.Builder result(Integer result) {
            this.result = result;
            return this;
        }

        /**
         * 用户所以的群列表
         */
        public gp_get_group_list_res.Builder groups(List<gp_group> groups) {
            // Rejects lists that contain null elements. The list itself is kept by reference, so
            // the caller's later edits show up in the builder until build().
            checkElementsNotNull(groups);
            this.groups = groups;
            return this;
        }

        /**
         * 时间戳
         */
        public gp_get_group_list_res.Builder timestamp(Integer timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public gp_get_group_list_res build() {
            // result is the only REQUIRED field; a missing groups list or timestamp does not stop
            // the build.
            if (result == null)
                throw missingRequiredFields(result, "result");
            return new gp_get_group_list_res(result, groups, timestamp, buildTagMap());
        }
    }
}
