/*
 * Immutable Wire request message with a required unsigned 64-bit message_id at tag 1 and an
 * optional unsigned 32-bit message_id_offset at tag 2, serialised by the reflection-built ADAPTER.
 * It is built directly or through the nested Builder, whose build() rejects a missing message_id
 * but lets the offset stay null.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_get_messages_req extends Message<qd_get_messages_req> {

    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<qd_get_messages_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_messages_req.class);
    /**
     * Declared defaults for both fields; nothing here fills them in, so unset values remain null.
     */
    public static final Long DEFAULT_MESSAGE_ID = 0L;
    public static final Integer DEFAULT_MESSAGE_ID_OFFSET = 0;
    /**
     * UINT64 is carried in a Java Long, so ids above 9223372036854775807 come back negative;
     * 18446744073709551615 reads as -1.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long message_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer message_id_offset;

    public qd_get_messages_req(Long message_id, Integer message_id_offset) {
        this(message_id, message_id_offset, TagMap.EMPTY);
    }

    public qd_get_messages_req(Long message_id, Integer message_id_offset, TagMap tagMap) {
        super(tagMap);
        this.message_id = message_id;
        this.message_id_offset = message_id_offset;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof qd_get_messages_req)) {
            return false;
        } else {
            qd_get_messages_req o = (qd_get_messages_req)other;
            // Both fields and the unknown tags in tagMap must match for two requests to be equal.
            return equals(this.tagMap(), o.tagMap()) && equals(this.message_id, o.message_id) && equals(this.message_id_offset, o.message_id_offset);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.tagMap().hashCode() * 37 + (this.message_id != null ? this.message_id.hashCode() : 0);
            // A null offset adds 0, the same as offset 0. So id 7, tagMap hash h and no offset
            // give (h*37+7)*37, because Long.hashCode of 7 is 7.
            result = result * 37 + (this.message_id_offset != null ? this.message_id_offset.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends Message.Builder<qd_get_messages_req, Builder> {
        public Long message_id;
        public Integer message_id_offset;

        public Builder() {
        }

        public Builder(qd_get_messages_req message) {
            super(message);
            if (message != null) {
                this.message_id = message.message_id;
                this.message_id_offset = message.message_id_offset;
            }

        }

        public Builder message_id(Long message_id) {
            this.message_id = message_id;
            return this;
        }

        public Builder message_id_offset(Integer message_id_offset) {
            this.message_id_offset = message_id_offset;
            return this;
        }

        public qd_get_messages_req build() {
            // Only message_id is checked because tag 2 is optional; a null offset passes straight
            // into the message.
            if (this.message_id == null) {
                throw qd_get_messages_req.missingRequiredFields(this.message_id, "message_id");
            } else {
                return new qd_get_messages_req(this.message_id, this.message_id_offset, this.buildTagMap());
            }
        }
    }
}
