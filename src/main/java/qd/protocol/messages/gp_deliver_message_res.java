/*
 * Carries a required unsigned 32-bit result code and an optional unsigned 32-bit timestamp,
 * encoded by Wire's ADAPTER from the @WireField tags. Builder's build() demands result but lets
 * timestamp stay null. equals and hashCode cover both fields and the tag map.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_deliver_message_res extends Message<gp_deliver_message_res> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<gp_deliver_message_res> ADAPTER = ProtoAdapter.newMessageAdapter(gp_deliver_message_res.class);
    public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
    /**
     * The constructor does not apply this default, so an absent timestamp is null, not 0, and
     * readers must handle null.
     */
    public static final Integer DEFAULT_TIMESTAMP = Integer.valueOf(0);
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer result;
    /**
     * Optional uint32 held in a signed Integer; values of 2^31 and above appear negative unless
     * read with Integer.toUnsignedLong.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer timestamp;

    public gp_deliver_message_res(Integer result, Integer timestamp) {
        this(result, timestamp, TagMap.EMPTY);
    }

    public gp_deliver_message_res(Integer result, Integer timestamp, TagMap tagMap) {
        super(tagMap);
        this.result = result;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof gp_deliver_message_res)) {
            return false;
        }
        gp_deliver_message_res o = (gp_deliver_message_res) other;
        return equals(tagMap(), o.tagMap()) && equals(this.result, o.result) && equals(this.timestamp, o.timestamp);
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // For example, result 0, timestamp null and tag-map hash T give (37T + 0)·37 + 0 =
            // 1369T. Zero stays the "uncached" marker, so a total of 0 is recomputed on each call.
            result = (((tagMap().hashCode() * 37) + (this.result != null ? this.result.hashCode() : 0)) * 37) + (this.timestamp != null ? this.timestamp.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<gp_deliver_message_res, Builder> {
        public Integer result;
        public Integer timestamp;

        public Builder() {
        }

        /**
         * With a null message both fields remain null, and build() will throw for result.
         */
        public Builder(gp_deliver_message_res message) {
            super(message);
            if (message != null) {
                this.result = message.result;
                this.timestamp = message.timestamp;
            }
        }

        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        public Builder timestamp(Integer timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public gp_deliver_message_res build() {
            // Only result is checked here; a null timestamp passes through to the message.
            if (this.result != null) {
                return new gp_deliver_message_res(this.result, this.timestamp, buildTagMap());
            }
            throw gp_deliver_message_res.missingRequiredFields(this.result, "result");
        }
    }
}
