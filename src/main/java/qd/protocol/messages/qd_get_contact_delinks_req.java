/*
 * Immutable Wire request message with one optional qd_kv field at tag 1, encoded and decoded
 * through the reflection-built ADAPTER. It is created directly or through the nested Builder.
 * Since no field is REQUIRED, build() never rejects input and an unset field stays null.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_get_contact_delinks_req extends Message<qd_get_contact_delinks_req> {

    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<qd_get_contact_delinks_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_contact_delinks_req.class);
    @WireField(adapter = "qd.protocol.messages.qd_kv#ADAPTER", tag = 1)
    public final qd_kv set;

    public qd_get_contact_delinks_req(qd_kv set) {
        this(set, TagMap.EMPTY);
    }

    public qd_get_contact_delinks_req(qd_kv set, TagMap tagMap) {
        super(tagMap);
        this.set = set;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof qd_get_contact_delinks_req)) {
            return false;
        } else {
            qd_get_contact_delinks_req o = (qd_get_contact_delinks_req) other;
            // Equality covers the tagMap of unknown tags as well as set, so a message decoded with
            // extra tags differs from a freshly built one.
            return equals(this.tagMap(), o.tagMap()) && equals(this.set, o.set);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A null set adds 0, so an empty request hashes to tagMap().hashCode()*37; the cache
            // treats 0 as not yet computed.
            result = this.tagMap().hashCode() * 37 + (this.set != null ? this.set.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends Message.Builder<qd_get_contact_delinks_req, Builder> {
        public qd_kv set;

        public Builder() {
        }

        public Builder(qd_get_contact_delinks_req message) {
            super(message);
            if (message != null) {
                // Only the field reference is taken over; a null message leaves set null.
                this.set = message.set;
            }

        }

        public Builder set(qd_kv set) {
            this.set = set;
            return this;
        }

        public qd_get_contact_delinks_req build() {
            return new qd_get_contact_delinks_req(this.set, this.buildTagMap());
        }
    }
}
