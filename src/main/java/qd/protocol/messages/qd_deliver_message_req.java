/*
 * Describes one delivery request: a required byte body and a required unsigned message type, plus
 * an optional body id, a more flag, a store flag and two opaque byte parameters. Senders fill the
 * Builder and call build(), which checks the two required fields and then passes all seven values
 * and the collected extra tags to the constructor. ADAPTER writes tags 1 to 7 as declared in the
 * WireField annotations, and decodes received bytes back into the same immutable fields.
 */
package qd.protocol.messages;

import app.io.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_deliver_message_req extends Message<qd_deliver_message_req> {

    private static final long serialVersionUID = 0L;

    /**
     * Maps each annotated field to its tag and adapter. The tag numbers here define the encoding,
     * so changing one breaks compatibility with peers that use the current numbering.
     */
    public static final ProtoAdapter<qd_deliver_message_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_deliver_message_req.class);

    /**
     * The DEFAULT_ constants are never filled in by the constructor. An absent optional field
     * stays null, and readers must choose the default themselves; for example, a null store falls
     * back to false under DEFAULT_STORE.
     */
    public static final ByteString DEFAULT_MESSAGE_BODY = ByteString.EMPTY;

    public static final Integer DEFAULT_MESSAGE_BODY_ID = 0;

    public static final Integer DEFAULT_MORE_FLAG = 0;

    public static final Integer DEFAULT_MESSAGE_TYPE = 0;

    public static final Boolean DEFAULT_STORE = false;

    public static final ByteString DEFAULT_C_PARAMETER = ByteString.EMPTY;

    public static final ByteString DEFAULT_S_PARAMETER = ByteString.EMPTY;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REQUIRED
    )
    public final ByteString message_body;

    /**
     * UINT32 lands in a signed Integer, so ids above 2147483647 read as negative. For example,
     * 4294967295 arrives as -1, and Integer.toUnsignedLong recovers 4294967295.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer message_body_id;

    /**
     * Carried as a full 32-bit number rather than a bool. Nothing in this class limits it to 0 or
     * 1.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer more_flag;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer message_type;

    /**
     * A boxed Boolean has three states: true, false, and null for absent. In hashCode a null adds
     * 0 while false adds Boolean.FALSE.hashCode(), so the two states hash differently.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean store;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString c_parameter;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString s_parameter;

    public qd_deliver_message_req(ByteString message_body, Integer message_body_id, Integer more_flag, Integer message_type, Boolean store, ByteString c_parameter, ByteString s_parameter) {
        this(message_body, message_body_id, more_flag, message_type, store, c_parameter, s_parameter, TagMap.EMPTY);
    }

    /**
     * Stores each reference exactly as given, with no copy and no null check. The required-field
     * checks exist only in Builder.build().
     */
    public qd_deliver_message_req(ByteString message_body, Integer message_body_id, Integer more_flag, Integer message_type, Boolean store, ByteString c_parameter, ByteString s_parameter, TagMap tagMap) {
        super(tagMap);
        this.message_body = message_body;
        this.message_body_id = message_body_id;
        this.more_flag = more_flag;
        this.message_type = message_type;
        this.store = store;
        this.c_parameter = c_parameter;
        this.s_parameter = s_parameter;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_deliver_message_req)) return false;
        qd_deliver_message_req that = (qd_deliver_message_req) other;
        return equals(tagMap(), that.tagMap())
                && equals(message_body, that.message_body)
                && equals(message_body_id, that.message_body_id)
                && equals(more_flag, that.more_flag)
                && equals(message_type, that.message_type)
                && equals(store, that.store)
                && equals(c_parameter, that.c_parameter)
                && equals(s_parameter, that.s_parameter);
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order as result * 37 + field hash, with null counting as
        // 0. The total is cached in the inherited hashCode field unless it comes out as 0, in
        // which case it is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            result = result * 37 + (message_body != null ? message_body.hashCode() : 0);
            result = result * 37 + (message_body_id != null ? message_body_id.hashCode() : 0);
            result = result * 37 + (more_flag != null ? more_flag.hashCode() : 0);
            result = result * 37 + (message_type != null ? message_type.hashCode() : 0);
            result = result * 37 + (store != null ? store.hashCode() : 0);
            result = result * 37 + (c_parameter != null ? c_parameter.hashCode() : 0);
            result = result * 37 + (s_parameter != null ? s_parameter.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<qd_deliver_message_req, Builder> {
        public ByteString message_body;

        public Integer message_body_id;

        public Integer more_flag;

        public Integer message_type;

        public Boolean store;

        public ByteString c_parameter;

        public ByteString s_parameter;

        public Builder() {
        }

        /**
         * Copies all seven field references from an existing message, so one field can be changed
         * and a new message built. A null message leaves every field null.
         */
        public Builder(qd_deliver_message_req message) {
            super(message);
            if (message != null) {
                this.message_body = message.message_body;
                this.message_body_id = message.message_body_id;
                this.more_flag = message.more_flag;
                this.message_type = message.message_type;
                this.store = message.store;
                this.c_parameter = message.c_parameter;
                this.s_parameter = message.s_parameter;
            }
        }

        public Builder message_body(ByteString message_body) {
            this.message_body = message_body;
            return this;
        }

        public Builder message_body_id(Integer message_body_id) {
            this.message_body_id = message_body_id;
            return this;
        }

        public Builder more_flag(Integer more_flag) {
            this.more_flag = more_flag;
            return this;
        }

        public Builder message_type(Integer message_type) {
            this.message_type = message_type;
            return this;
        }

        public Builder store(Boolean store) {
            this.store = store;
            return this;
        }

        public Builder c_parameter(ByteString c_parameter) {
            this.c_parameter = c_parameter;
            return this;
        }

        public Builder s_parameter(ByteString s_parameter) {
            this.s_parameter = s_parameter;
            return this;
        }

        @Override
        public qd_deliver_message_req build() {
            // Each value is passed with its field name, so the thrown error can report whichever
            // required fields are still null. For example, it reports both when neither
            // message_body nor message_type was set.
            if (message_body == null
                    || message_type == null) {
                throw missingRequiredFields(message_body, "message_body",
                        message_type, "message_type");
            }
            return new qd_deliver_message_req(message_body, message_body_id, more_flag, message_type, store, c_parameter, s_parameter, buildTagMap());
        }
    }
}
