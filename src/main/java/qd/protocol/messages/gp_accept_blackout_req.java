/*
 * Holds a required uint64 group_id and an optional uint32 duration as a protobuf message. Callers
 * set fields on the Builder, build() rejects a missing group_id, and ADAPTER encodes or decodes
 * instances using the @WireField annotations. Fields this class does not know are kept in the
 * TagMap.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_accept_blackout_req extends Message<gp_accept_blackout_req> {

	private static final long														serialVersionUID		= 0L;

	public static final ProtoAdapter<gp_accept_blackout_req>	ADAPTER					= ProtoAdapter.newMessageAdapter(gp_accept_blackout_req.class);

	public static final Long																DEFAULT_GROUP_ID		= Long.valueOf(0L);

	public static final Integer															DEFAULT_DURATION		= Integer.valueOf(0);

	/**
	 * Tag 1; a uint64 carried in a signed Long, so values above Long.MAX_VALUE read as negative.
	 */
	@WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
	public final Long												group_id;

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
	public final Integer														duration;

	public gp_accept_blackout_req(Long group_id, Integer duration) {
		this(group_id, duration, TagMap.EMPTY);
	}

	/**
	 * Passes unknown tags to the base class, where equals and hashCode read them through tagMap().
	 */
	public gp_accept_blackout_req(Long group_id, Integer duration, TagMap unknownTags) {
		super(unknownTags);
		this.group_id = group_id;
		this.duration = duration;
	}

	public boolean equals(Object other) {
		boolean ret = true;
		if (other == this) {
			ret = true;
		} else if (!(other instanceof gp_accept_blackout_req)) {
			ret = false;
		} else {
			gp_accept_blackout_req o = (gp_accept_blackout_req) other;
			// Unknown tags are compared first; messages with equal fields but different unknown
			// tags are unequal.
			if (!this.equals(this.tagMap(), o.tagMap())) {
				ret = false;
			} else if (!this.equals(this.group_id, o.group_id)) {
				ret = false;
			} else if (!this.equals(this.duration, o.duration)) {
				ret = false;
			}
		}
		return ret;
	}

	public int hashCode() {
		// Cached in the base-class field, with 0 meaning not yet computed. Example: tag-map hash
		// h, group_id 5 and duration null give (h*37+5)*37.
		int result = this.hashCode;
		if (result == 0) {
			result = this.tagMap().hashCode();
			result = result * 37 + (this.group_id != null ? this.group_id.hashCode() : 0);
			result = result * 37 + (this.duration != null ? this.duration.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}

	public static final class Builder extends com.squareup.wire.Message.Builder<gp_accept_blackout_req, gp_accept_blackout_req.Builder> {

		public Long			group_id;

		public Integer	duration;

		public Builder() {
		}

		public Builder(gp_accept_blackout_req message) {
			super(message);
			if (message != null) {
				this.group_id = message.group_id;
				this.duration = message.duration;
			}
		}

		public Builder group_id(Long group_id) {
			this.group_id = group_id;
			return this;
		}

		public Builder duration(Integer duration) {
			this.duration = duration;
			return this;
		}

		public gp_accept_blackout_req build() {
			// Only group_id is enforced; duration may stay null in the built message.
			if (this.group_id == null)
				throw gp_accept_blackout_req.missingRequiredFields(this.group_id, "group_id");
			return new gp_accept_blackout_req(this.group_id, this.duration, buildTagMap());
		}

	}

}
