/*
 * Immutable Wire response message carrying a required unsigned 64-bit last_message_id at tag 1 and
 * a repeated list of qd_message values at tag 2, encoded by the reflection-built ADAPTER. The
 * constructors and Builder.last_message_id take that id under the name message_id. Builder
 * collects the id and the list, and build() throws if the id is absent.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_get_messages_res extends Message<qd_get_messages_res> {

    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<qd_get_messages_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_messages_res.class);
    /**
     * Declared default for the id; the constructors and build() leave an unset id null instead of
     * using it.
     */
    public static final Long DEFAULT_LAST_MESSAGE_ID = 0L;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long last_message_id;
    @WireField(adapter = "qd.protocol.messages.qd_message#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
    public final List<qd_message> messages;

    public qd_get_messages_res(Long message_id, List<qd_message> messages) {
        this(message_id, messages, TagMap.EMPTY);
    }

    /**
     * No required-field check happens here; only Builder.build() rejects a null last_message_id.
     */
    public qd_get_messages_res(Long message_id, List<qd_message> messages, TagMap tagMap) {
        super(tagMap);
        this.last_message_id = message_id;
        this.messages = immutableCopyOf(messages);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof qd_get_messages_res)) {
            return false;
        } else {
            qd_get_messages_res o = (qd_get_messages_res)other;
            return equals(this.tagMap(), o.tagMap()) && equals(this.last_message_id, o.last_message_id) && equals(this.messages, o.messages);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.tagMap().hashCode() * 37 + (this.last_message_id != null ? this.last_message_id.hashCode() : 0);
            // Null and empty message lists both add 1. So id 7 with tagMap hash h and no messages
            // hashes to (h*37+7)*37+1, which is then cached unless it is 0.
            result = result * 37 + (this.messages != null ? this.messages.hashCode() : 1);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends Message.Builder<qd_get_messages_res, Builder> {
        public Long last_message_id;
        public List<qd_message> messages;

        public Builder() {
            // Starts with an empty mutable list so messages can be added to the public field
            // before build().
            this.messages = qd_get_messages_res.newMutableList();
        }

        public Builder(qd_get_messages_res message) {
            super(message);
            if (message != null) {
                this.last_message_id = message.last_message_id;
                this.messages = qd_get_messages_res.copyOf(message.messages);
            }

        }

        public Builder last_message_id(Long message_id) {
            this.last_message_id = message_id;
            return this;
        }

        public Builder messages(List<qd_message> messages) {
            qd_get_messages_res.checkElementsNotNull(messages);
            // Holds the caller's list itself, so edits made to it before build() show up in the
            // message.
            this.messages = messages;
            return this;
        }

        public qd_get_messages_res build() {
            if (this.last_message_id == null) {
                throw qd_get_messages_res.missingRequiredFields(this.last_message_id, "last_message_id");
            } else {
                return new qd_get_messages_res(this.last_message_id, this.messages, this.buildTagMap());
            }
        }
    }
}
