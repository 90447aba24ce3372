/*
 * Immutable protocol buffer message grouping three optional sub-requests: a pay_certify_req under
 * tag 1, a pay_consume_req under tag 2 and a pay_create_payment_req under tag 3. pay_mailer
 * carries it as its request field. Each field is encoded through the ADAPTER named in its
 * annotation string, and the Builder has no required-field check, so any mix of set and unset
 * sub-requests is accepted.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class pay_request extends Message<pay_request> {

  private static final long serialVersionUID = 0L;

  /**
   * The adapter strings in the annotations below link each tag to the sub-message class's own
   * ADAPTER, so encoding this message encodes each non-null sub-request inside it.
   */
  public static final ProtoAdapter<pay_request> ADAPTER = ProtoAdapter.newMessageAdapter(pay_request .class);

  @WireField(
    adapter = "qd.protocol.messages.pay_certify_req#ADAPTER",
    label = WireField.Label.OPTIONAL,
    tag = 1
  )
  public final pay_certify_req pay_certify;

  @WireField(
    adapter = "qd.protocol.messages.pay_consume_req#ADAPTER",
    label = WireField.Label.OPTIONAL,
    tag = 2
  )
  public final pay_consume_req pay_consume;

  @WireField(
    adapter = "qd.protocol.messages.pay_create_payment_req#ADAPTER",
    label = WireField.Label.OPTIONAL,
    tag = 3
  )
  public final pay_create_payment_req create_payment;

  public pay_request(pay_certify_req pay_certify, pay_consume_req pay_consume, pay_create_payment_req create_payment) {
    this(pay_certify, pay_consume, create_payment, TagMap.EMPTY);
  }

  /**
   * Sub-requests are kept by reference in final fields, so the grouping cannot change after
   * construction.
   */
  public pay_request(pay_certify_req pay_certify, pay_consume_req pay_consume, pay_create_payment_req create_payment, TagMap tag_map) {
    super(tag_map);
    this.pay_certify = pay_certify;
    this.pay_consume = pay_consume;
    this.create_payment = create_payment;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof pay_request)) return false;
    pay_request o = (pay_request) other;
    // Sub-requests are compared with their own equals after the tag maps, and a null field equals
    // only another null.
    return equals(tagMap(), o.tagMap())
    && equals(pay_certify, o.pay_certify)
    && equals(pay_consume, o.pay_consume)
    && equals(create_payment, o.create_payment);
  }

  @Override
  public int hashCode() {
    // 0 in the inherited hashCode field means not yet computed, so a message whose computed hash
    // is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // With tag map hash h, only pay_consume set with hash c gives ((h*37+0)*37+c)*37+0; each
      // unset field contributes 0.
      result = result * 37 + (pay_certify != null ? pay_certify.hashCode() : 0);
      result = result * 37 + (pay_consume != null ? pay_consume.hashCode() : 0);
      result = result * 37 + (create_payment != null ? create_payment.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<pay_request, pay_request.Builder> {

    public pay_certify_req pay_certify;

    public pay_consume_req pay_consume;

    public pay_create_payment_req create_payment;

    public Builder() {
    }

    /**
     * A null message makes this constructor copy nothing, and the copied sub-requests are shared
     * references.
     */
    public Builder(pay_request message) {
      super(message);
      if (message == null) return;
      this.pay_certify = message.pay_certify;
      this.pay_consume = message.pay_consume;
      this.create_payment = message.create_payment;
    }

    public Builder pay_certify(pay_certify_req pay_certify) {
      this.pay_certify = pay_certify;
      return this;
    }

    public Builder pay_consume(pay_consume_req pay_consume) {
      this.pay_consume = pay_consume;
      return this;
    }

    public Builder create_payment(pay_create_payment_req create_payment) {
      this.create_payment = create_payment;
      return this;
    }

    @Override
    public pay_request build() {
      // No field is required, so an empty Builder yields a message with all three sub-requests
      // null.
      return new pay_request(pay_certify, pay_consume, create_payment, buildTagMap());
    }
  }
}
