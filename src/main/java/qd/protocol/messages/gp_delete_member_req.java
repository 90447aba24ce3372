/*
 * Carries a group id and a list of member id strings as a protobuf message that Wire encodes and
 * decodes through ADAPTER, which reads the @WireField annotations on the two fields. Callers
 * either use the constructors directly or fill a Builder and call build(). build() is the only
 * path here that rejects a missing group_id. equals and hashCode both include the tag map, and
 * hashCode caches its result in the inherited hashCode field.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class gp_delete_member_req extends Message<gp_delete_member_req> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<gp_delete_member_req> ADAPTER = ProtoAdapter.newMessageAdapter(gp_delete_member_req.class);
    public static final Long DEFAULT_GROUP_ID = 0L;
    /**
     * The wire type is uint64 but it is held in a signed Long, so ids at or above 2^63 read back
     * as negative values. build() refuses a null here, but the public constructors do not check.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long group_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 2)
    public final List<String> member_ids;

    public gp_delete_member_req(Long group_id, List<String> member_ids) {
        this(group_id, member_ids, TagMap.EMPTY);
    }

    public gp_delete_member_req(Long group_id, List<String> member_ids, TagMap tagMap) {
        super(tagMap);
        this.group_id = group_id;
        // The list goes through immutableCopyOf here, whereas the Builder setter stores the
        // caller's list as given, so build() is where the stored list is produced from it.
        this.member_ids = immutableCopyOf(member_ids);
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof gp_delete_member_req)) {
            return false;
        }
        gp_delete_member_req o = (gp_delete_member_req) other;
        if (!(equals(tagMap(), o.tagMap()) && equals(this.group_id, o.group_id) && equals(this.member_ids, o.member_ids))) {
            equal = false;
        }
        return equal;
    }

    public int hashCode() {
        // Zero marks "not yet computed", so a message whose hash really comes out as 0 is
        // recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // A null list adds 1, the same as an empty List's hashCode, so null and empty hash alike.
        // For example, group_id 5, empty member_ids and tag-map hash T give (5 + 37T)·37 + 1 = 186
        // + 1369T.
        result = (((this.group_id != null ? this.group_id.hashCode() : 0) + (tagMap().hashCode() * 37)) * 37) + (this.member_ids != null ? this.member_ids.hashCode() : 1);
        this.hashCode = result;
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<gp_delete_member_req, Builder> {
        public List<String> member_ids;
        public Long group_id;

        public Builder() {
            // Starting from a mutable empty list means build() without member_ids passes an empty
            // list. Builder(null) skips this and leaves member_ids null.
            this.member_ids = gp_delete_member_req.newMutableList();
        }

        public Builder(gp_delete_member_req message) {
            super(message);
            if (message != null) {
                this.group_id = message.group_id;
                this.member_ids = gp_delete_member_req.copyOf(message.member_ids);
            }
        }

        public Builder group_id(Long group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder member_ids(List<String> member_ids) {
            // Elements are checked before assignment, so if the check throws, the earlier list
            // stays in place.
            gp_delete_member_req.checkElementsNotNull(member_ids);
            this.member_ids = member_ids;
            return this;
        }

        public gp_delete_member_req build() {
            // Only group_id is required. When it is null, the exception returned by
            // missingRequiredFields is thrown instead of building a message with a null id.
            if (this.group_id == null) {
                throw gp_delete_member_req.missingRequiredFields(this.group_id, "group_id");
            }
            return new gp_delete_member_req(this.group_id, this.member_ids, buildTagMap());
        }
    }
}
