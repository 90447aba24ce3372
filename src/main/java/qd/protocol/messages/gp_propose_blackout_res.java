/*
 * Holds one immutable Wire message with a single required unsigned result code. Builder sets the
 * code, build() rejects it when unset, and equals and hashCode cover the code together with the
 * tag map, with the hash cached after first use.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_propose_blackout_res extends Message<gp_propose_blackout_res> {

    public static final ProtoAdapter<gp_propose_blackout_res> ADAPTER = ProtoAdapter.newMessageAdapter(gp_propose_blackout_res.class);

    private static final long serialVersionUID = 0L;

    /**
     * This default is declared but not applied, so an unset result stays null and build() rejects
     * it.
     */
    public static final Integer DEFAULT_RESULT = 0;

    /**
     * uint32 is read into a signed Integer, so codes above 2147483647 appear as negative numbers.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer result;

    public gp_propose_blackout_res(Integer result) {
        this(result, TagMap.EMPTY);
    }

    public gp_propose_blackout_res(Integer result, TagMap tagMap) {
        super(tagMap);
        this.result = result;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof gp_propose_blackout_res)) return false;
        gp_propose_blackout_res o = (gp_propose_blackout_res) other;
        return equals(tagMap(), o.tagMap())
                && equals(result, o.result);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            // this.result is needed because the local variable result hides the field. With tag
            // map hash t and result 3, the hash is t*37+3.
            result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<gp_propose_blackout_res, Builder> {
        public Integer result;

        public Builder() {
        }

        /**
         * A null message leaves result unset, so build() would then throw.
         */
        public Builder(gp_propose_blackout_res message) {
            super(message);
            if (message == null) return;
            this.result = message.result;
        }

        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        @Override
        public gp_propose_blackout_res build() {
            // A result of 0 passes this check; only a null result throws.
            if (result == null) {
                throw missingRequiredFields(
                        result, "result");
            }
            return new gp_propose_blackout_res(result, buildTagMap());
        }
    }
}
