/*
 * Defines the immutable reply to an add-pin request: a required unsigned 32-bit result code at tag
 * 1 and an optional pin id at tag 2, with a builder. Instances are produced by decoding through
 * the Wire adapter or by calling build(), and only the result code is checked for presence.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_add_pin_res extends Message<qd_add_pin_res> {
  public static final ProtoAdapter<qd_add_pin_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_add_pin_res.class);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_QD_RESULT = 0;

  /**
   * Zero is the declared default for pin_id, yet an unset pin id stays null in this class, so
   * readers must handle null.
   */
  public static final Integer DEFAULT_PIN_ID = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer qd_result;

  /**
   * The field is optional, so a reply that carries only a result code leaves this null.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer pin_id;

  public qd_add_pin_res(Integer qd_result, Integer pin_id) {
    this(qd_result, pin_id, TagMap.EMPTY);
  }

  public qd_add_pin_res(Integer qd_result, Integer pin_id, TagMap tagMap) {
    super(tagMap);
    this.qd_result = qd_result;
    this.pin_id = pin_id;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_add_pin_res)) return false;
    qd_add_pin_res o = (qd_add_pin_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(qd_result, o.qd_result)
        && equals(pin_id, o.pin_id);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (qd_result != null ? qd_result.hashCode() : 0);
      // Each field folds in as result*37 plus its hash; result 0 and pin id 7 over tag-map hash h
      // give (h*37+0)*37+7.
      result = result * 37 + (pin_id != null ? pin_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_add_pin_res, Builder> {
    public Integer qd_result;

    public Integer pin_id;

    public Builder() {
    }

    public Builder(qd_add_pin_res message) {
      super(message);
      if (message == null) return;
      this.qd_result = message.qd_result;
      this.pin_id = message.pin_id;
    }

    public Builder qd_result(Integer qd_result) {
      this.qd_result = qd_result;
      return this;
    }

    public Builder pin_id(Integer pin_id) {
      this.pin_id = pin_id;
      return this;
    }

    @Override
    public qd_add_pin_res build() {
      if (qd_result == null) {
        throw missingRequiredFields(qd_result, "qd_result");
      }
      // pin_id is passed through unchecked and may be null.
      return new qd_add_pin_res(qd_result, pin_id, buildTagMap());
    }
  }
}
