/*
 * Immutable protobuf message for one service message: a required byte body, type and ID, plus an
 * optional sender, time, state, nickname and extra bytes, bound to tags 1 to 8 by the @WireField
 * annotations. Callers fill a Builder and call build, which rejects a missing body, type or ID,
 * then passes every field and the builder's tag map to the full constructor. ADAPTER reads and
 * writes instances on the wire. equals and hashCode cover every field plus the tag map, and the
 * hash is cached after its first computation.
 */
package qd.protocol.messages;

import app.io.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

/**
 * @class Service message.
 */
public final class qd_service_message extends Message<qd_service_message> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<qd_service_message> ADAPTER = ProtoAdapter.newMessageAdapter(qd_service_message.class);

    /**
     * The DEFAULT_ constants are never read by the constructors or by build, so an unset optional
     * field stays null instead of taking, say, the zero of DEFAULT_MESSAGE_TIME.
     */
    public static final ByteString DEFAULT_MESSAGE_BODY = ByteString.EMPTY;

    public static final Integer DEFAULT_MESSAGE_TYPE = 0;

    public static final Long DEFAULT_MESSAGE_ID = 0L;

    public static final String DEFAULT_SENDER_JID = "";

    /**
     * message_type, message_time and message_state are unsigned 32-bit on the wire but held in a
     * signed Integer, so a wire value of 4294967295 reads as -1; message_id has the same effect in
     * a Long.
     */
    public static final Integer DEFAULT_MESSAGE_TIME = 0;

    public static final Integer DEFAULT_MESSAGE_STATE = 0;

    public static final String DEFAULT_SENDER_NICKNAME = "";

    public static final ByteString DEFAULT_MESSAGE_EXTRA = ByteString.EMPTY;

    /**
     * Message body.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final ByteString message_body;

    /**
     * Message type.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final Integer message_type;

    /**
     * Message ID.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED,
            tag = 3
    )
    public final Long message_id;

    /**
     * Sender JID.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 4
    )
    public final String sender_jid;

    /**
     * Message time.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 5
    )
    public final Integer message_time;

    /**
     * Message state.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 6
    )
    public final Integer message_state;

    /**
     * Sender nickname.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 7
    )
    public final String sender_nickname;

    /**
     * Message extra information.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            tag = 8
    )
    public final ByteString message_extra;

    public qd_service_message(ByteString message_body, Integer message_type, Long message_id, String sender_jid,
                              Integer message_time, Integer message_state, String sender_nickname,
                              ByteString message_extra) {
        this(message_body, message_type, message_id, sender_jid, message_time, message_state, sender_nickname,
                message_extra, TagMap.EMPTY);
    }

    /**
     * Stores the arguments with no null check, so a direct call can leave required fields null;
     * only Builder.build enforces them.
     */
    public qd_service_message(ByteString message_body, Integer message_type, Long message_id, String sender_jid,
                              Integer message_time, Integer message_state, String sender_nickname,
                              ByteString message_extra, TagMap tagMap) {
        super(tagMap);
        this.message_body = message_body;
        this.message_type = message_type;
        this.message_id = message_id;
        this.sender_jid = sender_jid;
        this.message_time = message_time;
        this.message_state = message_state;
        this.sender_nickname = sender_nickname;
        this.message_extra = message_extra;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_service_message)) return false;
        qd_service_message o = (qd_service_message) other;
        // Messages with equal fields but different tag maps are unequal, because the tag maps are
        // compared too.
        return equals(tagMap(), o.tagMap())
                && equals(message_body, o.message_body)
                && equals(message_type, o.message_type)
                && equals(message_id, o.message_id)
                && equals(sender_jid, o.sender_jid)
                && equals(message_time, o.message_time)
                && equals(message_state, o.message_state)
                && equals(sender_nickname, o.sender_nickname)
                && equals(message_extra, o.message_extra);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed; each
        // field is folded in by multiplying by 37, and a null field adds 0. A hash that works out
        // to exactly 0 is never cached and is recomputed on each call. It still stays correct,
        // because all the fields are final.
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            result = result * 37 + (message_body != null ? message_body.hashCode() : 0);
            result = result * 37 + (message_type != null ? message_type.hashCode() : 0);
            result = result * 37 + (message_id != null ? message_id.hashCode() : 0);
            result = result * 37 + (sender_jid != null ? sender_jid.hashCode() : 0);
            result = result * 37 + (message_time != null ? message_time.hashCode() : 0);
            result = result * 37 + (message_state != null ? message_state.hashCode() : 0);
            result = result * 37 + (sender_nickname != null ? sender_nickname.hashCode() : 0);
            result = result * 37 + (message_extra != null ? message_extra.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable holder whose public fields can be set directly or through the chained setters;
     * nothing is checked until build.
     */
    public static final class Builder extends Message.Builder<qd_service_message, Builder> {
        public ByteString message_body;

        public Integer message_type;

        public Long message_id;

        public String sender_jid;

        public Integer message_time;

        public Integer message_state;

        public String sender_nickname;

        public ByteString message_extra;

        public Builder() {
        }

        /**
         * Starts from an existing message so that a copy can be changed one field at a time; with
         * a null message, every field stays null.
         */
        public Builder(qd_service_message message) {
            super(message);
            if (message == null) return;
            this.message_body = message.message_body;
            this.message_type = message.message_type;
            this.message_id = message.message_id;
            this.sender_jid = message.sender_jid;
            this.message_time = message.message_time;
            this.message_state = message.message_state;
            this.sender_nickname = message.sender_nickname;
            this.message_extra = message.message_extra;
        }

        public Builder message_body(ByteString message_body) {
            this.message_body = message_body;
            return this;
        }

        public Builder message_type(Integer message_type) {
            this.message_type = message_type;
            return this;
        }

        public Builder message_id(Long message_id) {
            this.message_id = message_id;
            return this;
        }

        public Builder sender_jid(String sender_jid) {
            this.sender_jid = sender_jid;
            return this;
        }

        public Builder message_time(Integer message_time) {
            this.message_time = message_time;
            return this;
        }

        public Builder message_state(Integer message_state) {
            this.message_state = message_state;
            return this;
        }

        public Builder sender_nickname(String sender_nickname) {
            this.sender_nickname = sender_nickname;
            return this;
        }

        public Builder message_extra(ByteString message_extra) {
            this.message_extra = message_extra;
            return this;
        }

        @Override
        public qd_service_message build() {
            // Only body, type and ID are required; missingRequiredFields gets each value paired
            // with its name and returns the exception that is thrown.
            if (message_body == null
                    || message_type == null
                    || message_id == null) {
                throw missingRequiredFields(
                        message_body, "message_body",
                        message_type, "message_type",
                        message_id, "message_id");
            }
            return new qd_service_message(message_body, message_type, message_id, sender_jid, message_time,
                    message_state, sender_nickname, message_extra, buildTagMap());
        }
    }
}
