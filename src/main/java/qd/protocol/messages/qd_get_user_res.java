/*
 * Carries the reply to a user-information request: a required numeric result code and the
 * key/value attributes the server returned, encoded as protobuf fields 1 and 2 via ADAPTER.
 * Messages are immutable and come either from a constructor or from Builder, whose build() insists
 * that qd_result is set. equals and hashCode combine the tag map with both fields, and the hash is
 * cached after its first nonzero value.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

// 获取用户信息
public final class qd_get_user_res extends Message<qd_get_user_res> {
  public static final ProtoAdapter<qd_get_user_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_user_res.class);

  /**
   * The constructor does not substitute this value, so an unset qd_result in a directly
   * constructed message stays null.
   */
  public static final Integer DEFAULT_QD_RESULT = 0;
  
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer qd_result;
  
  // 服务器返回用户属性列表
  @WireField(
      tag = 2,
      adapter = "qd.protocol.messages.qd_kv#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<qd_kv> user_attributes;
  
  private static final long serialVersionUID = 0L;
  
  public qd_get_user_res(Integer qd_result, List<qd_kv> user_attributes) {
    this(qd_result, user_attributes, TagMap.EMPTY);
  }
  
  /**
   * Unlike Builder.build(), this constructor does not check that the required qd_result is
   * non-null.
   */
  public qd_get_user_res(Integer qd_result, List<qd_kv> user_attributes, TagMap tagMap) {
    super(tagMap);
    this.qd_result = qd_result;
    this.user_attributes = immutableCopyOf(user_attributes);
  }
  
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_get_user_res)) return false;
    qd_get_user_res o = (qd_get_user_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(qd_result, o.qd_result)
        && equals(user_attributes, o.user_attributes);
  }
  
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (qd_result != null ? qd_result.hashCode() : 0);
      // With tag-map hash h, qd_result 0 and an empty list, the result is (h*37 + 0)*37 + 1,
      // because an empty list hashes to 1; a null list gives the same final term.
      result = result * 37 + (user_attributes != null ? user_attributes.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }
  
  public static final class Builder extends Message.Builder<qd_get_user_res, Builder> {
    public Integer qd_result;
    
    public List<qd_kv> user_attributes;
    
    public Builder() {
      // The builder starts with an empty mutable list, so attributes can be appended without a
      // null check.
      user_attributes = newMutableList();
    }
    
    public Builder(qd_get_user_res message) {
      super(message);
      if (message == null) return;
      this.qd_result = message.qd_result;
      this.user_attributes = copyOf(message.user_attributes);
    }
    
    public Builder qd_result(Integer qd_result) {
      this.qd_result = qd_result;
      return this;
    }
    
    public Builder user_attributes(List<qd_kv> user_attributes) {
      checkElementsNotNull(user_attributes);
      this.user_attributes = user_attributes;
      return this;
    }
    
    @Override
    public qd_get_user_res build() {
      // qd_result is the only required field; a builder without it throws here rather than
      // producing a message with no result code.
      if (qd_result == null) {
        throw missingRequiredFields(qd_result, "qd_result");
      }
      return new qd_get_user_res(qd_result, user_attributes, buildTagMap());
    }
  }
}
