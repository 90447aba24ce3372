/*
 * Carries a required uint32 result and an optional uint64 id as a protobuf message;
 * Builder.build() insists on result but lets id stay null, and ADAPTER encodes both from their
 * annotations.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_create_group_res extends Message<gp_create_group_res> {

	private static final long														serialVersionUID	= 0L;

	public static final ProtoAdapter<gp_create_group_res>	ADAPTER						= ProtoAdapter.newMessageAdapter(gp_create_group_res.class);

	public static final Integer															DEFAULT_RESULT		= Integer.valueOf(0);

	public static final Long																DEFAULT_ID				= Long.valueOf(0L);


	@WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
	public final Integer																		result;

	/**
	 * A uint64 held in a signed Long, so ids above Long.MAX_VALUE read as negative; a null id
	 * stays null in the built message.
	 */
	@WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 2)
	public final Long																				id;


	public gp_create_group_res(Integer result, Long id) {
		this(result, id, TagMap.EMPTY);
	}

	public gp_create_group_res(Integer result, Long id, TagMap unknownTags) {
		super(unknownTags);
		this.result = result;
		this.id = id;
	}


	public boolean equals(Object other) {
		boolean ret = true;
		if (other == this) {
			ret = true;
		} else if (!(other instanceof gp_create_group_res)) {
			ret = false;
		} else {
			gp_create_group_res o = (gp_create_group_res) other;
			// Checks unknown tags, then result, then id; any difference makes the messages
			// unequal.
			if (!this.equals(this.tagMap(), o.tagMap())) {
				ret = false;
			} else if (!this.equals(this.result, o.result)) {
				ret = false;
			} else if (!this.equals(this.id, o.id)) {
				ret = false;
			}
		}
		return ret;
	}

	public int hashCode() {
		int result = this.hashCode;
		if (result == 0) {
			// Example: tag-map hash h, result 0 and id 42 give (h*37+0)*37+42, since the hash of
			// Long 42 is 42.
			result = this.tagMap().hashCode();
			result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
			result = result * 37 + (this.id != null ? this.id.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}


	public static final class Builder extends com.squareup.wire.Message.Builder<gp_create_group_res, gp_create_group_res.Builder> {

		public Integer	result;

		public Long			id;


		public Builder() {
		}

		public Builder(gp_create_group_res message) {
			// Starts from an existing message so result or id can be replaced and the message
			// rebuilt.
			super(message);
			if (message != null) {
				this.result = message.result;
				this.id = message.id;
			}
		}

		public Builder result(Integer result) {
			this.result = result;
			return this;
		}

		public Builder id(Long id) {
			this.id = id;
			return this;
		}

		public gp_create_group_res build() {
			// Only result is checked; a message with no id still builds.
			if (this.result == null)
				throw gp_create_group_res.missingRequiredFields(this.result, "result");
			return new gp_create_group_res(this.result, this.id, buildTagMap());
		}

	}

}
