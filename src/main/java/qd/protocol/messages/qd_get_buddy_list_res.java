/*
 * Immutable Wire protocol-buffer message holding a required unsigned 32-bit result code at tag 1
 * and a repeated list of qd_buddy values at tag 2. Wire builds ADAPTER by reflection from the
 * @WireField annotations, so those tags and adapter names fix the encoded layout. Messages come
 * from the constructors or from the nested Builder, whose build() refuses to run without a result
 * code.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_get_buddy_list_res extends Message<qd_get_buddy_list_res> {

    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<qd_get_buddy_list_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_buddy_list_res.class);
    public static final Integer DEFAULT_QD_RESULT = 0;
    /**
     * UINT32 is held in a Java Integer, so a wire value of 4294967295 reads back as -1.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer qd_result;
    @WireField(adapter = "qd.protocol.messages.qd_buddy#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
    public final List<qd_buddy> buddies;

    public qd_get_buddy_list_res(Integer qd_result, List<qd_buddy> buddies) {
        this(qd_result, buddies, TagMap.EMPTY);
    }

    public qd_get_buddy_list_res(Integer qd_result, List<qd_buddy> buddies, TagMap tagMap) {
        super(tagMap);
        this.qd_result = qd_result;
        this.buddies = immutableCopyOf(buddies);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof qd_get_buddy_list_res)) {
            return false;
        } else {
            qd_get_buddy_list_res o = (qd_get_buddy_list_res)other;
            // Unknown tags held in tagMap take part in equality, not just the two declared fields.
            return equals(this.tagMap(), o.tagMap()) && equals(this.qd_result, o.qd_result) && equals(this.buddies, o.buddies);
        }
    }

    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed; a true hash of
        // 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.tagMap().hashCode() * 37 + (this.qd_result != null ? this.qd_result.hashCode() : 0);
            // A null list adds 1, and so does an empty one through List.hashCode. So tagMap hash
            // h, result 5 and no buddies give (h*37+5)*37+1 either way.
            result = result * 37 + (this.buddies != null ? this.buddies.hashCode() : 1);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends Message.Builder<qd_get_buddy_list_res, Builder> {
        public Integer qd_result;
        public List<qd_buddy> buddies;

        public Builder() {
            this.buddies = qd_get_buddy_list_res.newMutableList();
        }

        public Builder(qd_get_buddy_list_res message) {
            super(message);
            if (message != null) {
                this.qd_result = message.qd_result;
                this.buddies = qd_get_buddy_list_res.copyOf(message.buddies);
            }
        }

        public Builder qd_result(Integer qd_result) {
            this.qd_result = qd_result;
            return this;
        }

        public Builder buddies(List<qd_buddy> buddies) {
            qd_get_buddy_list_res.checkElementsNotNull(buddies);
            this.buddies = buddies;
            return this;
        }

        public qd_get_buddy_list_res build() {
            if (this.qd_result == null) {
                throw qd_get_buddy_list_res.missingRequiredFields(this.qd_result, "qd_result");
            } else {
                return new qd_get_buddy_list_res(this.qd_result, this.buddies, this.buildTagMap());
            }
        }
    }
}
