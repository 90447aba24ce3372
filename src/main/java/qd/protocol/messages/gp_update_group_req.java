/*
 * Defines a Wire message that wraps exactly one required gp_group under tag 1. The Builder
 * enforces that requirement by rejecting a missing group in build, while the constructors assign
 * whatever value they receive.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_update_group_req extends Message<gp_update_group_req> {

  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<gp_update_group_req> ADAPTER = ProtoAdapter.newMessageAdapter(gp_update_group_req.class);

  /**
   * Marked REQUIRED, so the Wire runtime treats tag 1 as mandatory for this message.
   */
  @WireField(
      tag = 1,
      adapter = "qd.protocol.messages.gp_group#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final gp_group group;

  public gp_update_group_req(gp_group group) {
    this(group, TagMap.EMPTY);
  }

  public gp_update_group_req(gp_group group, TagMap tagMap) {
    super(tagMap);
    this.group = group;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof gp_update_group_req)) return false;
    gp_update_group_req o = (gp_update_group_req) other;
    return equals(tagMap(), o.tagMap())
        && equals(group, o.group);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (group != null ? group.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<gp_update_group_req, Builder> {
    public gp_group group;

    public Builder() {
    }

    public Builder(gp_update_group_req message) {
      super(message);
      if (message != null) {
        this.group = message.group;
      }
    }

    public Builder group(gp_group group) {
      this.group = group;
      return this;
    }

    @Override
    public gp_update_group_req build() {
      // A required field left unset fails here. The exception comes from missingRequiredFields and
      // names "group", so no instance is returned.
      if (group == null) {
        throw missingRequiredFields(group, "group");
      }
      return new gp_update_group_req(group, buildTagMap());
    }
  }
}
