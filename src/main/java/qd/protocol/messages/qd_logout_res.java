/*
 * Defines the immutable logout response. It carries one required unsigned 32-bit result on tag 1,
 * and unknown fields are kept in a TagMap. The Builder collects the result and refuses to build
 * without it, while ADAPTER serialises instances from the field annotations.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

/**
 * IM - 请求登出响应
 */
public final class qd_logout_res extends Message<qd_logout_res> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<qd_logout_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_logout_res.class);

    /**
     * Neither constructor falls back to this value, and neither rejects null; only Builder.build()
     * enforces that the result is present.
     */
    public static final Integer DEFAULT_QD_RESULT = 0;

    /**
     * A UINT32 is held in a signed Integer, so wire values above 2147483647 read back negative;
     * for example, 4294967295 becomes -1.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED
    )
    /**
     * 结果
     */
    public final Integer qd_result;

    public qd_logout_res(Integer qd_result) {
        this(qd_result, TagMap.EMPTY);
    }

    public qd_logout_res(Integer qd_result, TagMap tagMap) {
        super(tagMap);
        this.qd_result = qd_result;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_logout_res)) return false;
        qd_logout_res o = (qd_logout_res) other;
        return equals(tagMap(), o.tagMap())
                && equals(qd_result, o.qd_result);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: with tag map hash t and qd_result 5, the cached hash is 37*t + 5. A null
            // result counts as 0.
            result = 37 * tagMap().hashCode()
                    + (qd_result != null ? qd_result.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<qd_logout_res, Builder> {
        public Integer qd_result;

        public Builder() {

        }

        public Builder(qd_logout_res message) {
            super(message);
            // When message is null, nothing is copied and the builder starts with qd_result unset.
            if (message == null) return;

            this.qd_result = message.qd_result;
        }

        public Builder qd_result(Integer qd_result) {
            this.qd_result = qd_result;
            return this;
        }

        @Override
        public qd_logout_res build() {
            // build() throws instead of creating a response with a null result. Decoding through
            // ADAPTER also finishes in build(), so a message lacking tag 1 fails there as well.
            if (qd_result == null) {
                throw missingRequiredFields(qd_result,
                        "qd_result");
            }
            return new qd_logout_res(qd_result,
                    buildTagMap());
        }

    }
}
