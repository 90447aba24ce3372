/*
 * Immutable protobuf response that carries one required byte payload at tag 1, the counterpart of
 * the request wrapper, so the content inside is opaque bytes. Build it through Builder.build,
 * which throws when the response is unset, or call a constructor directly, which does no check.
 * ADAPTER handles the wire form. Two instances are equal only when both the payload and the tag
 * map match.
 */
package qd.protocol.messages;

import app.io.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

/**
 * Common response.
 */
public final class qd_service_res extends Message<qd_service_res> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<qd_service_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_service_res.class);

    public static final ByteString DEFAULT_RESPONSE = ByteString.EMPTY;

    /**
     * Response data.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final ByteString response;

    public qd_service_res(ByteString response) {
        this(response, TagMap.EMPTY);
    }

    /**
     * Accepts a null response without complaint; only build guards the required field.
     */
    public qd_service_res(ByteString response, TagMap tagMap) {
        super(tagMap);
        this.response = response;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_service_res)) return false;
        qd_service_res o = (qd_service_res) other;
        return equals(tagMap(), o.tagMap())
                && equals(response, o.response);
    }

    @Override
    public int hashCode() {
        // The hash is computed once and kept in the inherited field, and 0 marks it as missing.
        // For example, a tag map hash of 2 and a response hash of 10 give 2*37+10 = 84.
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            result = result * 37 + (response != null ? response.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<qd_service_res, Builder> {
        public ByteString response;

        public Builder() {
        }

        public Builder(qd_service_res message) {
            super(message);
            if (message == null) return;
            this.response = message.response;
        }

        public Builder response(ByteString response) {
            this.response = response;
            return this;
        }

        @Override
        public qd_service_res build() {
            // DEFAULT_RESPONSE is never substituted, so a builder left empty fails here.
            if (response == null) {
                throw missingRequiredFields(response, "response");
            }
            return new qd_service_res(response, buildTagMap());
        }
    }
}
