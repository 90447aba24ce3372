/*
 * Holds one immutable Wire message that pairs a required string id with a repeated list of gp_kv
 * entries. The constructor stores an immutable copy of that list. Builder checks list elements in
 * its setter and checks id in build(), then passes both to the three-argument constructor.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class gp_member extends Message<gp_member> {

    public static final ProtoAdapter<gp_member> ADAPTER = ProtoAdapter.newMessageAdapter(gp_member.class);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ID = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String id;

    /**
     * Each gp_kv element is encoded under tag 2, and decoding gathers them in order.
     */
    @WireField(
            tag = 2,
            adapter = "qd.protocol.messages.gp_kv#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<gp_kv> set;

    public gp_member(String id, List<gp_kv> set) {
        this(id, set, TagMap.EMPTY);
    }

    public gp_member(String id, List<gp_kv> set, TagMap tagMap) {
        super(tagMap);
        this.id = id;
        // immutableCopyOf detaches the message from the caller's list, so later changes to that
        // list don't reach the message.
        this.set = immutableCopyOf(set);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof gp_member)) return false;
        gp_member o = (gp_member) other;
        return equals(tagMap(), o.tagMap())
                && equals(id, o.id)
                && equals(set, o.set);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            result = result * 37 + (id != null ? id.hashCode() : 0);
            // A null set adds 1, not 0. For example, with tag map hash t, id "a" (hash 97) and an
            // empty list (hash 1), the result is (t*37+97)*37+1.
            result = result * 37 + (set != null ? set.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<gp_member, Builder> {
        public String id;

        public List<gp_kv> set;

        public Builder() {
            // The no-argument builder starts with an empty mutable list; Builder(null) skips this
            // and leaves set null.
            set = newMutableList();
        }

        public Builder(gp_member message) {
            super(message);
            if (message == null) return;
            this.id = message.id;
            // copyOf gives the builder its own list, so editing it leaves the source message
            // untouched.
            this.set = copyOf(message.set);
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder set(List<gp_kv> set) {
            // A list that holds a null element is rejected here. The list itself is kept by
            // reference until build() copies it.
            checkElementsNotNull(set);
            this.set = set;
            return this;
        }

        @Override
        public gp_member build() {
            if (id == null) {
                throw missingRequiredFields(
                        id, "id");
            }
            return new gp_member(id, set, buildTagMap());
        }
    }
}
