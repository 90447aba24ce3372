/*
 * Pairs an unsigned 32-bit pin id with a pin name in an immutable Wire message, both fields
 * labelled REQUIRED. The Builder enforces that label, refusing to build unless both fields are
 * set, while the public constructors take whatever they are given, nulls included. equals and
 * hashCode combine the unknown-field map with both fields.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_pin extends Message<qd_pin> {

  public static final ProtoAdapter<qd_pin> ADAPTER = ProtoAdapter.newMessageAdapter(qd_pin.class);

  private static final long serialVersionUID = 0L;

  /**
   * These constants are not applied anywhere in this class; a field left unset stays null.
   */
  public static final Integer DEFAULT_PIN_ID = 0;

  public static final String DEFAULT_PIN_NAME = "";

  /**
   * pin_id is uint32 held in a signed Integer, so wire values above 2147483647 read as negative.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer pin_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String pin_name;

  public qd_pin(Integer pin_id, String pin_name) {
    this(pin_id, pin_name, TagMap.EMPTY);
  }

  public qd_pin(Integer pin_id, String pin_name, TagMap tag_map) {
    super(tag_map);
    this.pin_id = pin_id;
    this.pin_name = pin_name;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_pin)) return false;
    qd_pin o = (qd_pin) other;
    return equals(tagMap(), o.tagMap())
        && equals(pin_id, o.pin_id)
        && equals(pin_name, o.pin_name);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // Integer's hash is its own value, so for pin_id 5 and tag-map hash h this step yields h*37
      // + 5.
      result = result * 37 + (pin_id != null ? pin_id.hashCode() : 0);
      result = result * 37 + (pin_name != null ? pin_name.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_pin, Builder> {
    public Integer pin_id;

    public String pin_name;

    public Builder() {
    }

    public Builder(qd_pin message) {
      super(message);
      if (message == null) return;
      this.pin_id = message.pin_id;
      this.pin_name = message.pin_name;
    }

    public Builder pin_id(Integer pin_id) {
      this.pin_id = pin_id;
      return this;
    }

    public Builder pin_name(String pin_name) {
      this.pin_name = pin_name;
      return this;
    }

    @Override
    public qd_pin build() {
      // Both fields are tested together so missingRequiredFields can report every missing one in a
      // single exception instead of stopping at the first.
      if (pin_id == null
          || pin_name == null) {
        throw missingRequiredFields(pin_id, "pin_id",
            pin_name, "pin_name");
      }
      return new qd_pin(pin_id, pin_name, buildTagMap());
    }
  }
}
