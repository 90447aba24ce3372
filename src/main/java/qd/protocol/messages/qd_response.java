/*
 * Defines one response envelope for this protocol as a Square Wire message with 29 optional
 * sub-message fields, tags 1 through 29, each holding one kind of result or the error. Decoding
 * goes through the reflective ADAPTER, which reads the @WireField annotations to fill fields and
 * calls a constructor. Code building a response by hand fills a Builder through chained setters,
 * then calls build, which passes every field plus the builder's tag map to the full constructor.
 * equals and hashCode both cover the tag map and all 29 fields. hashCode caches its result in the
 * inherited hashCode field.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

/**
 * Instances are immutable once built because every field is final. Nothing in this class checks
 * how many of the 29 fields are set, so a response may carry none, one or several of them, and
 * readers must test each field they care about for null.
 */
public final class qd_response extends Message<qd_response> {

    /**
     * Each tag number is this field's identifier in the encoded bytes and must match the peer's
     * schema; renumbering or reusing a tag makes old and new encodings read one field as another.
     * The adapter string names the static ADAPTER of the field's type, which Wire resolves to
     * encode and decode that nested message.
     */
    @WireField(tag = 1, adapter = "qd.protocol.messages.qd_error#ADAPTER")
    public final qd_error qd_error;
    /**
     * Tags run 1 to 29 in the same order as the fields, the constructor parameters and the Builder
     * setters, so a new result type needs the next unused tag plus a matching entry in each of
     * those places and in equals and hashCode.
     */
    @WireField(tag = 2, adapter = "qd.protocol.messages.qd_init_login_res#ADAPTER")
    public final qd_init_login_res qd_init_login;
    @WireField(tag = 3, adapter = "qd.protocol.messages.qd_login_res#ADAPTER")
    public final qd_login_res qd_login;
    @WireField(tag = 4, adapter = "qd.protocol.messages.qd_logout_res#ADAPTER")
    public final qd_logout_res qd_logout;
    @WireField(tag = 5, adapter = "qd.protocol.messages.qd_update_user_res#ADAPTER")
    public final qd_update_user_res qd_update_user;
    @WireField(tag = 6, adapter = "qd.protocol.messages.qd_get_user_res#ADAPTER")
    public final qd_get_user_res qd_get_user;
    @WireField(tag = 7, adapter = "qd.protocol.messages.qd_add_buddy_res#ADAPTER")
    public final qd_add_buddy_res qd_add_buddy;
    @WireField(tag = 8, adapter = "qd.protocol.messages.qd_approve_buddy_res#ADAPTER")
    public final qd_approve_buddy_res qd_approve_buddy;
    @WireField(tag = 9, adapter = "qd.protocol.messages.qd_update_buddy_res#ADAPTER")
    public final qd_update_buddy_res qd_update_buddy;
    @WireField(tag = 10, adapter = "qd.protocol.messages.qd_delete_buddy_res#ADAPTER")
    public final qd_delete_buddy_res qd_delete_buddy;
    @WireField(tag = 11, adapter = "qd.protocol.messages.qd_get_buddy_list_res#ADAPTER")
    public final qd_get_buddy_list_res qd_get_buddy_list;
    @WireField(tag = 12, adapter = "qd.protocol.messages.qd_add_pin_res#ADAPTER")
    public final qd_add_pin_res qd_add_pin;
    @WireField(tag = 13, adapter = "qd.protocol.messages.qd_update_pin_res#ADAPTER")
    public final qd_update_pin_res qd_update_pin;
    @WireField(tag = 14, adapter = "qd.protocol.messages.qd_delete_pin_res#ADAPTER")
    public final qd_delete_pin_res qd_delete_pin;
    @WireField(tag = 15, adapter = "qd.protocol.messages.qd_get_pins_res#ADAPTER")
    public final qd_get_pins_res qd_get_pins;
    @WireField(tag = 16, adapter = "qd.protocol.messages.qd_add_dislike_res#ADAPTER")
    public final qd_add_dislike_res qd_add_dislike;
    @WireField(tag = 17, adapter = "qd.protocol.messages.qd_delete_dislike_res#ADAPTER")
    public final qd_delete_dislike_res qd_delete_dislike;
    @WireField(tag = 18, adapter = "qd.protocol.messages.qd_get_dislikes_res#ADAPTER")
    public final qd_get_dislikes_res qd_get_dislikes;
    /**
     * Every field uses the same pattern: a singular message field with no label or default, so a
     * field that is absent from the input stays null after decoding.
     */
    @WireField(tag = 19, adapter = "qd.protocol.messages.qd_deliver_message_res#ADAPTER")
    public final qd_deliver_message_res qd_deliver_message;
    @WireField(tag = 20, adapter = "qd.protocol.messages.qd_get_messages_res#ADAPTER")
    public final qd_get_messages_res qd_get_messages;
    @WireField(tag = 21, adapter = "qd.protocol.messages.qd_service_res#ADAPTER")
    public final qd_service_res qd_service;
    @WireField(tag = 22, adapter = "qd.protocol.messages.qd_get_service_messages_res#ADAPTER")
    public final qd_get_service_messages_res qd_get_service_messages;
    @WireField(tag = 23, adapter = "qd.protocol.messages.qd_location_res#ADAPTER")
    public final qd_location_res qd_location;
    @WireField(tag = 24, adapter = "qd.protocol.messages.qd_get_user_list_res#ADAPTER")
    public final qd_get_user_list_res qd_get_user_list;
    @WireField(tag = 25, adapter = "qd.protocol.messages.qd_get_user_relatedness_res#ADAPTER")
    public final qd_get_user_relatedness_res qd_get_user_relatedness;
    @WireField(tag = 26, adapter = "qd.protocol.messages.qd_update_user_password_res#ADAPTER")
    public final qd_update_user_password_res qd_update_user_password;
    @WireField(tag = 27, adapter = "qd.protocol.messages.qd_get_user_id_res#ADAPTER")
    public final qd_get_user_id_res qd_get_user_id;
    @WireField(tag = 28, adapter = "qd.protocol.messages.qd_get_contact_delinks_res#ADAPTER")
    public final qd_get_contact_delinks_res qd_get_contact_delinks;
    /**
     * Tag 29 is the last field; hashCode folds it in last, so its hash is added without any
     * multiplication by 37.
     */
    @WireField(tag = 29, adapter = "qd.protocol.messages.qd_get_user_commons_res#ADAPTER")
    public final qd_get_user_commons_res qd_get_user_commons;
    public static final ProtoAdapter<qd_response> ADAPTER = ProtoAdapter.newMessageAdapter(qd_response.class);

