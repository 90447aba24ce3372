/*
 * Response message pairing a required uint32 result code (tag 1) with repeated qd_pin entries (tag
 * 2). Builder collects both fields, and build refuses to produce a message without a result; the
 * constructors themselves do not run that check. Equality and the cached hash take in the tag map,
 * result and pins, in that order.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_get_pins_res extends Message<qd_get_pins_res> {

  public static final ProtoAdapter<qd_get_pins_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_pins_res.class);

  public static final Integer DEFAULT_QD_RESULT = 0;

  private static final long serialVersionUID = 0L;

  /**
   * uint32 is held in a signed Integer, so a wire value of 4294967295 reads back as -1.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer qd_result;

  @WireField(
      tag = 2,
      adapter = "qd.protocol.messages.qd_pin#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<qd_pin> pins;

  public qd_get_pins_res(Integer qd_result, List<qd_pin> pins) {
    this(qd_result, pins, TagMap.EMPTY);
  }

  public qd_get_pins_res(Integer qd_result, List<qd_pin> pins, TagMap tags) {
    super(tags);
    this.qd_result = qd_result;
    this.pins = immutableCopyOf(pins);
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_get_pins_res)) return false;
    qd_get_pins_res o = (qd_get_pins_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(qd_result, o.qd_result)
        && equals(pins, o.pins);
  }

  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // A null result adds 0 while a null list adds 1, so the two absent cases weigh differently
      // in the hash.
      result = result * 37 + (qd_result != null ? qd_result.hashCode() : 0);
      result = result * 37 + (pins != null ? pins.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_get_pins_res, Builder> {
    public Integer qd_result;

    public List<qd_pin> pins;

    public Builder() {
      pins = newMutableList();
    }

    public Builder(qd_get_pins_res message) {
      super(message);
      if (message == null) return;
      this.qd_result = message.qd_result;
      this.pins = copyOf(message.pins);
    }

    public Builder qd_result(Integer qd_result) {
      this.qd_result = qd_result;
      return this;
    }

    public Builder pins(List<qd_pin> pins) {
      // The caller's list is stored as given, not copied here, so later changes to it show up in
      // this builder until build is called.
      checkElementsNotNull(pins);
      this.pins = pins;
      return this;
    }

    @Override public qd_get_pins_res build() {
      // Only qd_result is checked; pins may be empty.
      if (qd_result == null) {
        throw missingRequiredFields(qd_result, "qd_result");
      }
      return new qd_get_pins_res(qd_result, pins, buildTagMap());
    }
  }
}
