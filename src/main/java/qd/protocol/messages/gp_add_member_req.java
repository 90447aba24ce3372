/*
 * Carries a group_id plus a repeated list of member id strings as a protobuf message. The Builder
 * collects the list, build() rejects a missing group_id, and the constructor freezes the list with
 * immutableCopyOf, so the built message cannot be changed through the caller's list.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class gp_add_member_req extends Message<gp_add_member_req> {

	private static final long														serialVersionUID	= 0L;

	public static final ProtoAdapter<gp_add_member_req>	ADAPTER						= ProtoAdapter.newMessageAdapter(gp_add_member_req.class);

	public static final Long															DEFAULT_GROUP_ID	= Long.valueOf(0L);


	@WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
	public final Long																			group_id;

	/**
	 * Repeated field: each string is written as its own tag-2 entry, in list order.
	 */
	@WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 2)
	public final List<String>															member_ids;


	public gp_add_member_req(Long group_id, List<String> member_ids) {
		this(group_id, member_ids, TagMap.EMPTY);
	}

	public gp_add_member_req(Long group_id, List<String> member_ids, TagMap unknownTags) {
		super(unknownTags);
		this.group_id = group_id;
		this.member_ids = immutableCopyOf(member_ids);
	}


	public boolean equals(Object other) {
		boolean ret = true;
		if (other == this) {
			ret = true;
		} else if (!(other instanceof gp_add_member_req)) {
			ret = false;
		} else {
			gp_add_member_req o = (gp_add_member_req) other;
			if (!this.equals(this.tagMap(), o.tagMap())) {
				ret = false;
			} else if (!this.equals(this.group_id, o.group_id)) {
				ret = false;
			} else if (!this.equals(this.member_ids, o.member_ids)) {
				ret = false;
			}
		}
		return ret;
	}

	public int hashCode() {
		int result = this.hashCode;
		if (result == 0) {
			result = this.tagMap().hashCode();
			result = result * 37 + (this.group_id != null ? this.group_id.hashCode() : 0);
			// An absent list contributes 1 rather than 0, unlike the scalar field. Example:
			// tag-map hash h, group_id 7 and list ["a"] give (h*37+7)*37+["a"].hashCode().
			result = result * 37 + (this.member_ids != null ? this.member_ids.hashCode() : 1);
			this.hashCode = result;
		}
		return result;
	}

	public static final class Builder extends com.squareup.wire.Message.Builder<gp_add_member_req, gp_add_member_req.Builder> {

		public Long				group_id;

		public List<String>	member_ids;


		public Builder() {
			// Starts from an empty mutable list, so a request built without members still has an
			// empty, non-null member_ids.
			this.member_ids = gp_add_member_req.newMutableList();
		}

		public Builder(gp_add_member_req message) {
			super(message);
			if (message != null) {
				this.group_id = message.group_id;
				// Copies the list so edits through this Builder do not reach the source message.
				this.member_ids = gp_add_member_req.copyOf(message.member_ids);
			}
		}

		public Builder group_id(Long group_id) {
			this.group_id = group_id;
			return this;
		}

		public Builder member_ids(List<String> member_ids) {
			// Rejects null elements up front; the list itself is kept by reference until the
			// constructor copies it.
			checkElementsNotNull(member_ids);
			this.member_ids = member_ids;
			return this;
		}

		public gp_add_member_req build() {
			if (this.group_id == null)
				throw gp_add_member_req.missingRequiredFields(this.group_id, "group_id");
			return new gp_add_member_req(this.group_id, this.member_ids, buildTagMap());
		}

	}

}