    /**
     * Message is Serializable, and this pins the stream version. Java serialization then does not
     * compute one from the class shape, which would change whenever fields are added.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Used when there is no extra tag data to keep. It delegates with TagMap.EMPTY. Every
     * parameter has a distinct type, so passing two results in the wrong order fails to compile
     * rather than storing them in the wrong slot.
     */
    public qd_response(qd_error qd_error, qd_init_login_res qd_init_login, qd_login_res qd_login, qd_logout_res qd_logout, qd_update_user_res qd_update_user, qd_get_user_res qd_get_user, qd_add_buddy_res qd_add_buddy, qd_approve_buddy_res qd_approve_buddy, qd_update_buddy_res qd_update_buddy, qd_delete_buddy_res qd_delete_buddy, qd_get_buddy_list_res qd_get_buddy_list, qd_add_pin_res qd_add_pin, qd_update_pin_res qd_update_pin, qd_delete_pin_res qd_delete_pin, qd_get_pins_res qd_get_pins, qd_add_dislike_res qd_add_dislike, qd_delete_dislike_res qd_delete_dislike, qd_get_dislikes_res qd_get_dislikes, qd_deliver_message_res qd_deliver_message, qd_get_messages_res qd_get_messages, qd_service_res qd_service, qd_get_service_messages_res qd_get_service_messages, qd_location_res qd_location, qd_get_user_list_res qd_get_user_list, qd_get_user_relatedness_res qd_get_user_relatedness, qd_update_user_password_res qd_update_user_password, qd_get_user_id_res qd_get_user_id, qd_get_contact_delinks_res qd_get_contact_delinks, qd_get_user_commons_res qd_get_user_commons) {
        this(qd_error, qd_init_login, qd_login, qd_logout, qd_update_user, qd_get_user, qd_add_buddy, qd_approve_buddy, qd_update_buddy, qd_delete_buddy, qd_get_buddy_list, qd_add_pin, qd_update_pin, qd_delete_pin, qd_get_pins, qd_add_dislike, qd_delete_dislike, qd_get_dislikes, qd_deliver_message, qd_get_messages, qd_service, qd_get_service_messages, qd_location, qd_get_user_list, qd_get_user_relatedness, qd_update_user_password, qd_get_user_id, qd_get_contact_delinks, qd_get_user_commons, TagMap.EMPTY);
    }

