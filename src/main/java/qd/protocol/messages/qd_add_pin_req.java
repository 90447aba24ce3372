/*
 * Defines an immutable request that names a pin and lists buddy JIDs for it, with a builder. The
 * name is required tag 1 and the JIDs are repeated tag 2, and Wire's adapter uses these
 * annotations to encode and decode them. Builders gather the values, and build() checks the name
 * before the constructor freezes the JID list.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_add_pin_req extends Message<qd_add_pin_req> {
  public static final ProtoAdapter<qd_add_pin_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_add_pin_req.class);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_PIN_NAME = "";

  /**
   *  pin name
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String pin_name;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> buddy_jids;

  public qd_add_pin_req(String pin_name, List<String> buddy_jids) {
    this(pin_name, buddy_jids, TagMap.EMPTY);
  }

  public qd_add_pin_req(String pin_name, List<String> buddy_jids, TagMap tagMap) {
    super(tagMap);
    this.pin_name = pin_name;
    // Freezing a copy means changes made to the builder's list after build() do not reach this
    // message.
    this.buddy_jids = immutableCopyOf(buddy_jids);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_add_pin_req)) return false;
    qd_add_pin_req o = (qd_add_pin_req) other;
    return equals(tagMap(), o.tagMap())
        && equals(pin_name, o.pin_name)
        && equals(buddy_jids, o.buddy_jids);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (pin_name != null ? pin_name.hashCode() : 0);
      // For example, tag-map hash h, name hash n and JID list hash l give (h*37+n)*37+l; a null
      // list would add 1 in the last step instead.
      result = result * 37 + (buddy_jids != null ? buddy_jids.hashCode() : 1);
      super.hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_add_pin_req, Builder> {
    public String pin_name;

    public List<String> buddy_jids;

    public Builder() {
      buddy_jids = newMutableList();
    }

    public Builder(qd_add_pin_req message) {
      super(message);
      if (message == null) return;
      this.pin_name = message.pin_name;
      // The list is copied so the builder can add JIDs without changing the message it started
      // from.
      this.buddy_jids = copyOf(message.buddy_jids);
    }

    /**
     *  pin name
     */
    public Builder pin_name(String pin_name) {
      this.pin_name = pin_name;
      return this;
    }

    public Builder buddy_jids(List<String> buddy_jids) {
      checkElementsNotNull(buddy_jids);
      this.buddy_jids = buddy_jids;
      return this;
    }

    @Override
    public qd_add_pin_req build() {
      // An empty string passes this check; only null is rejected.
      if (pin_name == null) {
        throw missingRequiredFields(pin_name, "pin_name");
      }
      return new qd_add_pin_req(pin_name, buddy_jids, buildTagMap());
    }
  }
}
