/*
 * Request message carrying repeated qd_kv entries at field tag 1, with ADAPTER encoding and
 * decoding it from the @WireField annotations. Instances are immutable; Builder gathers the list,
 * and build hands it with the builder's tag map to the two-argument constructor.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_get_pins_req extends Message<qd_get_pins_req> {

  public static final ProtoAdapter<qd_get_pins_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_pins_req.class);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "qd.protocol.messages.qd_kv#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<qd_kv> pin_attributes;

  public qd_get_pins_req(List<qd_kv> pin_attributes) {
    this(pin_attributes, TagMap.EMPTY);
  }

  public qd_get_pins_req(List<qd_kv> pin_attributes, TagMap tags) {
    super(tags);
    this.pin_attributes = immutableCopyOf(pin_attributes);
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_get_pins_req)) return false;
    qd_get_pins_req o = (qd_get_pins_req) other;
    return equals(tagMap(), o.tagMap())
        && equals(pin_attributes, o.pin_attributes);
  }

  @Override public int hashCode() {
    int result = hashCode;
    // 0 marks the inherited hash cache as unset, so a hash that really sums to 0 is recomputed on
    // each call; a tag map hash of 2 and a list hash of 5 give 2*37+5 = 79.
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (pin_attributes != null ? pin_attributes.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_get_pins_req, Builder> {
    public List<qd_kv> pin_attributes;

    public Builder() {
      pin_attributes = newMutableList();
    }

    public Builder(qd_get_pins_req message) {
      super(message);
      // A null message skips the copy, leaving pin_attributes null instead of the list the
      // no-argument constructor creates.
      if (message == null) return;
      this.pin_attributes = copyOf(message.pin_attributes);
    }

    public Builder pin_attributes(List<qd_kv> pin_attributes) {
      checkElementsNotNull(pin_attributes);
      this.pin_attributes = pin_attributes;
      return this;
    }

    @Override public qd_get_pins_req build() {
      return new qd_get_pins_req(pin_attributes, buildTagMap());
    }
  }
}
