/*
 * Defines an immutable message that lists JIDs under repeated string tag 1, with a builder. It has
 * no required field, so build() does no presence check, and an empty list encodes to no fields at
 * all.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_add_dislike_req extends Message<qd_add_dislike_req> {
  public static final ProtoAdapter<qd_add_dislike_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_add_dislike_req.class);

  private static final long serialVersionUID = 0L;

  /**
   * Each JID is written as its own tag-1 entry, in list order.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> dislike_jids;

  public qd_add_dislike_req(List<String> dislike_jids) {
    this(dislike_jids, TagMap.EMPTY);
  }

  public qd_add_dislike_req(List<String> dislike_jids, TagMap tagMap) {
    super(tagMap);
    this.dislike_jids = immutableCopyOf(dislike_jids);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_add_dislike_req)) return false;
    qd_add_dislike_req o = (qd_add_dislike_req) other;
    return equals(tagMap(), o.tagMap())
        && equals(dislike_jids, o.dislike_jids);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // A null list contributes 1 rather than 0; with tag-map hash h and list hash l, the result
      // is h*37+l.
      result = result * 37 + (dislike_jids != null ? dislike_jids.hashCode() : 1);
      super.hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_add_dislike_req, Builder> {
    public List<String> dislike_jids;

    public Builder() {
      dislike_jids = newMutableList();
    }

    public Builder(qd_add_dislike_req message) {
      super(message);
      if (message == null) return;
      this.dislike_jids = copyOf(message.dislike_jids);
    }

    /**
     * Null elements are rejected before the list is stored; the list itself is kept by reference
     * until build() copies it.
     */
    public Builder dislike_jids(List<String> dislike_jids) {
      checkElementsNotNull(dislike_jids);
      this.dislike_jids = dislike_jids;
      return this;
    }

    @Override
    public qd_add_dislike_req build() {
      return new qd_add_dislike_req(dislike_jids, buildTagMap());
    }
  }
}
