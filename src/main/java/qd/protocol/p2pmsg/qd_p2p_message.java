/*
 * Defines an immutable Wire protobuf message for a chat message. It has a required byte body and
 * unsigned type, plus an optional id, sender jid, time, sender nickname and extra bytes, and the
 * mailer message carries it as tag 6. The fields are filled through the nested Builder, whose
 * build refuses to run unless both the body and the type are present. equals compares every field
 * plus the unknown-field tag map, and hashCode caches its combination of the same values.
 */
package qd.protocol.p2pmsg;

import app.io.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

/** chat message model */
public final class qd_p2p_message extends Message<qd_p2p_message> {

  /**
   * The adapter maps tags 1 to 7 to the fields below by their annotations, so renumbering a tag
   * breaks decoding of data that is already stored or sent.
   */
  public static final ProtoAdapter<qd_p2p_message> ADAPTER = ProtoAdapter.newMessageAdapter(qd_p2p_message.class);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not copied into unset fields by the constructors, so an optional value that
   * was never set reads as null, not as EMPTY, 0 or "".
   */
  public static final ByteString DEFAULT_MESSAGE_BODY = ByteString.EMPTY;

  public static final Integer DEFAULT_MESSAGE_TYPE = 0;

  public static final Long DEFAULT_MESSAGE_ID = 0L;

  public static final String DEFAULT_SENDER_JID = "";

  public static final Integer DEFAULT_MESSAGE_TIME = 0;

  public static final String DEFAULT_SENDER_NICKNAME = "";

  public static final ByteString DEFAULT_MESSAGE_EXTRA = ByteString.EMPTY;

  /** message body */
  @WireField(
    adapter = "com.squareup.wire.ProtoAdapter#BYTES",
    label = WireField.Label.REQUIRED,
    tag = 1
  )
  public final ByteString message_body;

  /** message type */
  @WireField(
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    label = WireField.Label.REQUIRED,
    tag = 2
  )
  public final Integer message_type;

  /** message id */
  @WireField(
    adapter = "com.squareup.wire.ProtoAdapter#UINT64",
    tag = 3
  )
  public final Long message_id;

  /** sender's jid */
  @WireField(
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    tag = 4
  )
  public final String sender_jid;

  /** message time */
  @WireField(
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    tag = 5
  )
  public final Integer message_time;

  /** sender's nickname */
  @WireField(
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    tag = 6
  )
  public final String sender_nickname;

  /** extra data */
  @WireField(
    adapter = "com.squareup.wire.ProtoAdapter#BYTES",
    tag = 7
  )
  public final ByteString message_extra;

  /**
   * This short form passes an empty tag map; neither constructor enforces the required body and
   * type.
   */
  public qd_p2p_message(ByteString message_body, Integer message_type, Long message_id, String sender_jid, Integer message_time, String sender_nickname, ByteString message_extra) {
    this(message_body, message_type, message_id, sender_jid, message_time, sender_nickname, message_extra, TagMap.EMPTY);
  }

  public qd_p2p_message(ByteString message_body, Integer message_type, Long message_id, String sender_jid, Integer message_time, String sender_nickname, ByteString message_extra, TagMap tagMap) {
    super(tagMap);
    this.message_body = message_body;
    this.message_type = message_type;
    // message_id is UINT64 held in a Long, so wire values above 9223372036854775807 read back as
    // negative numbers.
    this.message_id = message_id;
    this.sender_jid = sender_jid;
    // message_time is UINT32 held in an Integer, so wire values above 2147483647 read back
    // negative; for example, 4294967295 becomes -1.
    this.message_time = message_time;
    this.sender_nickname = sender_nickname;
    this.message_extra = message_extra;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_p2p_message)) return false;
    qd_p2p_message o = (qd_p2p_message) other;
    // The ByteString body and extra are compared by value through equals, and the unknown tags
    // also have to match.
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
    // The cached value 0 is treated as not yet computed; each field adds a term as result*37 plus
    // the field's hash, or 0 when the field is null.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (message_body != null ? message_body.hashCode() : 0);
      result = result * 37 + (message_type != null ? message_type.hashCode() : 0);
      result = result * 37 + (message_id != null ? message_id.hashCode() : 0);
      result = result * 37 + (sender_jid != null ? sender_jid.hashCode() : 0);
      result = result * 37 + (message_time != null ? message_time.hashCode() : 0);
      result = result * 37 + (sender_nickname != null ? sender_nickname.hashCode() : 0);
      result = result * 37 + (message_extra != null ? message_extra.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_p2p_message, Builder> {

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
     * With a null source the builder stays empty, so build then fails on the missing body and
     * type.
     */
    public Builder(qd_p2p_message message) {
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

    /** message body */
    public Builder message_body(ByteString message_body) {
      this.message_body = message_body;
      return this;
    }

    /** message type */
    public Builder message_type(Integer message_type) {
      this.message_type = message_type;
      return this;
    }

    /** message id */
    public Builder message_id(Long message_id) {
      this.message_id = message_id;
      return this;
    }

    /** sender's jid */
    public Builder sender_jid(String sender_jid) {
      this.sender_jid = sender_jid;
      return this;
    }

    /** message time */
    public Builder message_time(Integer message_time) {
      this.message_time = message_time;
      return this;
    }

    /** sender's nickname */
    public Builder sender_nickname(String sender_nickname) {
      this.sender_nickname = sender_nickname;
      return this;
    }

    /** extra data */
    public Builder message_extra(ByteString message_extra) {
      this.message_extra = message_extra;
      return this;
    }

    @Override
    public qd_p2p_message build() {
      // Both required fields are checked together, so a builder with neither set fails once
      // instead of failing once per field.
      if (message_body == null
          || message_type == null) {
        // The arguments are passed as value-name pairs, so the error names whichever of
        // message_body and message_type is null.
        throw missingRequiredFields(message_body, "message_body",
            message_type, "message_type");
      }
      // buildTagMap carries any unknown fields gathered in the builder into the new message, so
      // they survive a decode, edit and re-encode.
      return new qd_p2p_message(message_body, message_type, message_id, sender_jid, message_time, sender_nickname, message_extra, buildTagMap());
    }
  }
}
