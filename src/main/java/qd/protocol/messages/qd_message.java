/*
 * Defines one chat message. It has a required byte body and unsigned type, optional id, sender
 * identifier, time, sender nickname and extra bytes, and any unknown fields in a TagMap. The body
 * and extra fields are raw ByteString values whose inner layout is not defined here. The Builder
 * gathers fields, checks the two required ones and calls the full constructor. ADAPTER encodes and
 * decodes from the field annotations, and equality and hashing cover every field.
 */
package qd.protocol.messages;

import app.io.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

/**
 * IM - 消息体
 */
public final class qd_message extends Message<qd_message> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<qd_message> ADAPTER = ProtoAdapter.newMessageAdapter(qd_message.class);

    /**
     * The constructors do not substitute ByteString.EMPTY or any other default here, so unset
     * optional fields remain null.
     */
    public static final ByteString DEFAULT_MESSAGE_BODY = ByteString.EMPTY;

    public static final Integer DEFAULT_MESSAGE_TYPE = 0;

    public static final Long DEFAULT_MESSAGE_ID = 0L;

    public static final String DEFAULT_SENDER_JID = "";

    public static final Integer DEFAULT_MESSAGE_TIME = 0;

    public static final String DEFAULT_SENDER_NICKNAME = "";

    public static final ByteString DEFAULT_MESSAGE_EXTRA = ByteString.EMPTY;

    /**
     * Required only in the sense of non-null: an empty ByteString passes build(), and only a null
     * body is rejected.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES", label = WireField.Label.REQUIRED
    )
    /**
     * 消息内容
     */
    public final ByteString message_body;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED
    )
    /**
     * 消息类型
     */
    public final Integer message_type;

    /**
     * A UINT64 held in a signed Long, so ids of 2^63 or more read back negative.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    /**
     * 消息id
     */
    public final Long message_id;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    /**
     * 发送人
     */
    public final String sender_jid;

    /**
     * An unsigned 32-bit value held in a signed Integer, so values above 2147483647 show as
     * negative; for example, 4294967295 reads as -1.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    /**
     * 消息时间
     */
    public final Integer message_time;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    /**
     * 昵称
     */
    public final String sender_nickname;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    /**
     * 扩展消息
     */
    public final ByteString message_extra;

    /**
     * Builds with no unknown fields and without the required-field check, so a null body or type
     * is accepted here.
     */
    public qd_message(ByteString message_body, Integer message_type, Long message_id, String sender_jid, Integer message_time, String sender_nickname, ByteString message_extra) {
        this(message_body, message_type, message_id, sender_jid, message_time, sender_nickname, message_extra, TagMap.EMPTY);
    }

    public qd_message(ByteString message_body, Integer message_type, Long message_id, String sender_jid, Integer message_time, String sender_nickname, ByteString message_extra, TagMap tagMap) {
        super(tagMap);
        this.message_body = message_body;
        this.message_type = message_type;
        this.message_id = message_id;
        this.sender_jid = sender_jid;
        this.message_time = message_time;
        this.sender_nickname = sender_nickname;
        this.message_extra = message_extra;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_message)) return false;
        qd_message o = (qd_message) other;
        // The tag maps are compared first. Every field then goes through a null-safe comparison,
        // so two messages that both lack message_id still match on that field.
        return equals(tagMap(), o.tagMap())
                && equals(message_body, o.message_body)
                && equals(message_type, o.message_type)
                && equals(message_id, o.message_id)
                && equals(sender_jid, o.sender_jid)
                && equals(message_time, o.message_time)
                && equals(sender_nickname, o.sender_nickname)
                && equals(message_extra, o.message_extra);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Fields fold in declaration order. For example, with tag map hash t, body hash b and
            // type 1, the first two steps give 37*(37*t + b) + 1. Each later field multiplies the
            // running value by 37 again.
            result = 37 * tagMap().hashCode()
                    + (message_body != null ? message_body.hashCode() : 0);
            result = 37 * result + (message_type != null ? message_type.hashCode() : 0);
            result = 37 * result + (message_id != null ? message_id.hashCode() : 0);
            result = 37 * result + (sender_jid != null ? sender_jid.hashCode() : 0);
            result = 37 * result + (message_time != null ? message_time.hashCode() : 0);
            result = 37 * result + (sender_nickname != null ? sender_nickname.hashCode() : 0);
            result = 37 * result + (message_extra != null ? message_extra.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<qd_message, Builder> {
        public ByteString message_body;
        public Integer message_type;
        public Long message_id;
        public String sender_jid;
        public Integer message_time;
        public String sender_nickname;
        public ByteString message_extra;

        public Builder() {

        }

        /**
         * On null the builder stays empty. Otherwise all seven fields are copied, and the two
         * ByteString values are shared by reference rather than duplicated.
         */
        public Builder(qd_message message) {
            super(message);
            if (message == null) return;

            this.message_body = message.message_body;
            this.message_type = message.message_type;
            this.message_id = message.message_id;
            this.sender_jid = message.sender_jid;
            this.message_time = message.message_time;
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

        public Builder sender_nickname(String sender_nickname) {
            this.sender_nickname = sender_nickname;
            return this;
        }

        public Builder message_extra(ByteString message_extra) {
            this.message_extra = message_extra;
            return this;
        }

        @Override
        public qd_message build() {
            // Rejects a null body or type; the exception built by missingRequiredFields lists
            // whichever of the two is missing.
            if (message_body == null || message_type == null) {
                throw missingRequiredFields(message_body,
                        "message_body",
                        message_type,
                        "message_type");
            }
            return new qd_message(message_body, message_type, message_id, sender_jid, message_time, sender_nickname, message_extra,
                    buildTagMap());
        }

    }
}
