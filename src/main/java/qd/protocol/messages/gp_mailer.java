/*
 * Holds one immutable Wire protobuf message for an exchange: a required numeric type and serial,
 * an optional sender and service id, and an optional nested gp_request and gp_response. Builder
 * collects the values, and build() rejects a missing type or serial before calling the
 * seven-argument constructor. equals and hashCode cover the tag map of extra tag data as well as
 * all six fields, and the hash is cached after its first computation.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_mailer extends Message<gp_mailer> {

    public static final ProtoAdapter<gp_mailer> ADAPTER = ProtoAdapter.newMessageAdapter(gp_mailer.class);

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are declared but neither the constructors nor build() applies them, so a
     * field that is never set stays null.
     */
    public static final Integer DEFAULT_MAILER_TYPE = 0;

    public static final Long DEFAULT_MAILER_SERIAL = 0L;

    public static final String DEFAULT_SENDER_JID = "";

    public static final String DEFAULT_SERVICE_ID = "";

    /**
     * uint32 is read into a signed Integer, so values above 2147483647 appear negative; for
     * example, 3000000000 reads as -1294967296.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer mailer_type;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long mailer_serial;

    /**
     * Sender jid
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sender_jid;

    /**
     * Request data.
     */
    @WireField(
            tag = 4,
            adapter = "qd.protocol.messages.gp_request#ADAPTER"
    )
    public final gp_request request;

    /**
     * Response data.
     */
    @WireField(
            tag = 5,
            adapter = "qd.protocol.messages.gp_response#ADAPTER"
    )
    public final gp_response response;

    /**
     * Service id.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String service_id;

    /**
     * This shorthand uses an empty tag map and runs no required-field check, so it accepts nulls
     * that build() would reject.
     */
    public gp_mailer(Integer mailer_type, Long mailer_serial, String sender_jid, gp_request request, gp_response response, String service_id) {
        this(mailer_type, mailer_serial, sender_jid, request, response, service_id, TagMap.EMPTY);
    }

    public gp_mailer(Integer mailer_type, Long mailer_serial, String sender_jid, gp_request request, gp_response response, String service_id, TagMap tagMap) {
        super(tagMap);
        this.mailer_type = mailer_type;
        this.mailer_serial = mailer_serial;
        this.sender_jid = sender_jid;
        this.request = request;
        this.response = response;
        this.service_id = service_id;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof gp_mailer)) return false;
        gp_mailer o = (gp_mailer) other;
        // The tag maps are compared first, so two mailers with equal fields but different extra
        // tag data are not equal.
        return equals(tagMap(), o.tagMap())
                && equals(mailer_type, o.mailer_type)
                && equals(mailer_serial, o.mailer_serial)
                && equals(sender_jid, o.sender_jid)
                && equals(request, o.request)
                && equals(response, o.response)
                && equals(service_id, o.service_id);
    }

    @Override
    public int hashCode() {
        // A value of zero means the hash has not been computed yet, so a message whose hash really
        // is 0 recomputes it on every call.
        int result = hashCode;
        if (result == 0) {
            result = tagMap().hashCode();
            // Each step multiplies by 37 and adds the field's hash, with null counting as 0. For
            // example, with tag map hash t and mailer_type 2 this gives t*37+2 before the serial
            // is added. Overflow wraps silently.
            result = result * 37 + (mailer_type != null ? mailer_type.hashCode() : 0);
            result = result * 37 + (mailer_serial != null ? mailer_serial.hashCode() : 0);
            result = result * 37 + (sender_jid != null ? sender_jid.hashCode() : 0);
            result = result * 37 + (request != null ? request.hashCode() : 0);
            result = result * 37 + (response != null ? response.hashCode() : 0);
            result = result * 37 + (service_id != null ? service_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<gp_mailer, Builder> {
        public Integer mailer_type;

        public Long mailer_serial;

        public String sender_jid;

        public gp_request request;

        public gp_response response;

        public String service_id;

        public Builder() {
        }

        /**
         * super(message) runs before the null check, so a null message is accepted and leaves all
         * six fields unset. Nested request and response objects are shared, not rebuilt.
         */
        public Builder(gp_mailer message) {
            super(message);
            if (message == null) return;
            this.mailer_type = message.mailer_type;
            this.mailer_serial = message.mailer_serial;
            this.sender_jid = message.sender_jid;
            this.request = message.request;
            this.response = message.response;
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

        /**
         * Sender jid
         */
        public Builder sender_jid(String sender_jid) {
            this.sender_jid = sender_jid;
            return this;
        }

        /**
         * Request data.
         */
        public Builder request(gp_request request) {
            this.request = request;
            return this;
        }

        /**
         * Response data.
         */
        public Builder response(gp_response response) {
            this.response = response;
            return this;
        }

        /**
         * Service id.
         */
        public Builder service_id(String service_id) {
            this.service_id = service_id;
            return this;
        }

        @Override
        public gp_mailer build() {
            // Only the two required fields are checked. A builder with mailer_type 1 and no serial
            // throws, naming mailer_serial, while a missing request or response is allowed.
            if (mailer_type == null
                    || mailer_serial == null) {
                throw missingRequiredFields(
                        mailer_type, "mailer_type",
                        mailer_serial, "mailer_serial");
            }
            // buildTagMap() carries over the tag data held by the base builder, so extra fields
            // survive a decode-and-rebuild.
            return new gp_mailer(mailer_type, mailer_serial, sender_jid, request, response, service_id, buildTagMap());
        }
    }
}
