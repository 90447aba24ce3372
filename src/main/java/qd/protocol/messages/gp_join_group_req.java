/*
 * Immutable Wire message for a join-group request: an optional unsigned way code (tag 1) and a
 * repeated gp_kv parameter list (tag 2), with a Builder. Neither field is required, so build()
 * never throws for a missing field. An untouched Builder yields a message whose way is null and
 * whose set is empty. ADAPTER encodes it from the annotations, and equals and hashCode include the
 * unknown tags as well.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

//加群: 请求参数
public final class gp_join_group_req extends Message<gp_join_group_req> {
    public static final ProtoAdapter<gp_join_group_req> ADAPTER = ProtoAdapter
            .newMessageAdapter(gp_join_group_req.class);

    private static final long serialVersionUID = 0L;

    /**
     * Not substituted anywhere here; an unset way stays null rather than 0.
     */
    public static final Integer DEFAULT_WAY = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer way;

    /**
     * 参数集
     */
    @WireField(tag = 2, adapter = "qd.protocol.messages.gp_kv#ADAPTER", label = WireField.Label.REPEATED)
    public final List<gp_kv> set;

    public gp_join_group_req(Integer way, List<gp_kv> set) {
        // Delegates with TagMap.EMPTY, so no unknown fields are attached.
        this(way, set, TagMap.EMPTY);
    }

    public gp_join_group_req(Integer way, List<gp_kv> set, TagMap tagMap) {
        super(tagMap);
        this.way = way;
        // The parameter list goes through immutableCopyOf, and way is stored as given.
        this.set = immutableCopyOf(set);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof gp_join_group_req))
            return false;
        gp_join_group_req that = (gp_join_group_req) other;
        // The parameter list is compared in order, so the same gp_kv pairs in another sequence are
        // unequal.
        return equals(tagMap(), that.tagMap()) && equals(way, that.way) && equals(set, that.set);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            result = result * 37 + (way != null ? way.hashCode() : 0);
            // A null set adds 1, like an empty list. Example: tag-map hash t, way 3 and an empty
            // set give (t*37+3)*37+1.
            result = result * 37 + (set != null ? set.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<gp_join_group_req, gp_join_group_req.Builder> {
        public Integer way;

        /**
         * 参数集
         */
        public List<gp_kv> set;

        public Builder() {
            // Begins with an empty mutable list so a bare builder still yields a non-null set.
            set = newMutableList();
        }

        public Builder(gp_join_group_req message) {
            super(message);
            // A null message leaves set null rather than empty.
            if (message == null)
                return;
            this.way = message.way;
            this.set = copyOf(message.set);
        }

        public gp_join_group_req.Builder way(Integer way) {
            this.way = way;
            return this;
        }

        /**
         * 参数集
         */
        public gp_join_group_req.Builder set(List<gp_kv> set) {
            // Null elements are rejected, but the list is held by reference and not copied until
            // the constructor runs.
            checkElementsNotNull(set);
            this.set = set;
            return this;
        }

        @Override
        public gp_join_group_req build() {
            // No required-field check exists here, unlike the other builders in this package, so
            // way may still be null when the message is built.
            return new gp_join_group_req(way, set, buildTagMap());
        }
    }
}
