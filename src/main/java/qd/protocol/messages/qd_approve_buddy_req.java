/*
 * Defines an immutable message holding a required buddy JID, repeated key-value attributes and an
 * optional action code, with a builder. Its fields and tags match those of the add-buddy request,
 * but it is a separate final type, and its equals checks for this class only, so the two never
 * compare equal. Wire's reflective adapter encodes tag 1 as a string, tag 2 as nested qd_kv
 * entries and tag 3 as a uint32.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_approve_buddy_req extends Message<qd_approve_buddy_req> {
  public static final ProtoAdapter<qd_approve_buddy_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_approve_buddy_req.class);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_BUDDY_JID = "";

  public static final Integer DEFAULT_ACTION = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String buddy_jid;

  /**
   * Each attribute is encoded as a nested message through qd_kv's own adapter, one tag-2 entry per
   * element.
   */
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

  public qd_approve_buddy_req(String buddy_jid, List<qd_kv> buddy_attributes, Integer action) {
    this(buddy_jid, buddy_attributes, action, TagMap.EMPTY);
  }

  public qd_approve_buddy_req(String buddy_jid, List<qd_kv> buddy_attributes, Integer action,
      TagMap tagMap) {
    super(tagMap);
    this.buddy_jid = buddy_jid;
    // The immutable copy keeps the attribute list fixed for the life of the message, which the
    // cached hash relies on.
    this.buddy_attributes = immutableCopyOf(buddy_attributes);
    this.action = action;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_approve_buddy_req)) return false;
    qd_approve_buddy_req o = (qd_approve_buddy_req) other;
    // The tag map is compared first, so extra tags carried over from decoding make otherwise
    // identical messages unequal.
    return equals(tagMap(), o.tagMap())
        && equals(buddy_jid, o.buddy_jid)
        && equals(buddy_attributes, o.buddy_attributes)
        && equals(action, o.action);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (buddy_jid != null ? buddy_jid.hashCode() : 0);
      // A null list adds 1 while null scalars add 0, so for tag-map hash h, JID hash j, list hash
      // l and action a, the hash is ((h*37+j)*37+l)*37+a.
      result = result * 37 + (buddy_attributes != null ? buddy_attributes.hashCode() : 1);
      result = result * 37 + (action != null ? action.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_approve_buddy_req, Builder> {
    public String buddy_jid;

    public List<qd_kv> buddy_attributes;

    public Integer action;

    public Builder() {
      buddy_attributes = newMutableList();
    }

    /**
     * The fields are copied so that edits to the builder leave the source message untouched.
     */
    public Builder(qd_approve_buddy_req message) {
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
    public qd_approve_buddy_req build() {
      if (buddy_jid == null) {
        throw missingRequiredFields(buddy_jid, "buddy_jid");
      }
      return new qd_approve_buddy_req(buddy_jid, buddy_attributes, action, buildTagMap());
    }
  }
}
