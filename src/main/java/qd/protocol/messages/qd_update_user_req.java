/*
 * Requests an update to a user as a repeated list of qd_kv attribute entries, held in an immutable
 * Wire message. The Builder starts with an empty mutable list so entries can be added before
 * build(). build() has no required-field check, so an update with no attributes can be built.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_update_user_req extends Message<qd_update_user_req> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<qd_update_user_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_update_user_req.class);

  @WireField(
      adapter = "qd.protocol.messages.qd_kv#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 1
  )
  public final List<qd_kv> user_attributes;

  public qd_update_user_req(List<qd_kv> user_attributes) {
    this(user_attributes, TagMap.EMPTY);
  }

  public qd_update_user_req(List<qd_kv> user_attributes, TagMap tagMap) {
    super(tagMap);
    // The list is copied into an immutable one, so later changes to the caller's list do not reach
    // the message.
    this.user_attributes = immutableCopyOf(user_attributes);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_update_user_req)) return false;
    qd_update_user_req o = (qd_update_user_req) other;
    return equals(tagMap(), o.tagMap())
        && equals(user_attributes, o.user_attributes);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // A null list contributes 1 here, whereas null scalar fields in the sibling messages
      // contribute 0.
      result = result * 37 + (user_attributes != null ? user_attributes.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_update_user_req, Builder> {
    public List<qd_kv> user_attributes;

    public Builder() {
      this.user_attributes = newMutableList();
    }

    public Builder(qd_update_user_req message) {
      super(message);
      // copyOf gives the builder its own list, so editing it leaves the source message untouched;
      // with a null message the list stays null rather than empty.
      if (message != null) this.user_attributes = copyOf(message.user_attributes);
    }

    public Builder user_attributes(List<qd_kv> user_attributes) {
      // The caller's list is kept by reference, so changes made to it before build() still show up
      // in the result; null elements are refused here.
      checkElementsNotNull(user_attributes);
      this.user_attributes = user_attributes;
      return this;
    }

    @Override
    public qd_update_user_req build() {
      return new qd_update_user_req(user_attributes, buildTagMap());
    }
  }
}
