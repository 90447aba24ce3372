/*
 * Immutable Wire message describing one group: a required 64-bit id, a repeated list of gp_kv
 * key/value pairs, an optional fetch_members flag and a repeated list of gp_member entries. It is
 * the nested payload of the get-group request and response messages and of the group-list
 * response, which all encode it through gp_group.ADAPTER. A Builder collects the fields, starting
 * both lists empty. build() checks only the id, and the constructor then passes each list through
 * immutableCopyOf. equals and hashCode cover all four fields and the unknown-field tag map.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

/**
 * 群组信息
 */
public final class gp_group extends Message<gp_group> {
    /**
     * id uses UINT64 mapped onto a Java Long, so an id above Long.MAX_VALUE, such as
     * 18446744073709551615, reads back as -1L.
     */
    public static final ProtoAdapter<gp_group> ADAPTER = ProtoAdapter.newMessageAdapter(gp_group.class);

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_ID = 0L;

    /**
     * Not applied by the constructor or build(). An unset flag stays null rather than false, so
     * unboxing it directly would throw NullPointerException.
     */
    public static final Boolean DEFAULT_FETCH_MEMBERS = false;

    /**
     * 群ID
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long id;

    /**
     * 字段集
     */
    @WireField(tag = 2, adapter = "qd.protocol.messages.gp_kv#ADAPTER", label = WireField.Label.REPEATED)
    public final List<gp_kv> set;

    /**
     * 获取成员列表
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean fetch_members;

    /**
     * 群成员列表
     */
    @WireField(tag = 4, adapter = "qd.protocol.messages.gp_member#ADAPTER", label = WireField.Label.REPEATED)
    public final List<gp_member> members;

    public gp_group(Long id, List<gp_kv> set, Boolean fetch_members, List<gp_member> members) {
        this(id, set, fetch_members, members, TagMap.EMPTY);
    }

    public gp_group(Long id, List<gp_kv> set, Boolean fetch_members, List<gp_member> members, TagMap tagMap) {
        super(tagMap);
        this.id = id;
        // Both repeated fields go through immutableCopyOf, while id and fetch_members are stored
        // exactly as given.
        this.set = immutableCopyOf(set);
        this.fetch_members = fetch_members;
        this.members = immutableCopyOf(members);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof gp_group))
            return false;
        gp_group that = (gp_group) other;
        // Lists are compared with List.equals, so element order matters: the same members in a
        // different order make two groups unequal.
        return equals(tagMap(), that.tagMap()) && equals(id, that.id) && equals(set, that.set)
                && equals(fetch_members, that.fetch_members) && equals(members, that.members);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            result = result * 37 + (id != null ? id.hashCode() : 0);
            // A null list adds 1, identical to an empty list, so null and empty set or members
            // hash alike.
            result = result * 37 + (set != null ? set.hashCode() : 1);
            result = result * 37 + (fetch_members != null ? fetch_members.hashCode() : 0);
            result = result * 37 + (members != null ? members.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<gp_group, gp_group.Builder> {
        /**
         * 群ID
         */
        public Long id;

        /**
         * 字段集
         */
        public List<gp_kv> set;

        /**
         * 获取成员列表
         */
        public Boolean fetch_members;

        /**
         * 群成员列表
         */
        public List<gp_member> members;

        public Builder() {
            // Both lists start empty and mutable, so a builder that never sets them still hands
            // non-null lists to the constructor.
            set = newMutableList();
            members = newMutableList();
        }

        public Builder(gp_group message) {
            super(message);
            // With a null message both lists stay null instead of empty, unlike the no-arg
            // constructor.
            if (message == null)
                return;
            this.id = message.id;
            this.set = copyOf(message.set);
            this.fetch_members = message.fetch_members;
            this.members = copyOf(message.members);
        }

        /**
         * 群ID
         */
        public gp_group.Builder id(Long id) {
            this.id = id;
            return this;
        }

        /**
         * 字段集
         */
        public gp_group.Builder set(List<gp_kv> set) {
            // Rejects null elements. The caller's list is kept by reference until build(), so
            // editing it afterwards still changes what gets built.
            checkElementsNotNull(set);
            this.set = set;
            return this;
        }

        /**
         * 获取成员列表
         */
        public gp_group.Builder fetch_members(Boolean fetch_members) {
            this.fetch_members = fetch_members;
            return this;
        }

        /**
         * 群成员列表
         */
        public gp_group.Builder members(List<gp_member> members) {
            // Same element check as set(...), applied to the member list.
            checkElementsNotNull(members);
            this.members = members;
            return this;
        }

        @Override
        public gp_group build() {
            // id is the only REQUIRED field; set, fetch_members and members may all be absent.
            if (id == null)
                throw missingRequiredFields(id, "id");
            return new gp_group(id, set, fetch_members, members, buildTagMap());
        }
    }
}
