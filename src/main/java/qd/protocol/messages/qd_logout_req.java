/*
 * Defines the immutable logout request message. It has one optional string field on tag 1, and any
 * unknown fields are kept in its TagMap. Instances come from the Builder, whose build() passes the
 * collected reason and tag map to the two-argument constructor. ADAPTER encodes and decodes
 * instances by reading the @WireField annotations.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

/**
 * IM - 请求登出
 */
public final class qd_logout_req extends Message<qd_logout_req> {


    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<qd_logout_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_logout_req.class);

    /**
     * The constructors do not substitute this value, so a request built without a reason holds
     * null rather than the empty string.
     */
    public static final String DEFAULT_QD_REASON = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    /**
     * 登出原因
     */
    public final String qd_reason;

    public qd_logout_req(String qd_reason) {
        this(qd_reason, TagMap.EMPTY);
    }


    public qd_logout_req(String qd_reason, TagMap tagMap) {
        super(tagMap);
        this.qd_reason = qd_reason;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // Equality also compares the tag maps, so two requests with the same reason but different
        // retained unknown fields are not equal.
        if (!(other instanceof qd_logout_req)) return false;
        qd_logout_req o = (qd_logout_req) other;
        return equals(tagMap(), o.tagMap())
                && equals(qd_reason, o.qd_reason);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field. A computed value of 0 looks the same
        // as "not yet computed", so it is recomputed on every call. With a null reason the result
        // is just 37 times the tag map's hash.
        int result = hashCode;
        if (result == 0) {
            result = 37 * tagMap().hashCode()
                    + (qd_reason != null ? qd_reason.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<qd_logout_req, Builder> {
        public String qd_reason;

        public Builder() {

        }

        public Builder(qd_logout_req message) {
            super(message);
            if (message == null) return;

            this.qd_reason = message.qd_reason;
        }

        public Builder qd_reason(String qd_reason) {
            this.qd_reason = qd_reason;
            return this;
        }

        @Override
        public qd_logout_req build() {
            return new qd_logout_req(qd_reason,
                    buildTagMap());
        }

    }
}
