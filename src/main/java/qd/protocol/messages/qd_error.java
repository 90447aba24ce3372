/*
 * Carries an error report: a required unsigned error id, plus an optional description, a download
 * link with its own description text, and an unsigned expire_in count, in an immutable Wire
 * message. The Builder gathers the values, build() fails without qd_error_id, and ADAPTER encodes
 * tags 1 to 5 from the annotations. Optional fields left unset stay null rather than taking the
 * DEFAULT_ values.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_error extends Message<qd_error> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<qd_error> ADAPTER = ProtoAdapter.newMessageAdapter(qd_error.class);

    /**
     * These constants are for readers to fall back on. The constructor never substitutes them, so
     * an unset string field reads as null, not the DEFAULT_ value.
     */
    public static final Integer DEFAULT_QD_ERROR_ID = 0;

    public static final String DEFAULT_QD_ERROR_DESC = "";

    public static final String DEFAULT_DOWNLOAD_URL = "";

    public static final String DEFAULT_URL_DESCRIPTION = "";

    public static final Integer DEFAULT_EXPIRE_IN = 0;

    /**
     * The only field build() insists on. The unsigned id is read into a signed Integer, so values
     * above 2147483647 appear negative.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer qd_error_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String qd_error_desc;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String download_url;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String url_description;

    /**
     * Unsigned on the wire and signed in Java. For example, 4294967295 reads as -1, so convert
     * with Integer.toUnsignedLong before comparing or adding.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer expire_in;

    public qd_error(Integer qd_error_id, String qd_error_desc, String download_url, String url_description, Integer expire_in) {
        this(qd_error_id, qd_error_desc, download_url, url_description, expire_in, TagMap.EMPTY);
    }

    /**
     * Keeps every reference as passed, with no copying or validation. A direct caller can
     * therefore build a qd_error with a null qd_error_id, which build() would reject.
     */
    public qd_error(Integer qd_error_id, String qd_error_desc, String download_url, String url_description, Integer expire_in, TagMap tagMap) {
        super(tagMap);
        this.qd_error_id = qd_error_id;
        this.qd_error_desc = qd_error_desc;
        this.download_url = download_url;
        this.url_description = url_description;
        this.expire_in = expire_in;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof qd_error)) return false;
        qd_error that = (qd_error) other;
        return equals(tagMap(), that.tagMap())
                && equals(qd_error_id, that.qd_error_id)
                && equals(qd_error_desc, that.qd_error_desc)
                && equals(download_url, that.download_url)
                && equals(url_description, that.url_description)
                && equals(expire_in, that.expire_in);
    }

    @Override
    public int hashCode() {
        // Mixes tagMap and the five fields in order with a multiplier of 37, counting null as 0,
        // and then caches the result. A result of 0 is recomputed each call because 0 also marks
        // the cache as empty.
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            result = result * 37 + (qd_error_id != null ? qd_error_id.hashCode() : 0);
            result = result * 37 + (qd_error_desc != null ? qd_error_desc.hashCode() : 0);
            result = result * 37 + (download_url != null ? download_url.hashCode() : 0);
            result = result * 37 + (url_description != null ? url_description.hashCode() : 0);
            result = result * 37 + (expire_in != null ? expire_in.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<qd_error, Builder> {
        public Integer qd_error_id;

        public String qd_error_desc;

        public String download_url;

        public String url_description;

        public Integer expire_in;

        public Builder() {
        }

        /**
         * Copies all five fields from an existing message so a changed copy can be built. A null
         * message leaves every field null.
         */
        public Builder(qd_error message) {
            super(message);
            if (message != null) {
                this.qd_error_id = message.qd_error_id;
                this.qd_error_desc = message.qd_error_desc;
                this.download_url = message.download_url;
                this.url_description = message.url_description;
                this.expire_in = message.expire_in;
            }
        }

        public Builder qd_error_id(Integer qd_error_id) {
            this.qd_error_id = qd_error_id;
            return this;
        }

        public Builder qd_error_desc(String qd_error_desc) {
            this.qd_error_desc = qd_error_desc;
            return this;
        }

        public Builder download_url(String download_url) {
            this.download_url = download_url;
            return this;
        }

        public Builder url_description(String url_description) {
            this.url_description = url_description;
            return this;
        }

        public Builder expire_in(Integer expire_in) {
            this.expire_in = expire_in;
            return this;
        }

        @Override
        public qd_error build() {
            // Only qd_error_id is checked. The four optional fields may all remain null in the
            // built message.
            if (qd_error_id == null) {
                throw missingRequiredFields(qd_error_id, "qd_error_id");
            }
            return new qd_error(qd_error_id, qd_error_desc, download_url, url_description, expire_in, buildTagMap());
        }
    }
}
