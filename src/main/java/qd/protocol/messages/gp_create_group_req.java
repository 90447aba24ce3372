/*
 * Carries a required name, a repeated list of member strings, an optional nested gp_position and
 * an optional uint32 type as a protobuf message. Callers fill the Builder, whose member list
 * starts empty, and build() checks only name before the constructor freezes the list. ADAPTER
 * derives the wire layout from the @WireField annotations and hands the position field to
 * gp_position's own adapter.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class gp_create_group_req extends Message<gp_create_group_req> {

	private static final long														serialVersionUID	= 0L;

	public static final ProtoAdapter<gp_create_group_req>	ADAPTER						= ProtoAdapter.newMessageAdapter(gp_create_group_req.class);

	public static final String															DEFAULT_NAME			= "";

	public static final Integer															DEFAULT_TYPE			= Integer.valueOf(0);


	@WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 1)
	public final String																			name;

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 2)
	public final List<String>																members;

	/**
	 * Nested message on tag 3; its bytes come from the gp_position adapter named here, not from
	 * this class.
	 */
	@WireField(adapter = "qd.protocol.messages.gp_position#ADAPTER", tag = 3)
	public final gp_position																position;

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 4)
	public final Integer																		type;


	public gp_create_group_req(String name, List<String> members, gp_position position, Integer type) {
		this(name, members, position, type, TagMap.EMPTY);
	}

	public gp_create_group_req(String name, List<String> members, gp_position position, Integer type, TagMap unknownTags) {
		super(unknownTags);
		this.name = name;
		// Frozen copy, so later edits to the caller's or the Builder's list do not alter this
		// message.
		this.members = immutableCopyOf(members);
		this.position = position;
		this.type = type;
	}


	public boolean equals(Object other) {
		boolean ret = true;
		if (other == this) {
			ret = true;
		} else if (!(other instanceof gp_create_group_req)) {
			ret = false;
		} else {
			gp_create_group_req o = (gp_create_group_req) other;
			if (!this.equals(this.tagMap(), o.tagMap())) {
				ret = false;
			} else if (!this.equals(this.name, o.name)) {
				ret = false;
			} else if (!this.equals(this.members, o.members)) {
				ret = false;
			} else if (!this.equals(this.position, o.position)) {
				ret = false;
			} else if (!this.equals(this.type, o.type)) {
				ret = false;
			}
		}
		return ret;
	}

	public int hashCode() {
		int result = this.hashCode;
		if (result == 0) {
			result = this.tagMap().hashCode();
			result = result * 37 + (this.name != null ? this.name.hashCode() : 0);
			// An absent list adds 1 while absent scalars and position add 0. Example: name "g",
			// empty members (list hash 1), no position and type 2 over tag-map hash h give
			// (((h*37+"g".hashCode())*37+1)*37+0)*37+2.
			result = result * 37 + (this.members != null ? this.members.hashCode() : 1);
			result = result * 37 + (this.position != null ? this.position.hashCode() : 0);
			result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}

	public static final class Builder extends com.squareup.wire.Message.Builder<gp_create_group_req, gp_create_group_req.Builder> {

		public String				name;

		public List<String>	members;

		public gp_position	position;

		public Integer			type;


		public Builder() {
			// Empty mutable list by default, so building without calling members() yields an empty
			// list.
			this.members = gp_create_group_req.newMutableList();
		}

		public Builder(gp_create_group_req message) {
			super(message);
			if (message != null) {
				this.name = message.name;
				this.members = gp_create_group_req.copyOf(message.members);
				this.position = message.position;
				this.type = message.type;
			}
		}

		public Builder name(String name) {
			this.name = name;
			return this;
		}

		public Builder members(List<String> members) {
			// Null elements are rejected here; the list is stored by reference and copied only
			// when the message is constructed.
			checkElementsNotNull(members);
			this.members = members;
			return this;
		}

		public Builder position(gp_position position) {
			this.position = position;
			return this;
		}

		public Builder type(Integer type) {
			this.type = type;
			return this;
		}

		public gp_create_group_req build() {
			// position and type may stay null; only name is required.
			if (this.name == null)
				throw gp_create_group_req.missingRequiredFields(this.name, "name");
			return new gp_create_group_req(this.name, this.members, this.position, this.type, buildTagMap());
		}

	}

}
