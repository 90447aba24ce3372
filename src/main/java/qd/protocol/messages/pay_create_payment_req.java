/*
 * Immutable protocol buffer message for a create-payment request, with three optional fields: an
 * unsigned platform id under tag 1, a product id string under tag 2 and an unsigned product count
 * under tag 3. A message comes either from a constructor or from the nested Builder, whose build
 * copies the builder's fields and tag map into a new instance. ADAPTER encodes and decodes the
 * message by reading the @WireField annotations, and pay_request embeds one of these as its
 * create_payment field.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class pay_create_payment_req extends Message<pay_create_payment_req> {

  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<pay_create_payment_req> ADAPTER = ProtoAdapter.newMessageAdapter(pay_create_payment_req .class);

  /**
   * Neither the constructors nor build substitute these defaults, so an unset field stays null and
   * a reader wanting 0 or "" must fall back to these constants itself.
   */
  public static final Integer DEFAULT_PAY_PLATFORM_ID = 0;

  public static final String DEFAULT_PRODUCT_ID = "";

  /**
   * Unsigned 32-bit values are held in a signed Integer, so a product count of 2^31 or more reads
   * back as negative.
   */
  public static final Integer DEFAULT_PRODUCT_NUM = 0;

  /**
   * pay platform id
   */
  @WireField(
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    label = WireField.Label.OPTIONAL,
    tag = 1
  )
  public final Integer pay_platform_id;

  /**
   * 产品标识字符串
   */
  @WireField(
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.OPTIONAL,
    tag = 2
  )
  public final String product_id;

  /**
   * 产品数量
   */
  @WireField(
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    label = WireField.Label.OPTIONAL,
    tag = 3
  )
  public final Integer product_num;

  public pay_create_payment_req(Integer pay_platform_id, String product_id, Integer product_num) {
    this(pay_platform_id, product_id, product_num, TagMap.EMPTY);
  }

  public pay_create_payment_req(Integer pay_platform_id, String product_id, Integer product_num, TagMap tag_map) {
    super(tag_map);
    this.pay_platform_id = pay_platform_id;
    this.product_id = product_id;
    this.product_num = product_num;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof pay_create_payment_req)) return false;
    pay_create_payment_req o = (pay_create_payment_req) other;
    // The tag map is compared first, so two messages with identical fields but unequal tag maps
    // are not equal; the field comparisons use the inherited null-aware equals helper.
    return equals(tagMap(), o.tagMap())
    && equals(pay_platform_id, o.pay_platform_id)
    && equals(product_id, o.product_id)
    && equals(product_num, o.product_num);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // message whose hash really is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // Each field folds in as result * 37 plus its hash, with null counting as 0; for tag map
      // hash h, platform 2, product_id null and count 3, the value is ((h*37+2)*37+0)*37+3.
      result = result * 37 + (pay_platform_id != null ? pay_platform_id.hashCode() : 0);
      result = result * 37 + (product_id != null ? product_id.hashCode() : 0);
      result = result * 37 + (product_num != null ? product_num.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<pay_create_payment_req, pay_create_payment_req.Builder> {

    public Integer pay_platform_id;

    public String product_id;

    public Integer product_num;

    public Builder() {
    }

    /**
     * When message is null, this constructor copies no fields, leaving all three null.
     */
    public Builder(pay_create_payment_req message) {
      super(message);
      if (message == null) return;
      this.pay_platform_id = message.pay_platform_id;
      this.product_id = message.product_id;
      this.product_num = message.product_num;
    }

    public Builder pay_platform_id(Integer pay_platform_id) {
      this.pay_platform_id = pay_platform_id;
      return this;
    }

    public Builder product_id(String product_id) {
      this.product_id = product_id;
      return this;
    }

    public Builder product_num(Integer product_num) {
      this.product_num = product_num;
      return this;
    }

    @Override
    public pay_create_payment_req build() {
      // No field is required, so build never throws, and an empty Builder yields a message whose
      // three fields are null.
      return new pay_create_payment_req(pay_platform_id, product_id, product_num, buildTagMap());
    }
  }
}
