/*
 * Immutable Wire message for one named parameter: a required string key (tag 1) and an optional
 * byte-string value (tag 2), with a Builder. gp_group and gp_join_group_req carry lists of these
 * as their field and parameter sets. build() rejects a missing key but lets the value stay null.
 * equals and hashCode compare the key, the value and the unknown tags.
 */
package qd.protocol.messages;

import app.io.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

/**
 * 参数信息
 */
public final class gp_kv extends Message<gp_kv> {
    public static final ProtoAdapter<gp_kv> ADAPTER = ProtoAdapter.newMessageAdapter(gp_kv.class);

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are only declared; an unset key or value stays null and is not replaced with
     * them.
     */
    public static final String DEFAULT_KEY = "";

    public static final ByteString DEFAULT_VALUE = ByteString.EMPTY;

    /**
     * 参数名
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String key;

    /**
     * 参数值
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString value;

    public gp_kv(String key, ByteString value) {
        // Delegates with TagMap.EMPTY, so no unknown fields are attached.
        this(key, value, TagMap.EMPTY);
    }

    public gp_kv(String key, ByteString value, TagMap tagMap) {
        super(tagMap);
        this.key = key;
        // Key and value are stored by reference without validation; only Builder.build() enforces
        // the key.
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof gp_kv))
            return false;
        gp_kv that = (gp_kv) other;
        // Keys compare with String.equals, so matching is case-sensitive, and the value is
        // compared as a whole ByteString.
        return equals(tagMap(), that.tagMap()) && equals(key, that.key) && equals(value, that.value);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            result = result * 37 + (key != null ? key.hashCode() : 0);
            // A null key or value adds 0 to the chain of multiplications by 37, on top of the
            // tag-map hash.
            result = result * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<gp_kv, gp_kv.Builder> {
        /**
         * 参数名
         */
        public String key;

        /**
         * 参数值
         */
        public ByteString value;

        public Builder() {
        }

        public Builder(gp_kv message) {
            super(message);
            // A null message leaves key and value null, so build() throws until key(...) is set.
            if (message == null)
                return;
            this.key = message.key;
            this.value = message.value;
        }

        /**
         * 参数名
         */
        public gp_kv.Builder key(String key) {
            this.key = key;
            return this;
        }

        /**
         * 参数值
         */
        public gp_kv.Builder value(ByteString value) {
            this.value = value;
            return this;
        }

        @Override
        public gp_kv build() {
            // key is REQUIRED; a gp_kv without a value still builds.
            if (key == null)
                throw missingRequiredFields(key, "key");
            return new gp_kv(key, value, buildTagMap());
        }
    }
}
