/*
 * Defines the envelope message that wraps traffic between a sender and a receiver. It has a
 * required type and serial number, optional string sender, receiver and service identifiers, and
 * four optional nested sets for requests, responses, notifications and acknowledgements. The
 * nested sets are encoded through the ADAPTERs of qd_request, qd_response, qd_notify and qd_ack,
 * so one mailer is serialised as a single message with embedded submessages. Mailers are assembled
 * through the Builder, whose build() checks the two required fields before calling the full
 * constructor; equality and hashing cover every field plus the unknown-field tag map.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

/**
 * 封装协议，承载请求、回复、通知与确认消息集。
 */
public final class qd_mailer extends Message<qd_mailer> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<qd_mailer> ADAPTER = ProtoAdapter.newMessageAdapter(qd_mailer.class);

    /**
     * None of the DEFAULT_ constants are used by the constructors; any field left unset stays null
     * in the built mailer.
     */
    public static final Integer DEFAULT_MAILER_TYPE = 0;

    public static final Long DEFAULT_MAILER_SERIAL = 0L;

    public static final String DEFAULT_SENDER_TYPE = "";

    public static final String DEFAULT_SENDER_ID = "";

    public static final String DEFAULT_RECEIVER_TYPE = "";

    public static final String DEFAULT_RECEIVER_ID = "";

    public static final String DEFAULT_SERVICE_ID = "";

    /**
     * This is a required unsigned 32-bit value held in a signed Integer, so wire values above
     * 2147483647 appear negative in Java.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED
    )
    public final Integer mailer_type;

    /**
     * This is a required unsigned 64-bit serial held in a signed Long; serials of 2^63 or more
     * read back as negative numbers.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED
    )
    /**
     * 协议序列号
     */
    public final Long mailer_serial;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sender_type;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sender_id;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String receiver_type;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String receiver_id;

    /**
     * The four set fields are independent. Nothing in this class requires exactly one of them, so
     * a mailer may carry any combination, or none at all.
     */
    @WireField(
            tag = 7,
            adapter = "qd.protocol.messages.qd_request#ADAPTER"
    )
    /**
     * 请求的消息集。
     */
    public final qd_request request_set;

    @WireField(
            tag = 8,
            adapter = "qd.protocol.messages.qd_response#ADAPTER"
    )
    /**
     * 请求回复的消息集。
     */
    public final qd_response response_set;

    @WireField(
            tag = 9,
            adapter = "qd.protocol.messages.qd_notify#ADAPTER"
    )
    /**
     * 通知的消息集。
     */
    public final qd_notify notify_set;

    @WireField(
            tag = 10,
            adapter = "qd.protocol.messages.qd_ack#ADAPTER"
    )
    /**
     * 确认的消息集。
     */
    public final qd_ack ack_set;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String service_id;

    /**
     * This convenience constructor adds no unknown fields. It skips the required-field check,
     * which only Builder.build() performs, so null type or serial pass here.
     */
    public qd_mailer(Integer mailer_type, Long mailer_serial, String sender_type, String sender_id, String receiver_type, String receiver_id, qd_request request_set, qd_response response_set, qd_notify notify_set, qd_ack ack_set, String service_id) {
        this(mailer_type, mailer_serial, sender_type, sender_id, receiver_type, receiver_id, request_set, response_set, notify_set, ack_set, service_id, TagMap.EMPTY);
    }

    /**
     * Every argument is stored as given, with no null checks; the nested set messages are held by
     * reference.
     */
    public qd_mailer(Integer mailer_type, Long mailer_serial, String sender_type, String sender_id, String receiver_type, String receiver_id, qd_request request_set, qd_response response_set, qd_notify notify_set, qd_ack ack_set, String service_id, TagMap tagMap) {
        super(tagMap);
        this.mailer_type = mailer_type;
        this.mailer_serial = mailer_serial;
        this.sender_type = sender_type;
        this.sender_id = sender_id;
        this.receiver_type = receiver_type;
        this.receiver_id = receiver_id;
        this.request_set = request_set;
        this.response_set = response_set;
        this.notify_set = notify_set;
        this.ack_set = ack_set;
        this.service_id = service_id;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_mailer)) return false;
        qd_mailer o = (qd_mailer) other;
        // The tag maps are compared first, then each field through a null-safe comparison. Two
        // mailers that differ only in retained unknown fields are therefore not equal, while two
        // that both lack, say, service_id match on that field.
        return equals(tagMap(), o.tagMap())
                && equals(mailer_type, o.mailer_type)
                && equals(mailer_serial, o.mailer_serial)
                && equals(sender_type, o.sender_type)
                && equals(sender_id, o.sender_id)
                && equals(receiver_type, o.receiver_type)
                && equals(receiver_id, o.receiver_id)
                && equals(request_set, o.request_set)
                && equals(response_set, o.response_set)
                && equals(notify_set, o.notify_set)
                && equals(ack_set, o.ack_set)
                && equals(service_id, o.service_id);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Each field folds in as result = 37*result + hash, with null counting as 0, so field
            // order matters: swapping the sender and receiver values changes the hash. The result
            // is cached in the inherited hashCode field, and a true hash of 0 is recomputed on
            // each call.
            result = 37 * tagMap().hashCode()
                    + (mailer_type != null ? mailer_type.hashCode() : 0);
            result = 37 * result + (mailer_serial != null ? mailer_serial.hashCode() : 0);
            result = 37 * result + (sender_type != null ? sender_type.hashCode() : 0);
            result = 37 * result + (sender_id != null ? sender_id.hashCode() : 0);
            result = 37 * result + (receiver_type != null ? receiver_type.hashCode() : 0);
            result = 37 * result + (receiver_id != null ? receiver_id.hashCode() : 0);
            result = 37 * result + (request_set != null ? request_set.hashCode() : 0);
            result = 37 * result + (response_set != null ? response_set.hashCode() : 0);
            result = 37 * result + (notify_set != null ? notify_set.hashCode() : 0);
            result = 37 * result + (ack_set != null ? ack_set.hashCode() : 0);
            result = 37 * result + (service_id != null ? service_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

	/**
	 * A mutable builder with public fields. Fields can be assigned directly or through the chained
	 * setters, each of which returns this; build() reads whatever the fields hold at that moment.
	 */
	public static final class Builder extends Message.Builder<qd_mailer, Builder> {
        public Integer mailer_type;
        public Long mailer_serial;
        public String sender_type;
        public String sender_id;
        public String receiver_type;
        public String receiver_id;
        public qd_request request_set;
        public qd_response response_set;
        public qd_notify notify_set;
        public qd_ack ack_set;
        public String service_id;

		public Builder() {

		}

		/**
		 * When message is null, no field is copied and the builder starts empty; otherwise the
		 * nested sets are shared by reference with the source mailer.
		 */
		public Builder(qd_mailer message) {
			super(message);
			if (message == null)
				return;

			this.mailer_type = message.mailer_type;
			this.mailer_serial = message.mailer_serial;
			this.sender_type = message.sender_type;
			this.sender_id = message.sender_id;
			this.receiver_type = message.receiver_type;
			this.receiver_id = message.receiver_id;
			this.request_set = message.request_set;
			this.response_set = message.response_set;
			this.notify_set = message.notify_set;
			this.ack_set = message.ack_set;
			this.service_id = message.service_id;
		}

		public Builder mailer_type(Integer mailer_type) {
			this.mailer_type = mailer_type;
			return this;
		}

		public Builder mailer_serial(Long mailer_serial) {
			this.mailer_serial = mailer_serial;
			return this;
		}

		public Builder sender_type(String sender_type) {
			this.sender_type = sender_type;
			return this;
		}

		public Builder sender_id(String sender_id) {
			this.sender_id = sender_id;
			return this;
		}

		public Builder receiver_type(String receiver_type) {
			this.receiver_type = receiver_type;
			return this;
		}

		public Builder receiver_id(String receiver_id) {
			this.receiver_id = receiver_id;
			return this;
		}

		public Builder request_set(qd_request request_set) {
			this.request_set = request_set;
			return this;
		}

		public Builder response_set(qd_response response_set) {
			this.response_set = response_set;
			return this;
		}

		public Builder notify_set(qd_notify notify_set) {
			this.notify_set = notify_set;
			return this;
		}

		public Builder ack_set(qd_ack ack_set) {
			this.ack_set = ack_set;
			return this;
		}

		public Builder service_id(String service_id) {
			this.service_id = service_id;
			return this;
		}

		@Override
		public qd_mailer build() {
			// Both required fields are checked together so that missingRequiredFields can name
			// every one that is null. For example, a builder with only mailer_type set fails
			// naming mailer_serial.
			if (mailer_type == null || mailer_serial == null) {
				throw missingRequiredFields(mailer_type,
						"mailer_type",
						mailer_serial,
						"mailer_serial");
			}
			// The argument order must match the constructor's parameter list. Several adjacent
			// parameters share the String type, so swapping two of them would still compile.
			return new qd_mailer(mailer_type, mailer_serial, sender_type,
					sender_id, receiver_type, receiver_id, request_set,
					response_set, notify_set, ack_set, service_id,
					buildTagMap());
		}

	}
}
