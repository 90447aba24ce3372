/*
 * Holds a reply made of a required unsigned result code and a repeated list of qd_kv entries,
 * which the reflective ADAPTER encodes and decodes from the @WireField tags. Instances come either
 * straight from the constructors or from Builder, whose build() rejects a missing result. Equality
 * and hashing cover the tag map as well as both fields.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_get_user_id_res extends Message<qd_get_user_id_res> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<qd_get_user_id_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_user_id_res.class);

  public static final Integer DEFAULT_RESULT = 0;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Integer result;

  @WireField(
      adapter = "qd.protocol.messages.qd_kv#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 2
  )
  public final List<qd_kv> kvs;

  public qd_get_user_id_res(Integer result, List<qd_kv> kvs) {
    this(result, kvs, TagMap.EMPTY);
  }

  public qd_get_user_id_res(Integer result, List<qd_kv> kvs, TagMap tagMap) {
    super(tagMap);
    this.result = result;
    // The message keeps the result of immutableCopyOf rather than the caller's list reference.
    this.kvs = immutableCopyOf(kvs);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof qd_get_user_id_res)) return false;
    qd_get_user_id_res other = (qd_get_user_id_res) o;
    return equals(tagMap(), other.tagMap())
        && equals(result, other.result)
        && equals(kvs, other.kvs);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, where 0 means not yet computed; a null scalar
    // adds 0 and a null list adds 1. With a tag map hash of h, result 5 and an empty kvs (List
    // hash 1), the result is (h*37+5)*37+1.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      result = result * 37 + (kvs != null ? kvs.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_get_user_id_res, Builder> {
    public Integer result;

    public List<qd_kv> kvs;

    public Builder() {
      kvs = newMutableList();
    }

    public Builder(qd_get_user_id_res message) {
      super(message);
      // A null message leaves result and kvs null, unlike the no-argument constructor, which
      // starts kvs as an empty mutable list.
      if (message == null) return;
      this.result = message.result;
      this.kvs = copyOf(message.kvs);
    }

    public Builder result(Integer result) {
      this.result = result;
      return this;
    }

    public Builder kvs(List<qd_kv> kvs) {
      // Null elements are rejected here, but the list itself is kept as given, so the caller's
      // later edits show up until build() runs.
      checkElementsNotNull(kvs);
      this.kvs = kvs;
      return this;
    }

    @Override
    public qd_get_user_id_res build() {
      if (result == null) {
        throw missingRequiredFields(result, "result");
      }
      return new qd_get_user_id_res(result, kvs, buildTagMap());
    }
  }
}
