/*
 * Defines an immutable protocol-buffer message that carries a buddy JID, a list of key-value
 * attributes and an action code, along with a builder to assemble it. Wire's reflective adapter
 * reads the @WireField annotations to encode tags 1 to 3 and to decode them back. Callers fill a
 * Builder, and build() checks the required JID. It then passes the fields and the collected tag
 * map to the four-argument constructor, which freezes the attribute list.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_add_buddy_req extends Message<qd_add_buddy_req> {
  public static final ProtoAdapter<qd_add_buddy_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_add_buddy_req.class);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_BUDDY_JID = "";

  /**
   * Zero is the declared default for action, but neither the constructor nor the builder applies
   * it, so an unset action stays null.
   */
  public static final Integer DEFAULT_ACTION = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String buddy_jid;

  @WireField(
      tag = 2,
      adapter = "qd.protocol.messages.qd_kv#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<qd_kv> buddy_attributes;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer action;

  public qd_add_buddy_req(String buddy_jid, List<qd_kv> buddy_attributes, Integer action) {
    this(buddy_jid, buddy_attributes, action, TagMap.EMPTY);
  }

  public qd_add_buddy_req(String buddy_jid, List<qd_kv> buddy_attributes, Integer action, TagMap tagMap) {
    super(tagMap);
    this.buddy_jid = buddy_jid;
    // Copying into an immutable list detaches the message from the caller's list, so later edits
    // to a builder's list do not change a message already built.
    this.buddy_attributes = immutableCopyOf(buddy_attributes);
    this.action = action;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_add_buddy_req)) return false;
    qd_add_buddy_req o = (qd_add_buddy_req) other;
    return equals(tagMap(), o.tagMap())
        && equals(buddy_jid, o.buddy_jid)
        && equals(buddy_attributes, o.buddy_attributes)
        && equals(action, o.action);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base-class field, where 0 means not yet computed, so a message
    // whose real hash is 0 is recomputed on every call. For tag-map hash h, JID hash j, list hash
    // l and action 2, the result is ((h*37+j)*37+l)*37+2, wrapping on int overflow.
    int result = super.hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (buddy_jid != null ? buddy_jid.hashCode() : 0);
      result = result * 37 + (buddy_attributes != null ? buddy_attributes.hashCode() : 1);
      result = result * 37 + (action != null ? action.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_add_buddy_req, Builder> {
    public String buddy_jid;

    public List<qd_kv> buddy_attributes;

    public Integer action;

    public Builder() {
      buddy_attributes = newMutableList();
    }

    public Builder(qd_add_buddy_req message) {
      super(message);
      if (message == null) return;
      this.buddy_jid = message.buddy_jid;
      this.buddy_attributes = copyOf(message.buddy_attributes);
      this.action = message.action;
    }

    public Builder buddy_jid(String buddy_jid) {
      this.buddy_jid = buddy_jid;
      return this;
    }

    public Builder buddy_attributes(List<qd_kv> buddy_attributes) {
      checkElementsNotNull(buddy_attributes);
      this.buddy_attributes = buddy_attributes;
      return this;
    }

    public Builder action(Integer action) {
      this.action = action;
      return this;
    }

    @Override
    public qd_add_buddy_req build() {
      if (buddy_jid == null) {
        throw missingRequiredFields(buddy_jid, "buddy_jid");
      }
      return new qd_add_buddy_req(buddy_jid, buddy_attributes, action, buildTagMap());
    }
  }
}
