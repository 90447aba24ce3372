/*
 * Wraps one required uint32 result in a protobuf message; the Builder gathers it, build() refuses
 * a null value, and ADAPTER handles the wire form.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_check_in_res extends Message<gp_check_in_res> {

	private static final long														serialVersionUID	= 0L;

	public static final ProtoAdapter<gp_check_in_res>		ADAPTER						= ProtoAdapter.newMessageAdapter(gp_check_in_res.class);

	public static final Integer															DEFAULT_RESULT		= Integer.valueOf(0);


	/**
	 * Unsigned 32-bit on the wire but a signed Integer here, so large codes read back as negative.
	 */
	@WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
	public final Integer																		result;


	public gp_check_in_res(Integer result) {
		this(result, TagMap.EMPTY);
	}

	public gp_check_in_res(Integer result, TagMap unknownTags) {
		super(unknownTags);
		this.result = result;
	}


	public boolean equals(Object other) {
		boolean ret = true;
		if (other == this) {
			ret = true;
		} else if (!(other instanceof gp_check_in_res)) {
			ret = false;
		} else {
			gp_check_in_res o = (gp_check_in_res) other;
			// Equality needs both the unknown tags and result to match; the first mismatch
			// decides.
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
			// Recomputed only while the cached field is 0; result 1 over tag-map hash h gives
			// h*37+1.
			result = this.tagMap().hashCode();
			result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}

	public static final class Builder extends com.squareup.wire.Message.Builder<gp_check_in_res, gp_check_in_res.Builder> {

		public Integer	result;


		public Builder() {
		}

		public Builder(gp_check_in_res message) {
			super(message);
			if (message != null) {
				this.result = message.result;
			}
		}

		public Builder result(Integer result) {
			this.result = result;
			return this;
		}

		public gp_check_in_res build() {
			// A missing result aborts the build rather than producing an incomplete message.
			if (this.result == null)
				throw gp_check_in_res.missingRequiredFields(this.result, "result");
			return new gp_check_in_res(this.result, buildTagMap());
		}

	}

}
