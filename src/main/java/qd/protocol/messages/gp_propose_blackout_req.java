/*
 * Holds one immutable Wire message that names a group by a required 64-bit id and carries two
 * optional unsigned counts, vote and wait. Builder collects the three values, and build() fails
 * only when group_id is unset, so vote and wait may stay null. equals and hashCode treat a null
 * count as different from a count of 0.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_propose_blackout_req extends Message<gp_propose_blackout_req> {

    public static final ProtoAdapter<gp_propose_blackout_req> ADAPTER = ProtoAdapter.newMessageAdapter(gp_propose_blackout_req.class);

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are declared only; an absent vote or wait stays null.
     */
    public static final Long DEFAULT_GROUP_ID = 0L;

    public static final Integer DEFAULT_VOTE = 0;

    public static final Integer DEFAULT_WAIT = 0;

    /**
     * uint64 is read into a signed Long, so ids above Long.MAX_VALUE appear negative.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long group_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer vote;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer wait;

    /**
     * There is no presence check here; only Builder.build() enforces group_id.
     */
    public gp_propose_blackout_req(Long group_id, Integer vote, Integer wait) {
        this(group_id, vote, wait, TagMap.EMPTY);
    }

    public gp_propose_blackout_req(Long group_id, Integer vote, Integer wait, TagMap tagMap) {
        super(tagMap);
        this.group_id = group_id;
        this.vote = vote;
        this.wait = wait;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof gp_propose_blackout_req)) return false;
        gp_propose_blackout_req o = (gp_propose_blackout_req) other;
        // A null vote differs from a vote of 0, so those two messages are not equal even when
        // group_id and wait match.
        return equals(tagMap(), o.tagMap())
                && equals(group_id, o.group_id)
                && equals(vote, o.vote)
                && equals(wait, o.wait);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            // For example, with tag map hash t, group_id 5, vote 1 and wait null, the result is
            // ((t*37+5)*37+1)*37.
            result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
            result = result * 37 + (vote != null ? vote.hashCode() : 0);
            result = result * 37 + (wait != null ? wait.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<gp_propose_blackout_req, Builder> {
        public Long group_id;

        public Integer vote;

        public Integer wait;

        public Builder() {
        }

        /**
         * A null message leaves all three fields unset, the same as the no-argument builder.
         */
        public Builder(gp_propose_blackout_req message) {
            super(message);
            if (message == null) return;
            this.group_id = message.group_id;
            this.vote = message.vote;
            this.wait = message.wait;
        }

        public Builder group_id(Long group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder vote(Integer vote) {
            this.vote = vote;
            return this;
        }

        public Builder wait(Integer wait) {
            this.wait = wait;
            return this;
        }

        @Override
        public gp_propose_blackout_req build() {
            // Only group_id is checked, so new Builder().vote(1).build() throws, naming group_id.
            if (group_id == null) {
                throw missingRequiredFields(
                        group_id, "group_id");
            }
            return new gp_propose_blackout_req(group_id, vote, wait, buildTagMap());
        }
    }
}
