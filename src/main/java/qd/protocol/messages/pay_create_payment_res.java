/*
 * Immutable protocol buffer message answering a create-payment request, with a required unsigned
 * result code under tag 1 and an optional transaction id string under tag 2. Values are collected
 * in the nested Builder, whose build refuses to produce a message while result is null; the
 * constructors accept null without checking. pay_response embeds one of these as its
 * create_payment field, encoded through ADAPTER.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class pay_create_payment_res extends Message<pay_create_payment_res> {

  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<pay_create_payment_res> ADAPTER = ProtoAdapter.newMessageAdapter(pay_create_payment_res .class);

  /**
   * These defaults are not applied by the constructors or build; an unset transaction_id stays
   * null. The unsigned result is held in a signed Integer, so codes of 2^31 or more read back as
   * negative.
   */
  public static final Integer DEFAULT_RESULT = 0;

  public static final String DEFAULT_TRANSACTION_ID = "";

  /**
   * result
   */
  @WireField(
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    label = WireField.Label.REQUIRED,
    tag = 1
  )
  public final Integer result;

  /**
   * 订单号
   */
  @WireField(
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.OPTIONAL,
    tag = 2
  )
  public final String transaction_id;

  public pay_create_payment_res(Integer result, String transaction_id) {
    this(result, transaction_id, TagMap.EMPTY);
  }

  public pay_create_payment_res(Integer result, String transaction_id, TagMap tag_map) {
    super(tag_map);
    this.result = result;
    this.transaction_id = transaction_id;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof pay_create_payment_res)) return false;
    pay_create_payment_res o = (pay_create_payment_res) other;
    // Tag maps are compared first, so equal field values alone do not make two responses equal.
    return equals(tagMap(), o.tagMap())
    && equals(result, o.result)
    && equals(transaction_id, o.transaction_id);
  }

  @Override
  public int hashCode() {
    // The local result shadows the field of the same name, which is why the field is read as
    // this.result below; 0 in the cached hashCode field means not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      result = result * 37 + (transaction_id != null ? transaction_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<pay_create_payment_res, pay_create_payment_res.Builder> {

    public Integer result;

    public String transaction_id;

    public Builder() {
    }

    /**
     * Copies only when message is non-null, so a null message leaves result unset and build would
     * then throw.
     */
    public Builder(pay_create_payment_res message) {
      super(message);
      if (message == null) return;
      this.result = message.result;
      this.transaction_id = message.transaction_id;
    }

    public Builder result(Integer result) {
      this.result = result;
      return this;
    }

    public Builder transaction_id(String transaction_id) {
      this.transaction_id = transaction_id;
      return this;
    }

    @Override
    public pay_create_payment_res build() {
      // Only result is checked; a null transaction_id is allowed. With result null,
      // missingRequiredFields supplies the exception naming result, and no message is created.
      if (result == null) {
        throw missingRequiredFields(result, "result");
      }
      return new pay_create_payment_res(result, transaction_id, buildTagMap());
    }
  }
}
