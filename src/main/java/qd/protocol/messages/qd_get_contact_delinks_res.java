/*
 * Immutable Wire response message with a required unsigned 32-bit code at tag 1 and a repeated
 * list of qd_contact values at tag 2, serialised by the reflection-built ADAPTER. The Java field
 * for tag 1 is named result, while the constructors take it as qd_result, so callers match
 * arguments by position. Builder collects the values, and its build() throws when the code is
 * missing.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_get_contact_delinks_res extends Message<qd_get_contact_delinks_res> {

    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<qd_get_contact_delinks_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_contact_delinks_res.class);
    public static final Integer DEFAULT_RESULT = 0;
    /**
     * A UINT32 code larger than 2147483647 on the wire appears negative in this Integer.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer result;
    @WireField(adapter = "qd.protocol.messages.qd_contact#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
    public final List<qd_contact> contacts;

    public qd_get_contact_delinks_res(Integer qd_result, List<qd_contact> contacts) {
        this(qd_result, contacts, TagMap.EMPTY);
    }

    public qd_get_contact_delinks_res(Integer qd_result, List<qd_contact> contacts, TagMap tagMap) {
        super(tagMap);
        this.result = qd_result;
        this.contacts = immutableCopyOf(contacts);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof qd_get_contact_delinks_res)) {
            return false;
        } else {
            qd_get_contact_delinks_res o = (qd_get_contact_delinks_res)other;
            // Unknown tags in tagMap are compared too, so equal fields alone do not make two
            // responses equal.
            return equals(this.tagMap(), o.tagMap()) && equals(this.result, o.result) && equals(this.contacts, o.contacts);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // The local result shadows the field, hence the explicit this.result. For example,
            // code 3, tagMap hash h and an empty or null list give (h*37+3)*37+1.
            result = this.tagMap().hashCode() * 37 + (this.result != null ? this.result.hashCode() : 0);
            result = result * 37 + (this.contacts != null ? this.contacts.hashCode() : 1);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends Message.Builder<qd_get_contact_delinks_res, Builder> {
        public Integer result;
        public List<qd_contact> contacts;

        public Builder() {
            // Begins with an empty mutable list so contacts can be appended to the public field
            // before build().
            this.contacts = qd_get_contact_delinks_res.newMutableList();
        }

        public Builder(qd_get_contact_delinks_res message) {
            super(message);
            if (message != null) {
                this.result = message.result;
                this.contacts = qd_get_contact_delinks_res.copyOf(message.contacts);
            }

        }

        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        public Builder contacts(List<qd_contact> contacts) {
            qd_get_contact_delinks_res.checkElementsNotNull(contacts);
            // The caller's list is kept as is, so edits made to it before build() reach the
            // message.
            this.contacts = contacts;
            return this;
        }

        public qd_get_contact_delinks_res build() {
            if (this.result == null) {
                throw qd_get_contact_delinks_res.missingRequiredFields(this.result, "result");
            } else {
                return new qd_get_contact_delinks_res(this.result, this.contacts, this.buildTagMap());
            }
        }
    }
}
