/*
 * Holds one immutable Wire message that returns a single required unsigned result code. Builder
 * sets the code, build() throws if it was never set, and equals and hashCode combine the code with
 * the tag map.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_quit_group_res extends Message<gp_quit_group_res> {

    public static final ProtoAdapter<gp_quit_group_res> ADAPTER = ProtoAdapter.newMessageAdapter(gp_quit_group_res.class);

    private static final long serialVersionUID = 0L;

    /**
     * This default is declared only; neither constructor nor build() substitutes it for null.
     */
    public static final Integer DEFAULT_RESULT = 0;

    /**
     * uint32 is read into a signed Integer, so values above 2147483647 appear negative.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer result;

    public gp_quit_group_res(Integer result) {
        this(result, TagMap.EMPTY);
    }

    public gp_quit_group_res(Integer result, TagMap tagMap) {
        super(tagMap);
        this.result = result;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof gp_quit_group_res)) return false;
        gp_quit_group_res o = (gp_quit_group_res) other;
        return equals(tagMap(), o.tagMap())
                && equals(result, o.result);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            // The local variable result hides the field, hence this.result. For example, with tag
            // map hash t and result 1, the hash is t*37+1.
            result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<gp_quit_group_res, Builder> {
        public Integer result;

        public Builder() {
        }

        /**
         * A null message leaves result unset, the same as the no-argument builder.
         */
        public Builder(gp_quit_group_res message) {
            super(message);
            if (message == null) return;
            this.result = message.result;
        }

        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        @Override
        public gp_quit_group_res build() {
            // Any non-null code, including 0, passes; only an unset result throws.
            if (result == null) {
                throw missingRequiredFields(
                        result, "result");
            }
            return new gp_quit_group_res(result, buildTagMap());
        }
    }
}
