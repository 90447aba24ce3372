/*
 * Immutable protocol buffer envelope pairing a required unsigned type number and a required
 * unsigned 64-bit serial with an optional sender string and a nested pay_request or pay_response.
 * ADAPTER encodes the nested messages through the pay_request and pay_response adapters named in
 * the annotation strings, so the envelope's bytes carry the inner message under tag 4 or 5.
 * Callers fill a Builder and call build, which rejects a missing type or serial; the direct
 * constructors perform no such check.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class pay_mailer extends Message<pay_mailer> {

  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<pay_mailer> ADAPTER = ProtoAdapter.newMessageAdapter(pay_mailer .class);

  public static final Integer DEFAULT_MAILER_TYPE = 0;

  /**
   * The serial is an unsigned 64-bit wire value held in a signed Long, so values of 2^63 or more
   * read back as negative.
   */
  public static final Long DEFAULT_MAILER_SERIAL = 0L;

  /**
   * These defaults are never applied by the constructors or build; an unset sender_jid, request or
   * response stays null.
   */
  public static final String DEFAULT_SENDER_JID = "";

  /**
   * 信件族类型
   */
  @WireField(
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    label = WireField.Label.REQUIRED,
    tag = 1
  )
  public final Integer mailer_type;

  /**
   * 信件序列号
   */
  @WireField(
    adapter = "com.squareup.wire.ProtoAdapter#UINT64",
    label = WireField.Label.REQUIRED,
    tag = 2
  )
  public final Long mailer_serial;

  /**
   * 投递节点 
   */
  @WireField(
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.OPTIONAL,
    tag = 3
  )
  public final String sender_jid;

  /**
   * 请求信件去掉类型和序列号
   */
  @WireField(
    adapter = "qd.protocol.messages.pay_request#ADAPTER",
    label = WireField.Label.OPTIONAL,
    tag = 4
  )
  public final pay_request request;

  /**
   * 响应信件去掉类型和序列号
   * request和response二选一
   */
  @WireField(
    adapter = "qd.protocol.messages.pay_response#ADAPTER",
    label = WireField.Label.OPTIONAL,
    tag = 5
  )
  public final pay_response response;

  public pay_mailer(Integer mailer_type, Long mailer_serial, String sender_jid, pay_request request, pay_response response) {
    this(mailer_type, mailer_serial, sender_jid, request, response, TagMap.EMPTY);
  }

  /**
   * Stores the nested request and response by reference; because every field here is final, the
   * envelope cannot be changed after construction.
   */
  public pay_mailer(Integer mailer_type, Long mailer_serial, String sender_jid, pay_request request, pay_response response, TagMap tag_map) {
    super(tag_map);
    this.mailer_type = mailer_type;
    this.mailer_serial = mailer_serial;
    this.sender_jid = sender_jid;
    this.request = request;
    this.response = response;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof pay_mailer)) return false;
    pay_mailer o = (pay_mailer) other;
    // Nested request and response are compared through their own equals, so equality reaches down
    // through the sub-messages they hold, and tag maps must match at every level.
    return equals(tagMap(), o.tagMap())
    && equals(mailer_type, o.mailer_type)
    && equals(mailer_serial, o.mailer_serial)
    && equals(sender_jid, o.sender_jid)
    && equals(request, o.request)
    && equals(response, o.response);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (mailer_type != null ? mailer_type.hashCode() : 0);
      result = result * 37 + (mailer_serial != null ? mailer_serial.hashCode() : 0);
      result = result * 37 + (sender_jid != null ? sender_jid.hashCode() : 0);
      // Nested messages supply their own hash codes, so hashing an envelope also computes and
      // caches the hash of its request or response; with no request set, that step adds 0.
      result = result * 37 + (request != null ? request.hashCode() : 0);
      result = result * 37 + (response != null ? response.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<pay_mailer, pay_mailer.Builder> {

    public Integer mailer_type;

    public Long mailer_serial;

    public String sender_jid;

    public pay_request request;

    public pay_response response;

    public Builder() {
    }

    /**
     * References to request and response are shared with the source rather than copied, and a null
     * message leaves every field unset.
     */
    public Builder(pay_mailer message) {
      super(message);
      if (message == null) return;
      this.mailer_type = message.mailer_type;
      this.mailer_serial = message.mailer_serial;
      this.sender_jid = message.sender_jid;
      this.request = message.request;
      this.response = message.response;
    }

    public Builder mailer_type(Integer mailer_type) {
      this.mailer_type = mailer_type;
      return this;
    }

    public Builder mailer_serial(Long mailer_serial) {
      this.mailer_serial = mailer_serial;
      return this;
    }

    public Builder sender_jid(String sender_jid) {
      this.sender_jid = sender_jid;
      return this;
    }

    public Builder request(pay_request request) {
      this.request = request;
      return this;
    }

    public Builder response(pay_response response) {
      this.response = response;
      return this;
    }

    @Override
    public pay_mailer build() {
      // Both required fields are tested in one condition and passed to missingRequiredFields as
      // value and name pairs, so one call covers the case where either or both are missing.
      if (mailer_type == null
          || mailer_serial == null) {
        throw missingRequiredFields(mailer_type, "mailer_type",
            mailer_serial, "mailer_serial");
      }
      // request and response are passed through as given; build does not check whether one, both
      // or neither is set.
      return new pay_mailer(mailer_type, mailer_serial, sender_jid, request, response, buildTagMap());
    }
  }
}