    /**
     * Full constructor used by build. It stores the references it is given as they are, and any of
     * them may be null.
     */
    public qd_response(qd_error qd_error, qd_init_login_res qd_init_login, qd_login_res qd_login, qd_logout_res qd_logout, qd_update_user_res qd_update_user, qd_get_user_res qd_get_user, qd_add_buddy_res qd_add_buddy, qd_approve_buddy_res qd_approve_buddy, qd_update_buddy_res qd_update_buddy, qd_delete_buddy_res qd_delete_buddy, qd_get_buddy_list_res qd_get_buddy_list, qd_add_pin_res qd_add_pin, qd_update_pin_res qd_update_pin, qd_delete_pin_res qd_delete_pin, qd_get_pins_res qd_get_pins, qd_add_dislike_res qd_add_dislike, qd_delete_dislike_res qd_delete_dislike, qd_get_dislikes_res qd_get_dislikes, qd_deliver_message_res qd_deliver_message, qd_get_messages_res qd_get_messages, qd_service_res qd_service, qd_get_service_messages_res qd_get_service_messages, qd_location_res qd_location, qd_get_user_list_res qd_get_user_list, qd_get_user_relatedness_res qd_get_user_relatedness, qd_update_user_password_res qd_update_user_password, qd_get_user_id_res qd_get_user_id, qd_get_contact_delinks_res qd_get_contact_delinks, qd_get_user_commons_res qd_get_user_commons, TagMap tagMap) {
        // The base class keeps the tag map, and tagMap() returns it later for equals and hashCode.
        super(tagMap);
        this.qd_error = qd_error;
        this.qd_init_login = qd_init_login;
        this.qd_login = qd_login;
        this.qd_logout = qd_logout;
        this.qd_update_user = qd_update_user;
        this.qd_get_user = qd_get_user;
        this.qd_add_buddy = qd_add_buddy;
        this.qd_approve_buddy = qd_approve_buddy;
        this.qd_update_buddy = qd_update_buddy;
        this.qd_delete_buddy = qd_delete_buddy;
        this.qd_get_buddy_list = qd_get_buddy_list;
        this.qd_add_pin = qd_add_pin;
        this.qd_update_pin = qd_update_pin;
        this.qd_delete_pin = qd_delete_pin;
        this.qd_get_pins = qd_get_pins;
        this.qd_add_dislike = qd_add_dislike;
        this.qd_delete_dislike = qd_delete_dislike;
        this.qd_get_dislikes = qd_get_dislikes;
        this.qd_deliver_message = qd_deliver_message;
        this.qd_get_messages = qd_get_messages;
        this.qd_service = qd_service;
        this.qd_get_service_messages = qd_get_service_messages;
        this.qd_location = qd_location;
        this.qd_get_user_list = qd_get_user_list;
        this.qd_get_user_relatedness = qd_get_user_relatedness;
        this.qd_update_user_password = qd_update_user_password;
        this.qd_get_user_id = qd_get_user_id;
        this.qd_get_contact_delinks = qd_get_contact_delinks;
        this.qd_get_user_commons = qd_get_user_commons;
    }

