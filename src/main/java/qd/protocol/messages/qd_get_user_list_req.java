/*
 * Describes a request made of two repeated fields: string jids under tag 1 and qd_kv entries under
 * tag 2, both serialized by the reflective ADAPTER. Neither field is required, so Builder.build()
 * has no required-field check and an all-empty request is valid. Equality and the cached hash
 * include the tag map alongside both lists.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_get_user_list_req extends Message<qd_get_user_list_req> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<qd_get_user_list_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_user_list_req.class);

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      tag = 1
  )
  public final List<String> jids;

  @WireField(
      adapter = "qd.protocol.messages.qd_kv#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 2
  )
  public final List<qd_kv> set;

  public qd_get_user_list_req(List<String> jids, List<qd_kv> set) {
    this(jids, set, TagMap.EMPTY);
  }

  public qd_get_user_list_req(List<String> jids, List<qd_kv> set, TagMap tagMap) {
    super(tagMap);
    // Both lists pass through immutableCopyOf, so the message holds that result rather than the
    // builder's mutable lists.
    this.jids = immutableCopyOf(jids);
    this.set = immutableCopyOf(set);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof qd_get_user_list_req)) return false;
    qd_get_user_list_req other = (qd_get_user_list_req) o;
    return equals(tagMap(), other.tagMap())
        && equals(jids, other.jids)
        && equals(set, other.set);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // A null list adds 1, which is also the hash of an empty List. Two empty lists over a tag
      // map hash of h therefore give (h*37+1)*37+1, the same as two null lists.
      result = result * 37 + (jids != null ? jids.hashCode() : 1);
      result = result * 37 + (set != null ? set.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_get_user_list_req, Builder> {
    public List<String> jids;

    public List<qd_kv> set;

    public Builder() {
      jids = newMutableList();
      set = newMutableList();
    }

    public Builder(qd_get_user_list_req message) {
      super(message);
      // With a null message both lists stay null instead of starting empty, as they do in the
      // no-argument constructor.
      if (message == null) return;
      this.jids = copyOf(message.jids);
      this.set = copyOf(message.set);
    }

    public Builder jids(List<String> jids) {
      // Rejects null elements, then keeps the caller's list reference; the message constructor
      // applies immutableCopyOf only when build() runs.
      checkElementsNotNull(jids);
      this.jids = jids;
      return this;
    }

    public Builder set(List<qd_kv> set) {
      checkElementsNotNull(set);
      this.set = set;
      return this;
    }

    @Override
    public qd_get_user_list_req build() {
      return new qd_get_user_list_req(jids, set, buildTagMap());
    }
  }
}
