/*
 * Immutable protobuf request that wraps one required byte payload at tag 1, so the real request
 * content travels as opaque bytes. Instances come from the constructors or from Builder.build,
 * which refuses a null request. ADAPTER encodes and decodes them, and equals and hashCode cover
 * the payload and the tag map.
 */
package qd.protocol.messages;

import app.io.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

/**
 * Common request.
 */
public final class qd_service_req extends Message<qd_service_req> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<qd_service_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_service_req.class);

    public static final ByteString DEFAULT_REQUEST = ByteString.EMPTY;

    /**
     * Request data.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final ByteString request;

    public qd_service_req(ByteString request) {
        this(request, TagMap.EMPTY);
    }

    /**
     * Takes request as given, even null; the required check lives only in Builder.build.
     */
    public qd_service_req(ByteString request, TagMap tagMap) {
        super(tagMap);
        this.request = request;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_service_req)) return false;
        qd_service_req o = (qd_service_req) other;
        return equals(tagMap(), o.tagMap())
                && equals(request, o.request);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited field, with 0 meaning not yet computed. For example, a tag map
        // hash of 5 and a request hash of 3 give 5*37+3 = 188, and a null request adds 0.
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            result = result * 37 + (request != null ? request.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<qd_service_req, Builder> {
        public ByteString request;

        public Builder() {
        }

        public Builder(qd_service_req message) {
            super(message);
            if (message == null) return;
            this.request = message.request;
        }

        public Builder request(ByteString request) {
            this.request = request;
            return this;
        }

        @Override
        public qd_service_req build() {
            // DEFAULT_REQUEST is not applied here, so an unset request makes build throw instead
            // of sending empty bytes.
            if (request == null) {
                throw missingRequiredFields(request, "request");
            }
            return new qd_service_req(request, buildTagMap());
        }
    }
}
