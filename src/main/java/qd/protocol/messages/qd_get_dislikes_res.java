/*
 * Immutable Wire response message holding a required unsigned 32-bit result code at tag 1 and a
 * repeated list of qd_user values at tag 2, encoded by the reflection-built ADAPTER. The list
 * field is dislikes, though the constructors name that argument disliked_users. Builder gathers
 * both values, and build() throws when the code has not been set.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_get_dislikes_res extends Message<qd_get_dislikes_res> {

    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<qd_get_dislikes_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_dislikes_res.class);
    public static final Integer DEFAULT_QD_RESULT = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer qd_result;
    @WireField(adapter = "qd.protocol.messages.qd_user#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
    public final List<qd_user> dislikes;

    public qd_get_dislikes_res(Integer qd_result, List<qd_user> disliked_users) {
        this(qd_result, disliked_users, TagMap.EMPTY);
    }

    /**
     * The code is stored unchecked here; only Builder.build() enforces that the REQUIRED tag 1 is
     * present.
     */
    public qd_get_dislikes_res(Integer qd_result, List<qd_user> disliked_users, TagMap tagMap) {
        super(tagMap);
        this.qd_result = qd_result;
        this.dislikes = immutableCopyOf(disliked_users);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof qd_get_dislikes_res)) {
            return false;
        } else {
            qd_get_dislikes_res o = (qd_get_dislikes_res)other;
            return equals(this.tagMap(), o.tagMap()) && equals(this.qd_result, o.qd_result) && equals(this.dislikes, o.dislikes);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.tagMap().hashCode() * 37 + (this.qd_result != null ? this.qd_result.hashCode() : 0);
            // Null and empty lists both add 1, since List.hashCode of an empty list is 1. For
            // example, code 0 and tagMap hash h give h*37*37+1.
            result = result * 37 + (this.dislikes != null ? this.dislikes.hashCode() : 1);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends Message.Builder<qd_get_dislikes_res, Builder> {
        public Integer qd_result;
        public List<qd_user> dislikes;

        public Builder() {
            // An empty mutable list is ready so callers may add users straight to the public
            // field.
            this.dislikes = qd_get_dislikes_res.newMutableList();
        }

        public Builder(qd_get_dislikes_res message) {
            super(message);
            if (message != null) {
                this.qd_result = message.qd_result;
                this.dislikes = qd_get_dislikes_res.copyOf(message.dislikes);
            }

        }

        public Builder qd_result(Integer qd_result) {
            this.qd_result = qd_result;
            return this;
        }

        public Builder dislikes(List<qd_user> dislikes) {
            qd_get_dislikes_res.checkElementsNotNull(dislikes);
            // Stores the caller's list itself, so changes made to it before build() are seen by
            // the message.
            this.dislikes = dislikes;
            return this;
        }

        public qd_get_dislikes_res build() {
            // Guard for the REQUIRED code: build() throws what missingRequiredFields returns
            // instead of constructing a message.
            if (this.qd_result == null) {
                throw qd_get_dislikes_res.missingRequiredFields(this.qd_result, "qd_result");
            } else {
                return new qd_get_dislikes_res(this.qd_result, this.dislikes, this.buildTagMap());
            }
        }
    }
}
