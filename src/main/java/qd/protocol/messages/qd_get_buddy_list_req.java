/*
 * Requests a buddy list and carries a repeated list of qd_kv entries, in an immutable Wire
 * message. The Builder starts with an empty mutable list, and build() passes that list with the
 * extra tags to the constructor, which keeps a read-only copy. ADAPTER encodes each entry through
 * qd_kv's own ADAPTER under tag 1.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_get_buddy_list_req extends Message<qd_get_buddy_list_req> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<qd_get_buddy_list_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_buddy_list_req.class);

    /**
     * Each element is written as its own tag-1 record. An empty list writes nothing, so on the
     * wire an empty list and one that was never set look the same.
     */
    @WireField(
            tag = 1,
            adapter = "qd.protocol.messages.qd_kv#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<qd_kv> buddy_attributes;

    public qd_get_buddy_list_req(List<qd_kv> buddy_attributes) {
        this(buddy_attributes, TagMap.EMPTY);
    }

    public qd_get_buddy_list_req(List<qd_kv> buddy_attributes, TagMap tagMap) {
        super(tagMap);
        this.buddy_attributes = immutableCopyOf(buddy_attributes);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_get_buddy_list_req)) return false;
        qd_get_buddy_list_req that = (qd_get_buddy_list_req) other;
        return equals(tagMap(), that.tagMap())
                && equals(buddy_attributes, that.buddy_attributes);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            // A null list adds 1, and an empty list also adds 1 because List defines its empty
            // hash as 1, so the two cases hash alike.
            result = result * 37 + (buddy_attributes != null ? buddy_attributes.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<qd_get_buddy_list_req, Builder> {
        public List<qd_kv> buddy_attributes;

        /**
         * Starting with an empty mutable list lets callers add entries straight to the public
         * field without calling the setter.
         */
        public Builder() {
            buddy_attributes = newMutableList();
        }

        public Builder(qd_get_buddy_list_req message) {
            super(message);
            if (message != null) {
                this.buddy_attributes = copyOf(message.buddy_attributes);
            }
        }

        public Builder buddy_attributes(List<qd_kv> buddy_attributes) {
            // Rejects a list containing null entries. The list itself is kept rather than copied,
            // so changes to it before build() still take effect.
            checkElementsNotNull(buddy_attributes);
            this.buddy_attributes = buddy_attributes;
            return this;
        }

        @Override
        public qd_get_buddy_list_req build() {
            return new qd_get_buddy_list_req(buddy_attributes, buildTagMap());
        }
    }
}
