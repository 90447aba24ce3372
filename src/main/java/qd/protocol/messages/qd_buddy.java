/*
 * Represents one buddy as a Wire protobuf message: a required string id plus a repeated list of
 * qd_kv attribute entries. The nested Builder collects the id and the list. build() rejects a
 * missing id before passing both, with the tag map, to the three-argument constructor. The static
 * ADAPTER handles the wire form. equals and hashCode cover the tag map, the id and the whole
 * attribute list, so two buddies with the same id but different attributes are not equal.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_buddy extends Message<qd_buddy> {

  public static final ProtoAdapter<qd_buddy> ADAPTER = ProtoAdapter.newMessageAdapter(qd_buddy.class);

  private static final long serialVersionUID = 0L;
  
  public static final String DEFAULT_BUDDY_JID = "";

  /**
   * 联系人id
   * QD自定义
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final String buddy_jid;

  /**
   * 联系人属性 KV
   * QD自定义
   */
  @WireField(
      adapter = "qd.protocol.messages.qd_kv#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 2
  )
  public final List<qd_kv> buddy_attributes;

  public qd_buddy(String buddy_jid, List<qd_kv> buddy_attributes) {
    this(buddy_jid, buddy_attributes, TagMap.EMPTY);
  }

  public qd_buddy(String buddy_jid, List<qd_kv> buddy_attributes, TagMap tagMap) {
    super(tagMap);
    this.buddy_jid = buddy_jid;
    this.buddy_attributes = immutableCopyOf(buddy_attributes);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_buddy)) return false;
    qd_buddy o = (qd_buddy) other;
    return equals(tagMap(), o.tagMap())
        && equals(buddy_jid, o.buddy_jid)
        && equals(buddy_attributes, o.buddy_attributes);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (buddy_jid != null ? buddy_jid.hashCode() : 0);
      // A null list adds 1 rather than 0, while a null id adds 0.
      result = result * 37 + (buddy_attributes != null ? buddy_attributes.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_buddy, Builder> {
    public String buddy_jid;

    public List<qd_kv> buddy_attributes;

    public Builder() {
      buddy_attributes = newMutableList();
    }

    public Builder(qd_buddy message) {
      super(message);
      // When the message is null the fields stay unset, so buddy_attributes remains null here,
      // unlike the no-argument constructor, which starts it as an empty mutable list.
      if (message == null) return;
      this.buddy_jid = message.buddy_jid;
      this.buddy_attributes = copyOf(message.buddy_attributes);
    }

    /**
     * 联系人id
     * QD自定义
     */
    public Builder buddy_jid(String buddy_jid) {
      this.buddy_jid = buddy_jid;
      return this;
    }

    /**
     * 联系人属性 KV
     * QD自定义
     */
    public Builder buddy_attributes(List<qd_kv> buddy_attributes) {
      // Each element is checked before the list is stored. The list is kept by reference, so
      // changes the caller makes to it before build() show up in the message.
      checkElementsNotNull(buddy_attributes);
      this.buddy_attributes = buddy_attributes;
      return this;
    }

    @Override
    public qd_buddy build() {
      if (buddy_jid == null) {
        throw missingRequiredFields(buddy_jid, "buddy_jid");
      }
      return new qd_buddy(buddy_jid, buddy_attributes, buildTagMap());
    }
  }
}
