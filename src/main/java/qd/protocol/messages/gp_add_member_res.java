/*
 * Holds one required uint32 result as a protobuf message; the Builder enforces it in build(), and
 * ADAPTER maps the field to tag 1 from its annotation.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_add_member_res extends Message<gp_add_member_res> {

	private static final long														serialVersionUID		= 0L;

	public static final ProtoAdapter<gp_add_member_res>	ADAPTER							= ProtoAdapter.newMessageAdapter(gp_add_member_res.class);

	public static final Integer															DEFAULT_RESULT			= Integer.valueOf(0);


	@WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
	public final Integer																		result;


	public gp_add_member_res(Integer result) {
		this(result, TagMap.EMPTY);
	}

	public gp_add_member_res(Integer result, TagMap unknownTags) {
		super(unknownTags);
		this.result = result;
	}


	public boolean equals(Object other) {
		boolean ret = true;
		if (other == this) {
			ret = true;
		} else if (!(other instanceof gp_add_member_res)) {
			ret = false;
		} else {
			gp_add_member_res o = (gp_add_member_res) other;
			if (!this.equals(this.tagMap(), o.tagMap())) {
				ret = false;
			} else if (!this.equals(this.result, o.result)) {
				ret = false;
			}
		}
		return ret;
	}

	public int hashCode() {
		int result = this.hashCode;
		if (result == 0) {
			result = this.tagMap().hashCode();
			// Folds result into the tag-map hash with multiplier 37, over the same two inputs that
			// equals compares.
			result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}


	public static final class Builder extends com.squareup.wire.Message.Builder<gp_add_member_res, gp_add_member_res.Builder> {

		public Integer	result;


		public Builder() {
		}

		/**
		 * Starts from an existing message so its result can be changed and the message rebuilt.
		 */
		public Builder(gp_add_member_res message) {
			super(message);
			if (message != null) {
				this.result = message.result;
			}
		}

		public Builder result(Integer result) {
			this.result = result;
			return this;
		}

		public gp_add_member_res build() {
			// Throws instead of building when result is null; there is no fallback to
			// DEFAULT_RESULT.
			if (this.result == null)
				throw gp_add_member_res.missingRequiredFields(this.result, "result");
			return new gp_add_member_res(this.result, buildTagMap());
		}

	}

}
