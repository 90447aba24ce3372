/*
 * Request message carrying repeated qd_kv entries named kvs at tag 1, with no required fields.
 * Builder starts from newMutableList or from an existing message, the kvs setter checks elements
 * for null, and build passes the list and tag map to the two-argument constructor. equals and the
 * cached hashCode cover the tag map and kvs.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_get_user_id_req extends Message<qd_get_user_id_req> {

  public static final ProtoAdapter<qd_get_user_id_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_user_id_req.class);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "qd.protocol.messages.qd_kv#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<qd_kv> kvs;

  public qd_get_user_id_req(List<qd_kv> kvs) {
    this(kvs, TagMap.EMPTY);
  }

  public qd_get_user_id_req(List<qd_kv> kvs, TagMap tags) {
    super(tags);
    this.kvs = immutableCopyOf(kvs);
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_get_user_id_req)) return false;
    qd_get_user_id_req o = (qd_get_user_id_req) other;
    return equals(tagMap(), o.tagMap())
        && equals(kvs, o.kvs);
  }

  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // The hash is tagHash*37 plus the list hash, or plus 1 when kvs is null; a tag hash of 4
      // with a list hash of 9 gives 157.
      result = result * 37 + (kvs != null ? kvs.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_get_user_id_req, Builder> {
    public List<qd_kv> kvs;

    public Builder() {
      kvs = newMutableList();
    }

    public Builder(qd_get_user_id_req message) {
      super(message);
      // Returning early on null leaves kvs null rather than an empty list.
      if (message == null) return;
      this.kvs = copyOf(message.kvs);
    }

    public Builder kvs(List<qd_kv> kvs) {
      checkElementsNotNull(kvs);
      this.kvs = kvs;
      return this;
    }

    @Override public qd_get_user_id_req build() {
      return new qd_get_user_id_req(kvs, buildTagMap());
    }
  }
}
