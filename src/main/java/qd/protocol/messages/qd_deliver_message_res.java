/*
 * Replies to a delivery with a required unsigned result code, a required unsigned server timestamp
 * and an optional body id, held in an immutable Wire message. The Builder collects the three
 * values, and build() requires the first two before calling the constructor with the extra tags.
 * ADAPTER encodes tags 1 to 3 from the annotations.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_deliver_message_res extends Message<qd_deliver_message_res> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<qd_deliver_message_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_deliver_message_res.class);

    /**
     * None of these defaults is applied by the constructor. Unset fields stay null, and readers
     * substitute the defaults themselves.
     */
    public static final Integer DEFAULT_QD_RESULT = 0;

    public static final Integer DEFAULT_SERVER_TIMESTAMP = 0;

    public static final Integer DEFAULT_MESSAGE_BODY_ID = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer qd_result;

    /**
     * Unsigned 32-bit on the wire but held in a signed Integer, so any value past 2147483647 shows
     * up negative. Integer.toUnsignedLong gives the real number; for example, -1 becomes
     * 4294967295.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer server_timestamp;

    /**
     * This field is optional, and build() does not check it, so it may be null both in built
     * messages and in decoded ones.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer message_body_id;

    public qd_deliver_message_res(Integer qd_result, Integer server_timestamp, Integer message_body_id) {
        this(qd_result, server_timestamp, message_body_id, TagMap.EMPTY);
    }

    public qd_deliver_message_res(Integer qd_result, Integer server_timestamp, Integer message_body_id, TagMap tagMap) {
        super(tagMap);
        this.qd_result = qd_result;
        this.server_timestamp = server_timestamp;
        this.message_body_id = message_body_id;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_deliver_message_res)) return false;
        qd_deliver_message_res that = (qd_deliver_message_res) other;
        return equals(tagMap(), that.tagMap())
                && equals(qd_result, that.qd_result)
                && equals(server_timestamp, that.server_timestamp)
                && equals(message_body_id, that.message_body_id);
    }

    @Override
    public int hashCode() {
        // Caches result * 37 chains over tagMap, qd_result, server_timestamp and message_body_id,
        // with null counting as 0. A total of 0 is never cached and is recomputed each call.
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            result = result * 37 + (qd_result != null ? qd_result.hashCode() : 0);
            result = result * 37 + (server_timestamp != null ? server_timestamp.hashCode() : 0);
            result = result * 37 + (message_body_id != null ? message_body_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<qd_deliver_message_res, Builder> {
        public Integer qd_result;

        public Integer server_timestamp;

        public Integer message_body_id;

        public Builder() {
        }

        /**
         * Copies the three field references from an existing message so a modified copy can be
         * built. A null message leaves all three fields null.
         */
        public Builder(qd_deliver_message_res message) {
            super(message);
            if (message != null) {
                this.qd_result = message.qd_result;
                this.server_timestamp = message.server_timestamp;
                this.message_body_id = message.message_body_id;
            }
        }

        public Builder qd_result(Integer qd_result) {
            this.qd_result = qd_result;
            return this;
        }

        public Builder server_timestamp(Integer server_timestamp) {
            this.server_timestamp = server_timestamp;
            return this;
        }

        public Builder message_body_id(Integer message_body_id) {
            this.message_body_id = message_body_id;
            return this;
        }

        @Override
        public qd_deliver_message_res build() {
            // Both required fields are checked together, so a builder missing either one fails
            // here. The public constructors accept nulls and skip this check.
            if (qd_result == null
                    || server_timestamp == null) {
                throw missingRequiredFields(qd_result, "qd_result",
                        server_timestamp, "server_timestamp");
            }
            return new qd_deliver_message_res(qd_result, server_timestamp, message_body_id, buildTagMap());
        }
    }
}
