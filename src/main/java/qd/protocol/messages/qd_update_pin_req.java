/*
 * Immutable protobuf request to rename a pin, carrying a required unsigned 32-bit pin ID at tag 1
 * and a required new name at tag 2. A Builder collects both values, and build throws unless both
 * are set, then passes them with the tag map to the full constructor. ADAPTER serializes the
 * message. equals and hashCode compare the ID, the name and the tag map.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

/**
 * @class Update pin name request.
 */
public final class qd_update_pin_req extends Message<qd_update_pin_req> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<qd_update_pin_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_update_pin_req.class);

    /**
     * Neither default is used by build, so an unset pin ID or name makes build throw instead of
     * sending 0 or an empty name.
     */
    public static final Integer DEFAULT_PIN_ID = 0;

    public static final String DEFAULT_PIN_NAME = "";

    /**
     * Pin ID.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final Integer pin_id;

    /**
     * The new name for this pin.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final String pin_name;

    public qd_update_pin_req(Integer pin_id, String pin_name) {
        this(pin_id, pin_name, TagMap.EMPTY);
    }

    /**
     * No null check here; a direct call can create a message with no ID or name, which build would
     * refuse.
     */
    public qd_update_pin_req(Integer pin_id, String pin_name, TagMap tagMap) {
        super(tagMap);
        this.pin_id = pin_id;
        this.pin_name = pin_name;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_update_pin_req)) return false;
        qd_update_pin_req o = (qd_update_pin_req) other;
        return equals(tagMap(), o.tagMap())
                && equals(pin_id, o.pin_id)
                && equals(pin_name, o.pin_name);
    }

    @Override
    public int hashCode() {
        // Cached after the first call, with 0 meaning not computed. For example, a tag map hash of
        // 1, pin ID 4 and a name hashing to 2 give (1*37+4)*37+2 = 1519.
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            result = result * 37 + (pin_id != null ? pin_id.hashCode() : 0);
            result = result * 37 + (pin_name != null ? pin_name.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<qd_update_pin_req, Builder> {
        public Integer pin_id;

        public String pin_name;

        public Builder() {
        }

        public Builder(qd_update_pin_req message) {
            super(message);
            if (message == null) return;
            this.pin_id = message.pin_id;
            this.pin_name = message.pin_name;
        }

        public Builder pin_id(Integer pin_id) {
            this.pin_id = pin_id;
            return this;
        }

        public Builder pin_name(String pin_name) {
            this.pin_name = pin_name;
            return this;
        }

        @Override
        public qd_update_pin_req build() {
            // Both fields are required; an empty string still counts as a set name and passes this
            // check.
            if (pin_id == null
                    || pin_name == null) {
                throw missingRequiredFields(
                        pin_id, "pin_id",
                        pin_name, "pin_name");
            }
            return new qd_update_pin_req(pin_id, pin_name, buildTagMap());
        }
    }
}
