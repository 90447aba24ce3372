/*
 * Requests removal of entries from a dislike list as a Wire protobuf message carrying a repeated
 * list of string ids. The nested Builder begins with an empty mutable list, accepts a replacement
 * list after checking each element for null, and build() passes the list and tag map to the
 * constructor without further checks. equals and hashCode depend on the tag map and the full list,
 * including its order.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_delete_dislike_req extends Message<qd_delete_dislike_req> {

  public static final ProtoAdapter<qd_delete_dislike_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_delete_dislike_req.class);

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
  public final List<String> dislike_jids;

  public qd_delete_dislike_req(List<String> dislike_jids) {
    this(dislike_jids, TagMap.EMPTY);
  }

  public qd_delete_dislike_req(List<String> dislike_jids, TagMap tagMap) {
    super(tagMap);
    this.dislike_jids = immutableCopyOf(dislike_jids);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_delete_dislike_req)) return false;
    qd_delete_dislike_req o = (qd_delete_dislike_req) other;
    return equals(tagMap(), o.tagMap())
        && equals(dislike_jids, o.dislike_jids);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // A list holding only "a" has List hash 31*1 + 97 = 128, so with tag map hash h the result
      // is h*37 + 128. A null list adds 1.
      result = result * 37 + (dislike_jids != null ? dislike_jids.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_delete_dislike_req, Builder> {
    public List<String> dislike_jids;

    public Builder() {
      dislike_jids = newMutableList();
    }

    public Builder(qd_delete_dislike_req message) {
      super(message);
      // A null message leaves dislike_jids null, unlike the no-argument constructor's empty list.
      if (message == null) return;
      this.dislike_jids = copyOf(message.dislike_jids);
    }

    /**
     * 对方 JID 列表
     * QD自定义
     */
    public Builder dislike_jids(List<String> dislike_jids) {
      // After the null check the given list is stored by reference, so the caller's later changes
      // reach build().
      checkElementsNotNull(dislike_jids);
      this.dislike_jids = dislike_jids;
      return this;
    }

    @Override
    public qd_delete_dislike_req build() {
      return new qd_delete_dislike_req(dislike_jids, buildTagMap());
    }
  }
}
