/*
 * Immutable protocol buffer message grouping three optional sub-responses: a pay_certify_res under
 * tag 1, a pay_consume_res under tag 2 and a pay_create_payment_res under tag 3. pay_mailer
 * carries it as its response field. Encoding reaches each sub-response through the ADAPTER named
 * in its annotation, and the Builder performs no required-field check, so any combination of
 * fields may be set.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class pay_response extends Message<pay_response> {

  private static final long serialVersionUID = 0L;

  /**
   * Reads the annotations below; the adapter strings route each tag to the sub-response class's
   * ADAPTER, so a sub-response's own required fields are handled by that class.
   */
  public static final ProtoAdapter<pay_response> ADAPTER = ProtoAdapter.newMessageAdapter(pay_response .class);

  @WireField(
    adapter = "qd.protocol.messages.pay_certify_res#ADAPTER",
    label = WireField.Label.OPTIONAL,
    tag = 1
  )
  public final pay_certify_res pay_certify;

  @WireField(
    adapter = "qd.protocol.messages.pay_consume_res#ADAPTER",
    label = WireField.Label.OPTIONAL,
    tag = 2
  )
  public final pay_consume_res pay_consume;

  @WireField(
    adapter = "qd.protocol.messages.pay_create_payment_res#ADAPTER",
    label = WireField.Label.OPTIONAL,
    tag = 3
  )
  public final pay_create_payment_res create_payment;

  public pay_response(pay_certify_res pay_certify, pay_consume_res pay_consume, pay_create_payment_res create_payment) {
    this(pay_certify, pay_consume, create_payment, TagMap.EMPTY);
  }

  /**
   * The sub-responses are held by reference in final fields, so the grouping is fixed once
   * constructed.
   */
  public pay_response(pay_certify_res pay_certify, pay_consume_res pay_consume, pay_create_payment_res create_payment, TagMap tag_map) {
    super(tag_map);
    this.pay_certify = pay_certify;
    this.pay_consume = pay_consume;
    this.create_payment = create_payment;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof pay_response)) return false;
    pay_response o = (pay_response) other;
    // Tag maps are compared first, then each sub-response through its own equals; two messages
    // with all fields null and equal tag maps are equal.
    return equals(tagMap(), o.tagMap())
    && equals(pay_certify, o.pay_certify)
    && equals(pay_consume, o.pay_consume)
    && equals(create_payment, o.create_payment);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (pay_certify != null ? pay_certify.hashCode() : 0);
      result = result * 37 + (pay_consume != null ? pay_consume.hashCode() : 0);
      // Fields fold in order as result * 37 plus their hash; with tag map hash h and only
      // create_payment set with hash p, the value is ((h*37+0)*37+0)*37+p.
      result = result * 37 + (create_payment != null ? create_payment.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<pay_response, pay_response.Builder> {

    public pay_certify_res pay_certify;

    public pay_consume_res pay_consume;

    public pay_create_payment_res create_payment;

    public Builder() {
    }

    /**
     * Copying stops after super when message is null, so every field stays unset; otherwise the
     * sub-responses are shared, not duplicated.
     */
    public Builder(pay_response message) {
      super(message);
      if (message == null) return;
      this.pay_certify = message.pay_certify;
      this.pay_consume = message.pay_consume;
      this.create_payment = message.create_payment;
    }

    public Builder pay_certify(pay_certify_res pay_certify) {
      this.pay_certify = pay_certify;
      return this;
    }

    public Builder pay_consume(pay_consume_res pay_consume) {
      this.pay_consume = pay_consume;
      return this;
    }

    public Builder create_payment(pay_create_payment_res create_payment) {
      this.create_payment = create_payment;
      return this;
    }

    @Override
    public pay_response build() {
      // Since nothing here is required, build always succeeds, even when no sub-response was set.
      return new pay_response(pay_certify, pay_consume, create_payment, buildTagMap());
    }
  }
}
