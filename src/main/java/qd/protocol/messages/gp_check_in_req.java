/*
 * Holds a single required string cause as a protobuf message, created through Builder.build(),
 * which refuses a null cause, and encoded by ADAPTER.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_check_in_req extends Message<gp_check_in_req> {

	private static final long														serialVersionUID	= 0L;

	public static final ProtoAdapter<gp_check_in_req>	ADAPTER						= ProtoAdapter.newMessageAdapter(gp_check_in_req.class);

	public static final String															DEFAULT_CAUSE			= "";


	/**
	 * Tag 1, written as a length-prefixed string; required, so build() needs it set.
	 */
	@WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 1)
	public final String																			cause;


	public gp_check_in_req(String cause) {
		this(cause, TagMap.EMPTY);
	}

	public gp_check_in_req(String cause, TagMap unknownTags) {
		super(unknownTags);
		this.cause = cause;
	}


	public boolean equals(Object other) {
		boolean ret = true;
		if (other == this) {
			ret = true;
		} else if (!(other instanceof gp_check_in_req)) {
			ret = false;
		} else {
			gp_check_in_req o = (gp_check_in_req) other;
			// Compares unknown tags before cause, so equal causes alone do not make two messages
			// equal.
			if (!this.equals(this.tagMap(), o.tagMap())) {
				ret = false;
			} else if (!this.equals(this.cause, o.cause)) {
				ret = false;
			}
		}
		return ret;
	}

	public int hashCode() {
		int result = this.hashCode;
		// Zero marks an uncached hash. Example: tag-map hash h and cause "x" give
		// h*37+"x".hashCode().
		if (result == 0) {
			result = this.tagMap().hashCode();
			result = result * 37 + (this.cause != null ? this.cause.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}

	public static final class Builder extends com.squareup.wire.Message.Builder<gp_check_in_req, gp_check_in_req.Builder> {

		public String	cause;


		public Builder() {
		}

		/**
		 * Starts from an existing message's cause so it can be changed and rebuilt.
		 */
		public Builder(gp_check_in_req message) {
			super(message);
			if (message != null) {
				this.cause = message.cause;
			}
		}

		public Builder cause(String cause) {
			this.cause = cause;
			return this;
		}

		public gp_check_in_req build() {
			if (this.cause == null)
				throw gp_check_in_req.missingRequiredFields(this.cause, "cause");
			return new gp_check_in_req(this.cause, buildTagMap());
		}

	}

}
