/*
 * Immutable protobuf request that names one buddy by a required JID at tag 1 and carries a
 * repeated list of qd_kv key-value attributes at tag 2. A Builder gathers the JID and the
 * attributes. build rejects a missing JID and hands the list to the constructor, which stores the
 * result of immutableCopyOf. equals and hashCode cover the JID, the list and the tag map.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

/**
 * @class Update buddy information request.
 */
public final class qd_update_buddy_req extends Message<qd_update_buddy_req> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<qd_update_buddy_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_update_buddy_req.class);

    public static final String DEFAULT_BUDDY_JID = "";

    /**
     * JID of the buddy to update.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final String buddy_jid;

    /**
     * List of buddy properties. Each property is stored in a key-value pair.
     */
    @WireField(
            tag = 2,
            adapter = "qd.protocol.messages.qd_kv#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<qd_kv> buddy_attributes;

    public qd_update_buddy_req(String buddy_jid, List<qd_kv> buddy_attributes) {
        this(buddy_jid, buddy_attributes, TagMap.EMPTY);
    }

    public qd_update_buddy_req(String buddy_jid, List<qd_kv> buddy_attributes, TagMap tagMap) {
        super(tagMap);
        this.buddy_jid = buddy_jid;
        this.buddy_attributes = immutableCopyOf(buddy_attributes);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_update_buddy_req)) return false;
        qd_update_buddy_req o = (qd_update_buddy_req) other;
        return equals(tagMap(), o.tagMap())
                && equals(buddy_jid, o.buddy_jid)
                && equals(buddy_attributes, o.buddy_attributes);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            result = result * 37 + (buddy_jid != null ? buddy_jid.hashCode() : 0);
            // A null list adds 1 rather than 0, and an empty java.util.List also has hash 1, so a
            // null list and an empty one contribute the same value.
            result = result * 37 + (buddy_attributes != null ? buddy_attributes.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<qd_update_buddy_req, Builder> {
        public String buddy_jid;

        public List<qd_kv> buddy_attributes;

        public Builder() {
            // The no-argument builder starts with an empty mutable list, so attributes can be
            // added in place. The copy constructor sets the list only when a message is given, and
            // with a null message it leaves the list null.
            buddy_attributes = newMutableList();
        }

        public Builder(qd_update_buddy_req message) {
            super(message);
            if (message == null) return;
            this.buddy_jid = message.buddy_jid;
            this.buddy_attributes = copyOf(message.buddy_attributes);
        }

        public Builder buddy_jid(String buddy_jid) {
            this.buddy_jid = buddy_jid;
            return this;
        }

        public Builder buddy_attributes(List<qd_kv> buddy_attributes) {
            // Checks the elements for null, then stores the given list object itself rather than a
            // copy, so the caller's later edits show up in this builder until build.
            checkElementsNotNull(buddy_attributes);
            this.buddy_attributes = buddy_attributes;
            return this;
        }

        @Override
        public qd_update_buddy_req build() {
            // Only the JID is required; an empty attribute list is allowed and still builds.
            if (buddy_jid == null) {
                throw missingRequiredFields(buddy_jid, "buddy_jid");
            }
            return new qd_update_buddy_req(buddy_jid, buddy_attributes, buildTagMap());
        }
    }
}