    @Override
    public boolean equals(Object other) {
        // The identity check returns early, so comparing a response with itself skips the 30
        // pairwise comparisons.
        if (other == this) return true;
        // Because the class is final, instanceof here is the same as an exact class check, so
        // equality stays symmetric.
        if (!(other instanceof qd_response)) return false;
        qd_response o = (qd_response) other;
        // Compares the tag map first and then each field with the base class's two-argument equals
        // helper. The && chain stops at the first pair that differs, and two responses are equal
        // only if all 30 pairs match.
        return equals(tagMap(), o.tagMap())
                && equals(qd_error, o.qd_error)
                && equals(qd_init_login, o.qd_init_login)
                && equals(qd_login, o.qd_login)
                && equals(qd_logout, o.qd_logout)
                && equals(qd_update_user, o.qd_update_user)
                && equals(qd_get_user, o.qd_get_user)
                && equals(qd_add_buddy, o.qd_add_buddy)
                && equals(qd_approve_buddy, o.qd_approve_buddy)
                && equals(qd_update_buddy, o.qd_update_buddy)
                && equals(qd_delete_buddy, o.qd_delete_buddy)
                && equals(qd_get_buddy_list, o.qd_get_buddy_list)
                && equals(qd_add_pin, o.qd_add_pin)
                && equals(qd_update_pin, o.qd_update_pin)
                && equals(qd_delete_pin, o.qd_delete_pin)
                && equals(qd_get_pins, o.qd_get_pins)
                && equals(qd_add_dislike, o.qd_add_dislike)
                && equals(qd_delete_dislike, o.qd_delete_dislike)
                && equals(qd_get_dislikes, o.qd_get_dislikes)
                && equals(qd_deliver_message, o.qd_deliver_message)
                && equals(qd_get_messages, o.qd_get_messages)
                && equals(qd_service, o.qd_service)
                && equals(qd_get_service_messages, o.qd_get_service_messages)
                && equals(qd_location, o.qd_location)
                && equals(qd_get_user_list, o.qd_get_user_list)
                && equals(qd_get_user_relatedness, o.qd_get_user_relatedness)
                && equals(qd_update_user_password, o.qd_update_user_password)
                && equals(qd_get_user_id, o.qd_get_user_id)
                && equals(qd_get_contact_delinks, o.qd_get_contact_delinks)
                && equals(qd_get_user_commons, o.qd_get_user_commons);
    }

