/*
 * Immutable protobuf response that gives the result of a pin rename as one required unsigned
 * 32-bit code at tag 1. Builder.build throws when the code is unset, while the constructors take
 * whatever they receive. ADAPTER reads and writes the wire form. Equality and the cached hash
 * depend on the code and the tag map.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

/**
 * @class Update pin name response.
 */
public final class qd_update_pin_res extends Message<qd_update_pin_res> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<qd_update_pin_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_update_pin_res.class);

    /**
     * build does not fall back to this value, so an unset code fails there.
     */
    public static final Integer DEFAULT_QD_RESULT = 0;

    /**
     * Update pin information result.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final Integer qd_result;

    public qd_update_pin_res(Integer qd_result) {
        this(qd_result, TagMap.EMPTY);
    }

    public qd_update_pin_res(Integer qd_result, TagMap tagMap) {
        super(tagMap);
        // The code is an unsigned wire value in a signed Integer, so anything above 2147483647
        // reads back negative.
        this.qd_result = qd_result;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_update_pin_res)) return false;
        qd_update_pin_res o = (qd_update_pin_res) other;
        return equals(tagMap(), o.tagMap())
                && equals(qd_result, o.qd_result);
    }

    @Override
    public int hashCode() {
        // The inherited field keeps the hash, and 0 means not yet computed. For example, a tag map
        // hash of 2 and a result of 7 give 2*37+7 = 81.
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            result = result * 37 + (qd_result != null ? qd_result.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<qd_update_pin_res, Builder> {
        public Integer qd_result;

        public Builder() {
        }

        public Builder(qd_update_pin_res message) {
            super(message);
            if (message == null) return;
            this.qd_result = message.qd_result;
        }

        public Builder qd_result(Integer qd_result) {
            this.qd_result = qd_result;
            return this;
        }

        @Override
        public qd_update_pin_res build() {
            // A null qd_result is rejected here, but not by the constructors.
            if (qd_result == null) {
                throw missingRequiredFields(qd_result, "qd_result");
            }
            return new qd_update_pin_res(qd_result, buildTagMap());
        }
    }
}
