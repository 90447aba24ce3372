/*
 * Defines an immutable protobuf message built on the Wire library. It holds a required unsigned
 * type, an optional serial and sender id, a repeated list of receiver ids, and optional nested
 * qd_p2p_member_change and qd_p2p_message values. ADAPTER encodes and decodes it from the
 * @WireField tags. Callers fill the nested Builder and call build, which checks that type is set
 * and then passes the collected unknown-field tag map to the full constructor. equals and hashCode
 * cover every field plus that tag map, and the hash is cached after it is first computed.
 */
package qd.protocol.p2pmsg;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

/** mailer */
public final class qd_p2p_mailer extends Message<qd_p2p_mailer> {

  public static final ProtoAdapter<qd_p2p_mailer> ADAPTER = ProtoAdapter.newMessageAdapter(qd_p2p_mailer.class);

  private static final long serialVersionUID = 0L;

  /**
   * These zero and empty defaults are never applied by the constructors, so a field that was not
   * set stays null in the object.
   */
  public static final Integer DEFAULT_TYPE = 0;

  public static final Integer DEFAULT_SERIAL = 0;

  public static final String DEFAULT_SENDER_ID = "";

  /** mail type */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Integer type;

  /** mail serial */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 2
  )
  public final Integer serial;

  /** sender's id */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 3
  )
  public final String sender_id;

  /** receivers' ids */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      tag = 4
  )
  public final List<String> receiver_id;

  /** member change message */
  @WireField(
      adapter = "qd.protocol.p2pmsg.qd_p2p_member_change#ADAPTER",
      tag = 5
  )
  public final qd_p2p_member_change member_change;

  /** chat message */
  @WireField(
      adapter = "qd.protocol.p2pmsg.qd_p2p_message#ADAPTER",
      tag = 6
  )
  public final qd_p2p_message message;

  /**
   * This constructor starts with an empty unknown-field map; like the full constructor it does not
   * check that type is non-null, and only Builder.build enforces that.
   */
  public qd_p2p_mailer(Integer type, Integer serial, String sender_id, List<String> receiver_id, qd_p2p_member_change member_change, qd_p2p_message message) {
    this(type, serial, sender_id, receiver_id, member_change, message, TagMap.EMPTY);
  }

  public qd_p2p_mailer(Integer type, Integer serial, String sender_id, List<String> receiver_id, qd_p2p_member_change member_change, qd_p2p_message message, TagMap tagMap) {
    super(tagMap);
    this.type = type;
    this.serial = serial;
    this.sender_id = sender_id;
    this.receiver_id = immutableCopyOf(receiver_id);
    this.member_change = member_change;
    this.message = message;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_p2p_mailer)) return false;
    qd_p2p_mailer o = (qd_p2p_mailer) other;
    // The tag map takes part in equality, so two mails with identical known fields but different
    // unknown tags compare unequal.
    return equals(tagMap(), o.tagMap())
        && equals(type, o.type)
        && equals(serial, o.serial)
        && equals(sender_id, o.sender_id)
        && equals(receiver_id, o.receiver_id)
        && equals(member_change, o.member_change)
        && equals(message, o.message);
  }

  @Override
  public int hashCode() {
    // hashCode is a field inherited from Message, and 0 means the hash has not been computed yet;
    // a mail whose real hash is 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (serial != null ? serial.hashCode() : 0);
      result = result * 37 + (sender_id != null ? sender_id.hashCode() : 0);
      // A null list contributes 1. An empty list also hashes to 1 under the List contract, so null
      // and empty receivers give the same term.
      result = result * 37 + (receiver_id != null ? receiver_id.hashCode() : 1);
      result = result * 37 + (member_change != null ? member_change.hashCode() : 0);
      result = result * 37 + (message != null ? message.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_p2p_mailer, Builder> {

    public Integer type;

    public Integer serial;

    public String sender_id;

    public List<String> receiver_id;

    public qd_p2p_member_change member_change;

    public qd_p2p_message message;

    public Builder() {
      // Starting with an empty mutable list lets callers add receivers straight to the public
      // field before build.
      receiver_id = newMutableList();
    }

    public Builder(qd_p2p_mailer message) {
      super(message);
      // With a null source every field stays null, including receiver_id, unlike the no-argument
      // constructor, which starts with an empty list.
      if (message == null) return;
      this.type = message.type;
      this.serial = message.serial;
      this.sender_id = message.sender_id;
      this.receiver_id = copyOf(message.receiver_id);
      this.member_change = message.member_change;
      this.message = message.message;
    }

    /** mail type */
    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    /** mail serial */
    public Builder serial(Integer serial) {
      this.serial = serial;
      return this;
    }

    /** sender's id */
    public Builder sender_id(String sender_id) {
      this.sender_id = sender_id;
      return this;
    }

    /** receivers' ids */
    public Builder receiver_id(List<String> receiver_id) {
      // A list with a null element is rejected here, but the list itself is kept by reference, so
      // changes to it made before build still reach the mail.
      checkElementsNotNull(receiver_id);
      this.receiver_id = receiver_id;
      return this;
    }

    /** member change message */
    public Builder member_change(qd_p2p_member_change member_change) {
      this.member_change = member_change;
      return this;
    }

    /** chat message */
    public Builder message(qd_p2p_message message) {
      this.message = message;
      return this;
    }

    @Override
    public qd_p2p_mailer build() {
      // type (tag 1) is the only required field; serial, sender, receivers and both nested
      // messages may all be absent.
      if (type == null) {
        throw missingRequiredFields(type, "type");
      }
      return new qd_p2p_mailer(type, serial, sender_id, receiver_id, member_change, message, buildTagMap());
    }
  }
}