    @Override
    public int hashCode() {
        // Reads the value cached by an earlier call. Zero means not yet computed, so a response
        // whose hash really works out to 0 is recomputed on every call, with the same result.
        int result = hashCode;
        if (result == 0) {
            // Seeds the hash with the tag map's hash so that two responses with equal fields but
            // different tag data usually hash apart, in step with equals.
            result = tagMap().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, or 0
            // when the field is null. For an empty tag map with hash t and only qd_error set with
            // hash h, the result is t·37^29 + h·37^28, wrapping modulo 2^32 in int arithmetic. A
            // field's position therefore changes its weight, so the order here must stay fixed for
            // hashes to be repeatable.
            result = result * 37 + (qd_error != null ? qd_error.hashCode() : 0);
            result = result * 37 + (qd_init_login != null ? qd_init_login.hashCode() : 0);
            result = result * 37 + (qd_login != null ? qd_login.hashCode() : 0);
            result = result * 37 + (qd_logout != null ? qd_logout.hashCode() : 0);
            result = result * 37 + (qd_update_user != null ? qd_update_user.hashCode() : 0);
            result = result * 37 + (qd_get_user != null ? qd_get_user.hashCode() : 0);
            result = result * 37 + (qd_add_buddy != null ? qd_add_buddy.hashCode() : 0);
            result = result * 37 + (qd_approve_buddy != null ? qd_approve_buddy.hashCode() : 0);
            result = result * 37 + (qd_update_buddy != null ? qd_update_buddy.hashCode() : 0);
            result = result * 37 + (qd_delete_buddy != null ? qd_delete_buddy.hashCode() : 0);
            result = result * 37 + (qd_get_buddy_list != null ? qd_get_buddy_list.hashCode() : 0);
            result = result * 37 + (qd_add_pin != null ? qd_add_pin.hashCode() : 0);
            result = result * 37 + (qd_update_pin != null ? qd_update_pin.hashCode() : 0);
            result = result * 37 + (qd_delete_pin != null ? qd_delete_pin.hashCode() : 0);
            result = result * 37 + (qd_get_pins != null ? qd_get_pins.hashCode() : 0);
            result = result * 37 + (qd_add_dislike != null ? qd_add_dislike.hashCode() : 0);
            result = result * 37 + (qd_delete_dislike != null ? qd_delete_dislike.hashCode() : 0);
            result = result * 37 + (qd_get_dislikes != null ? qd_get_dislikes.hashCode() : 0);
            result = result * 37 + (qd_deliver_message != null ? qd_deliver_message.hashCode() : 0);
            result = result * 37 + (qd_get_messages != null ? qd_get_messages.hashCode() : 0);
            result = result * 37 + (qd_service != null ? qd_service.hashCode() : 0);
            result = result * 37 + (qd_get_service_messages != null ? qd_get_service_messages.hashCode() : 0);
            result = result * 37 + (qd_location != null ? qd_location.hashCode() : 0);
            result = result * 37 + (qd_get_user_list != null ? qd_get_user_list.hashCode() : 0);
            result = result * 37 + (qd_get_user_relatedness != null ? qd_get_user_relatedness.hashCode() : 0);
            result = result * 37 + (qd_update_user_password != null ? qd_update_user_password.hashCode() : 0);
            result = result * 37 + (qd_get_user_id != null ? qd_get_user_id.hashCode() : 0);
            result = result * 37 + (qd_get_contact_delinks != null ? qd_get_contact_delinks.hashCode() : 0);
            result = result * 37 + (qd_get_user_commons != null ? qd_get_user_commons.hashCode() : 0);
            // Caching is sound only because every field is final, so the hash cannot change after
            // construction. Concurrent first calls may each compute it, but they store the same
            // value.
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable counterpart of qd_response, used to assemble a response field by field. Each field
     * starts null, and every setter returns this so calls can be chained before build.
     */
    public static final class Builder extends Message.Builder<qd_response, Builder> {
        /**
         * The public field names must stay identical to the message's fields, because the
         * reflective adapter sets Builder fields by name while decoding.
         */
        public qd_error qd_error;
        public qd_init_login_res qd_init_login;
        public qd_login_res qd_login;
        public qd_logout_res qd_logout;
        public qd_update_user_res qd_update_user;
        public qd_get_user_res qd_get_user;
        public qd_add_buddy_res qd_add_buddy;
        public qd_approve_buddy_res qd_approve_buddy;
        public qd_update_buddy_res qd_update_buddy;
        public qd_delete_buddy_res qd_delete_buddy;
        public qd_get_buddy_list_res qd_get_buddy_list;
        public qd_add_pin_res qd_add_pin;
        public qd_update_pin_res qd_update_pin;
        public qd_delete_pin_res qd_delete_pin;
        public qd_get_pins_res qd_get_pins;
        public qd_add_dislike_res qd_add_dislike;
        public qd_delete_dislike_res qd_delete_dislike;
        public qd_get_dislikes_res qd_get_dislikes;
        public qd_deliver_message_res qd_deliver_message;
        public qd_get_messages_res qd_get_messages;
        public qd_service_res qd_service;
        public qd_get_service_messages_res qd_get_service_messages;
        public qd_location_res qd_location;
        public qd_get_user_list_res qd_get_user_list;
        public qd_get_user_relatedness_res qd_get_user_relatedness;
        public qd_update_user_password_res qd_update_user_password;
        public qd_get_user_id_res qd_get_user_id;
        public qd_get_contact_delinks_res qd_get_contact_delinks;
        public qd_get_user_commons_res qd_get_user_commons;

        /**
         * Starts with every field null and no tag data, so build on a fresh builder gives a
         * response in which no field is set.
         */
        public Builder() {
        }

        public Builder(qd_response message) {
            // The base constructor runs first, as Java requires, and takes care of the message's
            // tag data.
            super(message);
            // A null message leaves every field null, so Builder(null) acts like the empty builder
            // instead of throwing on the field reads below.
            if (message == null) return;
            // Copies references, not contents. A builder made from a response shares its nested
            // messages, which is fine because those messages are immutable too.
            this.qd_error = message.qd_error;
            this.qd_init_login = message.qd_init_login;
            this.qd_login = message.qd_login;
            this.qd_logout = message.qd_logout;
            this.qd_update_user = message.qd_update_user;
            this.qd_get_user = message.qd_get_user;
            this.qd_add_buddy = message.qd_add_buddy;
            this.qd_approve_buddy = message.qd_approve_buddy;
            this.qd_update_buddy = message.qd_update_buddy;
            this.qd_delete_buddy = message.qd_delete_buddy;
            this.qd_get_buddy_list = message.qd_get_buddy_list;
            this.qd_add_pin = message.qd_add_pin;
            this.qd_update_pin = message.qd_update_pin;
            this.qd_delete_pin = message.qd_delete_pin;
            this.qd_get_pins = message.qd_get_pins;
            this.qd_add_dislike = message.qd_add_dislike;
            this.qd_delete_dislike = message.qd_delete_dislike;
            this.qd_get_dislikes = message.qd_get_dislikes;
            this.qd_deliver_message = message.qd_deliver_message;
            this.qd_get_messages = message.qd_get_messages;
            this.qd_service = message.qd_service;
            this.qd_get_service_messages = message.qd_get_service_messages;
            this.qd_location = message.qd_location;
            this.qd_get_user_list = message.qd_get_user_list;
            this.qd_get_user_relatedness = message.qd_get_user_relatedness;
            this.qd_update_user_password = message.qd_update_user_password;
            this.qd_get_user_id = message.qd_get_user_id;
            this.qd_get_contact_delinks = message.qd_get_contact_delinks;
            this.qd_get_user_commons = message.qd_get_user_commons;
        }

        /**
         * Setting one field does not clear any other, so putting an error on a builder that
         * already holds a result leaves both set. Passing null clears this field.
         */
        public Builder qd_error(qd_error qd_error) {
            this.qd_error = qd_error;
            return this;
        }

        public Builder qd_init_login(qd_init_login_res qd_init_login) {
            this.qd_init_login = qd_init_login;
            return this;
        }

        /**
         * Like every setter here, it overwrites any value set before, so the last call wins.
         */
        public Builder qd_login(qd_login_res qd_login) {
            this.qd_login = qd_login;
            return this;
        }

        public Builder qd_logout(qd_logout_res qd_logout) {
            this.qd_logout = qd_logout;
            return this;
        }

        public Builder qd_update_user(qd_update_user_res qd_update_user) {
            this.qd_update_user = qd_update_user;
            return this;
        }

        public Builder qd_get_user(qd_get_user_res qd_get_user) {
            this.qd_get_user = qd_get_user;
            return this;
        }

        public Builder qd_add_buddy(qd_add_buddy_res qd_add_buddy) {
            this.qd_add_buddy = qd_add_buddy;
            return this;
        }

        public Builder qd_approve_buddy(qd_approve_buddy_res qd_approve_buddy) {
            this.qd_approve_buddy = qd_approve_buddy;
            return this;
        }

        public Builder qd_update_buddy(qd_update_buddy_res qd_update_buddy) {
            this.qd_update_buddy = qd_update_buddy;
            return this;
        }

        public Builder qd_delete_buddy(qd_delete_buddy_res qd_delete_buddy) {
            this.qd_delete_buddy = qd_delete_buddy;
            return this;
        }

        /**
         * Setters may be called in any order before build; each one only stores its argument.
         */
        public Builder qd_get_buddy_list(qd_get_buddy_list_res qd_get_buddy_list) {
            this.qd_get_buddy_list = qd_get_buddy_list;
            return this;
        }

        public Builder qd_add_pin(qd_add_pin_res qd_add_pin) {
            this.qd_add_pin = qd_add_pin;
            return this;
        }

        public Builder qd_update_pin(qd_update_pin_res qd_update_pin) {
            this.qd_update_pin = qd_update_pin;
            return this;
        }

        public Builder qd_delete_pin(qd_delete_pin_res qd_delete_pin) {
            this.qd_delete_pin = qd_delete_pin;
            return this;
        }

        public Builder qd_get_pins(qd_get_pins_res qd_get_pins) {
            this.qd_get_pins = qd_get_pins;
            return this;
        }

        public Builder qd_add_dislike(qd_add_dislike_res qd_add_dislike) {
            this.qd_add_dislike = qd_add_dislike;
            return this;
        }

        public Builder qd_delete_dislike(qd_delete_dislike_res qd_delete_dislike) {
            this.qd_delete_dislike = qd_delete_dislike;
            return this;
        }

        public Builder qd_get_dislikes(qd_get_dislikes_res qd_get_dislikes) {
            this.qd_get_dislikes = qd_get_dislikes;
            return this;
        }

        public Builder qd_deliver_message(qd_deliver_message_res qd_deliver_message) {
            this.qd_deliver_message = qd_deliver_message;
            return this;
        }

        public Builder qd_get_messages(qd_get_messages_res qd_get_messages) {
            this.qd_get_messages = qd_get_messages;
            return this;
        }

        public Builder qd_service(qd_service_res qd_service) {
            this.qd_service = qd_service;
            return this;
        }

        /**
         * These setters do not check their arguments; a null or any instance of the declared type
         * is stored as given.
         */
        public Builder qd_get_service_messages(qd_get_service_messages_res qd_get_service_messages) {
            this.qd_get_service_messages = qd_get_service_messages;
            return this;
        }

        public Builder qd_location(qd_location_res qd_location) {
            this.qd_location = qd_location;
            return this;
        }

        public Builder qd_get_user_list(qd_get_user_list_res qd_get_user_list) {
            this.qd_get_user_list = qd_get_user_list;
            return this;
        }

        public Builder qd_get_user_relatedness(qd_get_user_relatedness_res qd_get_user_relatedness) {
            this.qd_get_user_relatedness = qd_get_user_relatedness;
            return this;
        }

        public Builder qd_update_user_password(qd_update_user_password_res qd_update_user_password) {
            this.qd_update_user_password = qd_update_user_password;
            return this;
        }

        public Builder qd_get_user_id(qd_get_user_id_res qd_get_user_id) {
            this.qd_get_user_id = qd_get_user_id;
            return this;
        }

        public Builder qd_get_contact_delinks(qd_get_contact_delinks_res qd_get_contact_delinks) {
            this.qd_get_contact_delinks = qd_get_contact_delinks;
            return this;
        }

        /**
         * Last of the 29 setters, matching tag 29. A builder that skips it builds a response with
         * this field null.
         */
        public Builder qd_get_user_commons(qd_get_user_commons_res qd_get_user_commons) {
            this.qd_get_user_commons = qd_get_user_commons;
            return this;
        }

        /**
         * A builder can call build more than once. Each call makes a new, independent response
         * from the builder's current state.
         */
        @Override
        public qd_response build() {
            // Arguments follow the constructor's parameter order, and buildTagMap() from the base
            // builder supplies the tag data that decoding or Builder(message) gathered.
            return new qd_response(qd_error, qd_init_login, qd_login, qd_logout, qd_update_user, qd_get_user, qd_add_buddy, qd_approve_buddy, qd_update_buddy, qd_delete_buddy, qd_get_buddy_list, qd_add_pin, qd_update_pin, qd_delete_pin, qd_get_pins, qd_add_dislike, qd_delete_dislike, qd_get_dislikes, qd_deliver_message, qd_get_messages, qd_service, qd_get_service_messages, qd_location, qd_get_user_list, qd_get_user_relatedness, qd_update_user_password, qd_get_user_id, qd_get_contact_delinks, qd_get_user_commons, buildTagMap());
        }
    }
}
