/*
 * Carries two repeated fields, one of gp_kv entries and one of gp_group entries, plus an optional
 * boolean, as a Wire protobuf message. ADAPTER encodes them by tag and hands each list element to
 * the ADAPTER named for its type. No field is required, so Builder.build() has no missing-field
 * check. Lists reach the message through immutableCopyOf in the constructor. equals and hashCode
 * cover both lists, the flag and the tag map.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class gp_get_group_list_req extends Message<gp_get_group_list_req> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<gp_get_group_list_req> ADAPTER = ProtoAdapter.newMessageAdapter(gp_get_group_list_req.class);
    /**
     * The constructor does not apply this default, so an absent fetch_members stays null rather
     * than false.
     */
    public static final Boolean DEFAULT_FETCH_MEMBERS = Boolean.valueOf(false);
    /**
     * The adapter string names gp_kv's static ADAPTER, which is looked up by this name, so
     * renaming that field breaks encoding; the same holds for gp_group below.
     */
    @WireField(adapter = "qd.protocol.messages.gp_kv#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<gp_kv> set;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 2)
    public final Boolean fetch_members;
    @WireField(adapter = "qd.protocol.messages.gp_group#ADAPTER", label = WireField.Label.REPEATED, tag = 3)
    public final List<gp_group> groups;

    public gp_get_group_list_req(List<gp_kv> set, Boolean fetch_members, List<gp_group> groups) {
        this(set, fetch_members, groups, TagMap.EMPTY);
    }

    public gp_get_group_list_req(List<gp_kv> set, Boolean fetch_members, List<gp_group> groups, TagMap tagMap) {
        super(tagMap);
        this.set = immutableCopyOf(set);
        this.fetch_members = fetch_members;
        this.groups = immutableCopyOf(groups);
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof gp_get_group_list_req)) {
            return false;
        }
        gp_get_group_list_req o = (gp_get_group_list_req) other;
        // The comparison order is tag map, set, fetch_members, then groups, stopping at the first
        // mismatch.
        if (!(equals(tagMap(), o.tagMap()) && equals(this.set, o.set) && equals(this.fetch_members, o.fetch_members) && equals(this.groups, o.groups))) {
            equal = false;
        }
        return equal;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Null lists add 1 like empty ones, and a null flag adds 0. For example, empty set,
        // fetch_members true (Boolean hash 1231), empty groups and tag-map hash T give ((37T +
        // 1)·37 + 1231)·37 + 1 = 50653T + 46917.
        result = (((((tagMap().hashCode() * 37) + (this.set != null ? this.set.hashCode() : 1)) * 37) + (this.fetch_members != null ? this.fetch_members.hashCode() : 0)) * 37) + (this.groups != null ? this.groups.hashCode() : 1);
        this.hashCode = result;
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<gp_get_group_list_req, Builder> {
        public List<gp_group> groups;
        public Boolean fetch_members;
        public List<gp_kv> set;

        /**
         * Both lists start mutable and empty, so callers can add to the public set and groups
         * fields directly. Builder(null) skips this and leaves them null.
         */
        public Builder() {
            this.set = gp_get_group_list_req.newMutableList();
            this.groups = gp_get_group_list_req.newMutableList();
        }

        public Builder(gp_get_group_list_req message) {
            super(message);
            if (message != null) {
                this.set = gp_get_group_list_req.copyOf(message.set);
                this.fetch_members = message.fetch_members;
                this.groups = gp_get_group_list_req.copyOf(message.groups);
            }
        }

        /**
         * Elements are checked before the list is stored. The list itself is kept by reference
         * until build().
         */
        public Builder set(List<gp_kv> set) {
            gp_get_group_list_req.checkElementsNotNull(set);
            this.set = set;
            return this;
        }

        public Builder fetch_members(Boolean fetch_members) {
            this.fetch_members = fetch_members;
            return this;
        }

        public Builder groups(List<gp_group> groups) {
            gp_get_group_list_req.checkElementsNotNull(groups);
            this.groups = groups;
            return this;
        }

        /**
         * There is no required-field check, so a fresh Builder yields a message with empty lists
         * and a null fetch_members.
         */
        public gp_get_group_list_req build() {
            return new gp_get_group_list_req(this.set, this.fetch_members, this.groups, buildTagMap());
        }
    }
}
