/*
 * Requests removal of one or more buddies as a Wire protobuf message whose only field is a
 * repeated list of string ids. The nested Builder starts with an empty mutable list and lets a
 * caller replace it after a per-element null check. build() succeeds even with no ids. equals and
 * hashCode cover the tag map and the list, so the order of ids and any duplicates affect equality.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_delete_buddy_req extends Message<qd_delete_buddy_req> {

  public static final ProtoAdapter<qd_delete_buddy_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_delete_buddy_req.class);

  private static final long serialVersionUID = 0L;
  

  /**
   * 对方 JID 列表
   * QD自定义
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      tag = 1
  )
  public final List<String> buddy_jids;

  public qd_delete_buddy_req(List<String> buddy_jids) {
    this(buddy_jids, TagMap.EMPTY);
  }

  public qd_delete_buddy_req(List<String> buddy_jids, TagMap tagMap) {
    super(tagMap);
    this.buddy_jids = immutableCopyOf(buddy_jids);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_delete_buddy_req)) return false;
    qd_delete_buddy_req o = (qd_delete_buddy_req) other;
    return equals(tagMap(), o.tagMap())
        && equals(buddy_jids, o.buddy_jids);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // A null list adds 1. An empty list also adds 1, since that is the List hash of no elements.
      result = result * 37 + (buddy_jids != null ? buddy_jids.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_delete_buddy_req, Builder> {
    public List<String> buddy_jids;

    public Builder() {
      buddy_jids = newMutableList();
    }

    public Builder(qd_delete_buddy_req message) {
      super(message);
      // With a null message, buddy_jids stays null instead of the empty list the no-argument
      // constructor creates.
      if (message == null) return;
      this.buddy_jids = copyOf(message.buddy_jids);
    }

    /**
     * 对方 JID 列表
     * QD自定义
     */
    public Builder buddy_jids(List<String> buddy_jids) {
      // The caller's list is stored by reference after its elements are checked.
      checkElementsNotNull(buddy_jids);
      this.buddy_jids = buddy_jids;
      return this;
    }

    @Override
    public qd_delete_buddy_req build() {
      return new qd_delete_buddy_req(buddy_jids, buildTagMap());
    }
  }
}
