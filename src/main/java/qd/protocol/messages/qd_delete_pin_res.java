/*
 * Replies to the pin-delete request with a single required unsigned result code, in an immutable
 * Wire message. The Builder collects qd_result and extra tags, and build() refuses to produce a
 * message without it. ADAPTER encodes tag 1 from the annotation.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_delete_pin_res extends Message<qd_delete_pin_res> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<qd_delete_pin_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_delete_pin_res.class);

    /**
     * The constructor does not apply this default. A message built directly without qd_result
     * keeps null, and readers must fall back to 0 themselves.
     */
    public static final Integer DEFAULT_QD_RESULT = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer qd_result;

    public qd_delete_pin_res(Integer qd_result) {
        this(qd_result, TagMap.EMPTY);
    }

    public qd_delete_pin_res(Integer qd_result, TagMap tagMap) {
        super(tagMap);
        this.qd_result = qd_result;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_delete_pin_res)) return false;
        qd_delete_pin_res that = (qd_delete_pin_res) other;
        return equals(tagMap(), that.tagMap())
                && equals(qd_result, that.qd_result);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // The hash is computed once as tagMap hash * 37 + field hash, with null counting as 0, and
        // then cached. A result of exactly 0 is never cached and is recomputed each call.
        if (result == 0) {
            result = tagMap().hashCode();
            result = result * 37 + (qd_result != null ? qd_result.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<qd_delete_pin_res, Builder> {
        public Integer qd_result;

        public Builder() {
        }

        public Builder(qd_delete_pin_res message) {
            super(message);
            if (message != null) {
                this.qd_result = message.qd_result;
            }
        }

        public Builder qd_result(Integer qd_result) {
            this.qd_result = qd_result;
            return this;
        }

        @Override
        public qd_delete_pin_res build() {
            // Only the Builder enforces the REQUIRED label. The public constructors accept a null
            // qd_result without complaint.
            if (qd_result == null) {
                throw missingRequiredFields(qd_result, "qd_result");
            }
            return new qd_delete_pin_res(qd_result, buildTagMap());
        }
    }
}
