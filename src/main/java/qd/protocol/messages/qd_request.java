/*
 * Holds one protocol-buffers request envelope with 28 optional sub-request fields. Each field is a
 * nested message under its own tag, from 1 to 28, and the Wire library encodes and decodes the
 * envelope through the reflective ADAPTER. Callers fill a Builder, either through its chaining
 * setters or by copying an existing qd_request, and build() passes every field plus the builder's
 * tag map to the full constructor. The result is immutable: equals compares the tag map and all 28
 * fields in declaration order, and hashCode folds the same values into a result cached in the
 * inherited hashCode field. Nothing here limits how many sub-requests are set, so a message may
 * carry none, one or several.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_request extends Message<qd_request> {
  /**
   * Pins the Java serialization version of this Serializable Message subclass at zero, so
   * serialized instances stay readable while this value is kept.
   */
  private static final long serialVersionUID = 0l;



  /**
   * Built once when the class loads, by reflection over this class and its Builder. The adapter
   * strings in the annotations below name the same kind of public static ADAPTER field on each
   * nested request class, and Wire resolves them by name.
   */
  public static final ProtoAdapter<qd_request> ADAPTER = ProtoAdapter.newMessageAdapter(qd_request.class);

  /**
   * Tag numbers are what is written to the wire, so changing or reusing any of the 28 tags breaks
   * decoding of bytes written with the old numbers. No label is given, so Wire treats each field
   * as optional and it may be null.
   */
  @WireField(
      tag = 1,
      adapter = "qd.protocol.messages.qd_init_login_req#ADAPTER"
  )
  public final qd_init_login_req qd_init_login;

  @WireField(
      tag = 2,
      adapter = "qd.protocol.messages.qd_login_req#ADAPTER"
  )
  public final qd_login_req qd_login;

  @WireField(
      tag = 3,
      adapter = "qd.protocol.messages.qd_logout_req#ADAPTER"
  )
  public final qd_logout_req qd_logout;

  @WireField(
      tag = 4,
      adapter = "qd.protocol.messages.qd_update_user_req#ADAPTER"
  )
  public final qd_update_user_req qd_update_user;

  @WireField(
      tag = 5,
      adapter = "qd.protocol.messages.qd_get_user_req#ADAPTER"
  )
  public final qd_get_user_req qd_get_user;

  @WireField(
      tag = 6,
      adapter = "qd.protocol.messages.qd_add_buddy_req#ADAPTER"
  )
  public final qd_add_buddy_req qd_add_buddy;

  @WireField(
      tag = 7,
      adapter = "qd.protocol.messages.qd_approve_buddy_req#ADAPTER"
  )
  public final qd_approve_buddy_req qd_approve_buddy;

  @WireField(
      tag = 8,
      adapter = "qd.protocol.messages.qd_update_buddy_req#ADAPTER"
  )
  public final qd_update_buddy_req qd_update_buddy;

  @WireField(
      tag = 9,
      adapter = "qd.protocol.messages.qd_delete_buddy_req#ADAPTER"
  )
  public final qd_delete_buddy_req qd_delete_buddy;

  @WireField(
      tag = 10,
      adapter = "qd.protocol.messages.qd_get_buddy_list_req#ADAPTER"
  )
  public final qd_get_buddy_list_req qd_get_buddy_list;

  @WireField(
      tag = 11,
      adapter = "qd.protocol.messages.qd_add_pin_req#ADAPTER"
  )
  public final qd_add_pin_req qd_add_pin;

  @WireField(
      tag = 12,
      adapter = "qd.protocol.messages.qd_update_pin_req#ADAPTER"
  )
  public final qd_update_pin_req qd_update_pin;

  @WireField(
      tag = 13,
      adapter = "qd.protocol.messages.qd_delete_pin_req#ADAPTER"
  )
  public final qd_delete_pin_req qd_delete_pin;

  @WireField(
      tag = 14,
      adapter = "qd.protocol.messages.qd_get_pins_req#ADAPTER"
  )
  public final qd_get_pins_req qd_get_pins;

  @WireField(
      tag = 15,
      adapter = "qd.protocol.messages.qd_add_dislike_req#ADAPTER"
  )
  public final qd_add_dislike_req qd_add_dislike;

  @WireField(
      tag = 16,
      adapter = "qd.protocol.messages.qd_delete_dislike_req#ADAPTER"
  )
  public final qd_delete_dislike_req qd_delete_dislike;

  @WireField(
      tag = 17,
      adapter = "qd.protocol.messages.qd_get_dislikes_req#ADAPTER"
  )
  public final qd_get_dislikes_req qd_get_dislikes;

  @WireField(
      tag = 18,
      adapter = "qd.protocol.messages.qd_deliver_message_req#ADAPTER"
  )
  public final qd_deliver_message_req qd_deliver_message;

  @WireField(
      tag = 19,
      adapter = "qd.protocol.messages.qd_get_messages_req#ADAPTER"
  )
  public final qd_get_messages_req qd_get_messages;

  @WireField(
      tag = 20,
      adapter = "qd.protocol.messages.qd_service_req#ADAPTER"
  )
  public final qd_service_req qd_service;

  @WireField(
      tag = 21,
      adapter = "qd.protocol.messages.qd_get_service_messages_req#ADAPTER"
  )
  public final qd_get_service_messages_req qd_get_service_messages;

  @WireField(
      tag = 22,
      adapter = "qd.protocol.messages.qd_location_req#ADAPTER"
  )
  public final qd_location_req qd_location;

  @WireField(
      tag = 23,
      adapter = "qd.protocol.messages.qd_get_user_list_req#ADAPTER"
  )
  public final qd_get_user_list_req qd_get_user_list;

  @WireField(
      tag = 24,
      adapter = "qd.protocol.messages.qd_get_user_relatedness_req#ADAPTER"
  )
  public final qd_get_user_relatedness_req qd_get_user_relatedness;

  @WireField(
      tag = 25,
      adapter = "qd.protocol.messages.qd_update_user_password_req#ADAPTER"
  )
  public final qd_update_user_password_req qd_update_user_password;

  @WireField(
      tag = 26,
      adapter = "qd.protocol.messages.qd_get_user_id_req#ADAPTER"
  )
  public final qd_get_user_id_req qd_get_user_id;

  @WireField(
      tag = 27,
      adapter = "qd.protocol.messages.qd_get_contact_delinks_req#ADAPTER"
  )
  public final qd_get_contact_delinks_req qd_get_contact_delinks;

  /**
   * Tag 28 is the highest in use. A new sub-request needs a fresh tag plus a matching field,
   * constructor parameters, an equals and a hashCode term, and a Builder field and setter with the
   * same name.
   */
  @WireField(
      tag = 28,
      adapter = "qd.protocol.messages.qd_get_user_commons_req#ADAPTER"
  )
  public final qd_get_user_commons_req qd_get_user_commons;

  /**
   * Convenience constructor for callers with no extra tagged data: it forwards all 28 arguments in
   * order and supplies TagMap.EMPTY. Every parameter has a distinct type, so a swapped argument
   * fails to compile; null for any argument leaves that sub-request absent.
   */
  public qd_request(qd_init_login_req qd_init_login, qd_login_req qd_login, qd_logout_req qd_logout, qd_update_user_req qd_update_user, qd_get_user_req qd_get_user, qd_add_buddy_req qd_add_buddy, qd_approve_buddy_req qd_approve_buddy, qd_update_buddy_req qd_update_buddy, qd_delete_buddy_req qd_delete_buddy, qd_get_buddy_list_req qd_get_buddy_list, qd_add_pin_req qd_add_pin, qd_update_pin_req qd_update_pin, qd_delete_pin_req qd_delete_pin, qd_get_pins_req qd_get_pins, qd_add_dislike_req qd_add_dislike, qd_delete_dislike_req qd_delete_dislike, qd_get_dislikes_req qd_get_dislikes, qd_deliver_message_req qd_deliver_message, qd_get_messages_req qd_get_messages, qd_service_req qd_service, qd_get_service_messages_req qd_get_service_messages, qd_location_req qd_location, qd_get_user_list_req qd_get_user_list, qd_get_user_relatedness_req qd_get_user_relatedness, qd_update_user_password_req qd_update_user_password, qd_get_user_id_req qd_get_user_id, qd_get_contact_delinks_req qd_get_contact_delinks, qd_get_user_commons_req qd_get_user_commons) {
    this(qd_init_login, qd_login, qd_logout, qd_update_user, qd_get_user, qd_add_buddy, qd_approve_buddy, qd_update_buddy, qd_delete_buddy, qd_get_buddy_list, qd_add_pin, qd_update_pin, qd_delete_pin, qd_get_pins, qd_add_dislike, qd_delete_dislike, qd_get_dislikes, qd_deliver_message, qd_get_messages, qd_service, qd_get_service_messages, qd_location, qd_get_user_list, qd_get_user_relatedness, qd_update_user_password, qd_get_user_id, qd_get_contact_delinks, qd_get_user_commons, TagMap.EMPTY);
  }

  /**
   * Full constructor, and the one build() calls. It stores each reference as given, with no
   * copying or checking, so the message shares its sub-request objects with the caller that passed
   * them.
   */
  public qd_request(qd_init_login_req qd_init_login, qd_login_req qd_login, qd_logout_req qd_logout, qd_update_user_req qd_update_user, qd_get_user_req qd_get_user, qd_add_buddy_req qd_add_buddy, qd_approve_buddy_req qd_approve_buddy, qd_update_buddy_req qd_update_buddy, qd_delete_buddy_req qd_delete_buddy, qd_get_buddy_list_req qd_get_buddy_list, qd_add_pin_req qd_add_pin, qd_update_pin_req qd_update_pin, qd_delete_pin_req qd_delete_pin, qd_get_pins_req qd_get_pins, qd_add_dislike_req qd_add_dislike, qd_delete_dislike_req qd_delete_dislike, qd_get_dislikes_req qd_get_dislikes, qd_deliver_message_req qd_deliver_message, qd_get_messages_req qd_get_messages, qd_service_req qd_service, qd_get_service_messages_req qd_get_service_messages, qd_location_req qd_location, qd_get_user_list_req qd_get_user_list, qd_get_user_relatedness_req qd_get_user_relatedness, qd_update_user_password_req qd_update_user_password, qd_get_user_id_req qd_get_user_id, qd_get_contact_delinks_req qd_get_contact_delinks, qd_get_user_commons_req qd_get_user_commons, TagMap tagMap) {
    // The tag map goes to the Message base class first, which keeps it reachable through tagMap()
    // for equals and hashCode below.
    super(tagMap);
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

  /**
   * Value equality over the tag map and all 28 sub-requests, matching the terms hashCode folds in,
   * so equal messages get equal hashes.
   */
  @Override
  public boolean equals(Object other) {
    // Same instance returns at once and skips all 29 comparisons.
    if (other == this) return true;
    // instanceof also rejects null, so equals(null) returns false; because the class is final, no
    // subclass can make the comparison asymmetric.
    if (!(other instanceof qd_request)) return false;
    qd_request o = (qd_request) other;
    // Uses the null-safe static equals helper from Message, so two null fields count as equal and
    // a null field never equals a set one. The && chain stops at the first mismatch, checking the
    // tag map first and then tags 1 through 28.
    return equals(tagMap(), o.tagMap())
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

  /**
   * Folds the tag map and every field into one int, starting from the tag map's hash and, for each
   * field in declaration order, multiplying by 37 and adding that field's hash or 0 when it is
   * null.
   */
  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message. Zero means not yet computed, so the fold
    // runs only on the first call; a message whose hash truly comes out as zero recomputes it on
    // every call. Caching holds because every field is final.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // Example: with a tag map hash of 1 and qd_init_login hashing to 5, this step gives 1*37+5 =
      // 42. Each later null field then multiplies by 37 and adds 0, wrapping on int overflow.
      // Reordering these lines changes every hash value.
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
      // Threads racing here each compute the same value from the same final fields, so whichever
      // write lands leaves the same cached value.
      hashCode = result;
    }
    return result;
  }

  /**
   * Mutable staging area for a qd_request. The public fields and the same-named setters write the
   * same slots. Wire's reflective adapter also sets these fields by name while decoding, so their
   * names must match the message's fields.
   */
  public static final class Builder extends Message.Builder<qd_request, Builder> {
    public qd_init_login_req qd_init_login;

    public qd_login_req qd_login;

    public qd_logout_req qd_logout;

    public qd_update_user_req qd_update_user;

    public qd_get_user_req qd_get_user;

    public qd_add_buddy_req qd_add_buddy;

    public qd_approve_buddy_req qd_approve_buddy;

    public qd_update_buddy_req qd_update_buddy;

    public qd_delete_buddy_req qd_delete_buddy;

    public qd_get_buddy_list_req qd_get_buddy_list;

    public qd_add_pin_req qd_add_pin;

    public qd_update_pin_req qd_update_pin;

    public qd_delete_pin_req qd_delete_pin;

    public qd_get_pins_req qd_get_pins;

    public qd_add_dislike_req qd_add_dislike;

    public qd_delete_dislike_req qd_delete_dislike;

    public qd_get_dislikes_req qd_get_dislikes;

    public qd_deliver_message_req qd_deliver_message;

    public qd_get_messages_req qd_get_messages;

    public qd_service_req qd_service;

    public qd_get_service_messages_req qd_get_service_messages;

    public qd_location_req qd_location;

    public qd_get_user_list_req qd_get_user_list;

    public qd_get_user_relatedness_req qd_get_user_relatedness;

    public qd_update_user_password_req qd_update_user_password;

    public qd_get_user_id_req qd_get_user_id;

    public qd_get_contact_delinks_req qd_get_contact_delinks;

    public qd_get_user_commons_req qd_get_user_commons;

    /**
     * The no-argument constructor is what the reflective adapter uses to start a fresh builder for
     * each decoded message; it leaves all 28 fields null.
     */
    public Builder() {
    }

    /**
     * Copy constructor for deriving a changed message, for example new
     * Builder(req).qd_logout(null).build() yields a copy without the logout request.
     * super(message) runs before the null check; with a null message every field stays null.
     */
    public Builder(qd_request message) {
      super(message);
      if (message == null) return;
      // References are copied, not the sub-requests themselves, so the old and new messages share
      // those nested objects.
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
     * Each setter stores its argument and returns this, so calls chain, for example new
     * Builder().qd_login(login).build(). Passing null clears that slot, and setting one slot
     * leaves the other 27 as they were.
     */
    public Builder qd_init_login(qd_init_login_req qd_init_login) {
      this.qd_init_login = qd_init_login;
      return this;
    }

    public Builder qd_login(qd_login_req qd_login) {
      this.qd_login = qd_login;
      return this;
    }

    public Builder qd_logout(qd_logout_req qd_logout) {
      this.qd_logout = qd_logout;
      return this;
    }

    public Builder qd_update_user(qd_update_user_req qd_update_user) {
      this.qd_update_user = qd_update_user;
      return this;
    }

    public Builder qd_get_user(qd_get_user_req qd_get_user) {
      this.qd_get_user = qd_get_user;
      return this;
    }

    public Builder qd_add_buddy(qd_add_buddy_req qd_add_buddy) {
      this.qd_add_buddy = qd_add_buddy;
      return this;
    }

    public Builder qd_approve_buddy(qd_approve_buddy_req qd_approve_buddy) {
      this.qd_approve_buddy = qd_approve_buddy;
      return this;
    }

    public Builder qd_update_buddy(qd_update_buddy_req qd_update_buddy) {
      this.qd_update_buddy = qd_update_buddy;
      return this;
    }

    public Builder qd_delete_buddy(qd_delete_buddy_req qd_delete_buddy) {
      this.qd_delete_buddy = qd_delete_buddy;
      return this;
    }

    public Builder qd_get_buddy_list(qd_get_buddy_list_req qd_get_buddy_list) {
      this.qd_get_buddy_list = qd_get_buddy_list;
      return this;
    }

    public Builder qd_add_pin(qd_add_pin_req qd_add_pin) {
      this.qd_add_pin = qd_add_pin;
      return this;
    }

    public Builder qd_update_pin(qd_update_pin_req qd_update_pin) {
      this.qd_update_pin = qd_update_pin;
      return this;
    }

    public Builder qd_delete_pin(qd_delete_pin_req qd_delete_pin) {
      this.qd_delete_pin = qd_delete_pin;
      return this;
    }

    public Builder qd_get_pins(qd_get_pins_req qd_get_pins) {
      this.qd_get_pins = qd_get_pins;
      return this;
    }

    public Builder qd_add_dislike(qd_add_dislike_req qd_add_dislike) {
      this.qd_add_dislike = qd_add_dislike;
      return this;
    }

    public Builder qd_delete_dislike(qd_delete_dislike_req qd_delete_dislike) {
      this.qd_delete_dislike = qd_delete_dislike;
      return this;
    }

    public Builder qd_get_dislikes(qd_get_dislikes_req qd_get_dislikes) {
      this.qd_get_dislikes = qd_get_dislikes;
      return this;
    }

    /**
     * Like every setter here, the value is not checked against the others, so several sub-requests
     * may be set on one builder and all reach build().
     */
    public Builder qd_deliver_message(qd_deliver_message_req qd_deliver_message) {
      this.qd_deliver_message = qd_deliver_message;
      return this;
    }

    public Builder qd_get_messages(qd_get_messages_req qd_get_messages) {
      this.qd_get_messages = qd_get_messages;
      return this;
    }

    public Builder qd_service(qd_service_req qd_service) {
      this.qd_service = qd_service;
      return this;
    }

    public Builder qd_get_service_messages(qd_get_service_messages_req qd_get_service_messages) {
      this.qd_get_service_messages = qd_get_service_messages;
      return this;
    }

    public Builder qd_location(qd_location_req qd_location) {
      this.qd_location = qd_location;
      return this;
    }

    public Builder qd_get_user_list(qd_get_user_list_req qd_get_user_list) {
      this.qd_get_user_list = qd_get_user_list;
      return this;
    }

    public Builder qd_get_user_relatedness(qd_get_user_relatedness_req qd_get_user_relatedness) {
      this.qd_get_user_relatedness = qd_get_user_relatedness;
      return this;
    }

    public Builder qd_update_user_password(qd_update_user_password_req qd_update_user_password) {
      this.qd_update_user_password = qd_update_user_password;
      return this;
    }

    public Builder qd_get_user_id(qd_get_user_id_req qd_get_user_id) {
      this.qd_get_user_id = qd_get_user_id;
      return this;
    }

    public Builder qd_get_contact_delinks(qd_get_contact_delinks_req qd_get_contact_delinks) {
      this.qd_get_contact_delinks = qd_get_contact_delinks;
      return this;
    }

    /**
     * Setter for the highest tag, 28; a new field's setter would follow this same
     * store-and-return-this pattern.
     */
    public Builder qd_get_user_commons(qd_get_user_commons_req qd_get_user_commons) {
      this.qd_get_user_commons = qd_get_user_commons;
      return this;
    }

    /**
     * Builds a new immutable message from the builder's current values without any validation, so
     * an empty builder yields a message with all 28 fields null. The builder stays usable, and
     * later build() calls return separate messages holding whatever values are set then.
     */
    @Override
    public qd_request build() {
      // Arguments must stay in the full constructor's parameter order; super.buildTagMap() carries
      // any extra tagged data the builder collected into the new message.
      return new qd_request(qd_init_login, qd_login, qd_logout, qd_update_user, qd_get_user, qd_add_buddy, qd_approve_buddy, qd_update_buddy, qd_delete_buddy, qd_get_buddy_list, qd_add_pin, qd_update_pin, qd_delete_pin, qd_get_pins, qd_add_dislike, qd_delete_dislike, qd_get_dislikes, qd_deliver_message, qd_get_messages, qd_service, qd_get_service_messages, qd_location, qd_get_user_list, qd_get_user_relatedness, qd_update_user_password, qd_get_user_id, qd_get_contact_delinks, qd_get_user_commons, super.buildTagMap());
    }
  }
}
