/*
 * Defines a notification payload with three optional fields: notify bytes, a signed 64-bit message
 * id and message bytes, plus unknown fields in a TagMap. No field is required, so the Builder
 * builds from any state, including an empty one. ADAPTER encodes and decodes instances from the
 * annotations, and equality and hashing cover all three fields and the tag map.
 */
package qd.protocol.messages;

import app.io.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

/**
 * IM - 消息通知体
 */
public final class qd_message_notify extends Message<qd_message_notify> {


    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<qd_message_notify> ADAPTER = ProtoAdapter.newMessageAdapter(qd_message_notify.class);

    /**
     * The constructors never fall back to these defaults, so an unset field stays null rather than
     * empty or zero.
     */
    public static final ByteString DEFAULT_NOTIFY_CONTENT = ByteString.EMPTY;

    public static final Long DEFAULT_MESSAGE_ID = 0L;

    public static final ByteString DEFAULT_MESSAGE_CONTENT = ByteString.EMPTY;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    /**
     * 通知内容
     */
    public final ByteString notify_content;

    /**
     * Because the id is INT64, a negative value is encoded on the wire as a ten-byte varint, and
     * it decodes back to the same negative Long.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    /**
     * 消息id，有符号 INT64 而非 UINT64。
     */
    public final Long message_id;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    /**
     * 消息二进制数据
     */
    public final ByteString message_content;

    public qd_message_notify(ByteString notify_content, Long message_id, ByteString message_content) {
        this(notify_content, message_id, message_content, TagMap.EMPTY);
    }

    public qd_message_notify(ByteString notify_content, Long message_id, ByteString message_content, TagMap tagMap) {
        super(tagMap);
        this.notify_content = notify_content;
        this.message_id = message_id;
        this.message_content = message_content;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_message_notify)) return false;
        qd_message_notify o = (qd_message_notify) other;
        // Equality includes the tag map, so notifications with identical fields but different
        // retained unknown fields are not equal.
        return equals(tagMap(), o.tagMap())
                && equals(notify_content, o.notify_content)
                && equals(message_id, o.message_id)
                && equals(message_content, o.message_content);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // With all three fields null, the cached hash is 37*37*37 times the tag map hash. If
            // that comes to 0, it is recomputed on every call.
            result = 37 * tagMap().hashCode()
                    + (notify_content != null ? notify_content.hashCode() : 0);
            result = 37 * result + (message_id != null ? message_id.hashCode() : 0);
            result = 37 * result + (message_content != null ? message_content.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<qd_message_notify, Builder> {
        public ByteString notify_content;
        public Long message_id;
        public ByteString message_content;

        public Builder() {

        }

        /**
         * When message is null, nothing is copied; otherwise both ByteString fields are shared by
         * reference with the source.
         */
        public Builder(qd_message_notify message) {
            super(message);
            if (message == null) return;

            this.notify_content = message.notify_content;
            this.message_id = message.message_id;
            this.message_content = message.message_content;
        }

        public Builder notify_content(ByteString notify_content) {
            this.notify_content = notify_content;
            return this;
        }

        public Builder message_id(Long message_id) {
            this.message_id = message_id;
            return this;
        }

        public Builder message_content(ByteString message_content) {
            this.message_content = message_content;
            return this;
        }

        @Override
        public qd_message_notify build() {
            // There is no required-field check, so every field may be null and an empty builder
            // yields a message with no content.
            return new qd_message_notify(notify_content, message_id, message_content,
                    buildTagMap());
        }

    }
}
