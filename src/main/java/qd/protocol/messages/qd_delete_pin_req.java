/*
 * Holds a request that names a list of pin ids as unsigned 32-bit numbers, in an immutable Wire
 * protobuf message. Callers fill a Builder or call a constructor directly. build() hands the list
 * and the collected extra tags to the constructor, which stores a read-only copy. ADAPTER encodes
 * and decodes the class by reading the WireField annotation on pin_ids.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_delete_pin_req extends Message<qd_delete_pin_req> {

    private static final long serialVersionUID = 0L;

    /**
     * Built by reflection from the class's WireField annotations, so tag 1 and the UINT32 adapter
     * declared below are what appear on the wire.
     */
    public static final ProtoAdapter<qd_delete_pin_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_delete_pin_req.class);

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REPEATED
    )
    public final List<Integer> pin_ids;

    public qd_delete_pin_req(List<Integer> pin_ids) {
        this(pin_ids, TagMap.EMPTY);
    }

    public qd_delete_pin_req(List<Integer> pin_ids, TagMap tagMap) {
        super(tagMap);
        this.pin_ids = immutableCopyOf(pin_ids);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_delete_pin_req)) return false;
        qd_delete_pin_req that = (qd_delete_pin_req) other;
        return equals(tagMap(), that.tagMap())
                && equals(pin_ids, that.pin_ids);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field uses 0 to mean "not yet computed", so a message whose real
        // hash is 0 recomputes it on every call.
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            // A null list adds 1 rather than 0. An empty list also adds 1, because java.util.List
            // defines the hash of an empty list as 1.
            result = result * 37 + (pin_ids != null ? pin_ids.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<qd_delete_pin_req, Builder> {
        public List<Integer> pin_ids;

        public Builder() {
            pin_ids = newMutableList();
        }

        public Builder(qd_delete_pin_req message) {
            super(message);
            if (message != null) {
                this.pin_ids = copyOf(message.pin_ids);
            }
        }

        public Builder pin_ids(List<Integer> pin_ids) {
            // Rejects a list with null entries but keeps the caller's list itself, so edits to it
            // before build() still reach the message.
            checkElementsNotNull(pin_ids);
            this.pin_ids = pin_ids;
            return this;
        }

        @Override
        public qd_delete_pin_req build() {
            return new qd_delete_pin_req(pin_ids, buildTagMap());
        }
    }
}
