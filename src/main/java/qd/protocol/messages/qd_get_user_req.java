/*
 * Carries a request for one user's information: the target user's jid, a list of key/value
 * attributes and a numeric visit cause, encoded as protobuf fields 1 to 3 by the reflective
 * ADAPTER. Messages are immutable and are made either through a constructor or by filling a
 * Builder and calling build(), which passes the builder's tag map along. No field is marked
 * required, so build() never rejects a request. equals and hashCode cover the tag map plus all
 * three fields, and the hash is cached after its first nonzero result.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

// 获取用户信息
public final class qd_get_user_req extends Message<qd_get_user_req> {
  public static final ProtoAdapter<qd_get_user_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_user_req.class);

  /**
   * The constructor does not apply these defaults; an absent field stays null, so readers must
   * substitute the constant themselves.
   */
  public static final String DEFAULT_USER_JID = "";

  public static final Integer DEFAULT_VISIT_CAUSE = 0;
  
  // 目标用户
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_jid;
  
  // 属性列表
  @WireField(
      tag = 2,
      adapter = "qd.protocol.messages.qd_kv#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<qd_kv> user_attributes;
  
  // 请求原因
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer visit_cause;
  
  private static final long serialVersionUID = 0L;
  
  public qd_get_user_req(String user_jid, List<qd_kv> user_attributes, Integer visit_cause) {
    this(user_jid, user_attributes, visit_cause, TagMap.EMPTY);
  }
  
  public qd_get_user_req(String user_jid, List<qd_kv> user_attributes, Integer visit_cause,
      TagMap tagMap) {
    super(tagMap);
    this.user_jid = user_jid;
    // Only the list goes through immutableCopyOf; the two scalar fields are stored exactly as
    // given, null included.
    this.user_attributes = immutableCopyOf(user_attributes);
    this.visit_cause = visit_cause;
  }
  
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_get_user_req)) return false;
    qd_get_user_req o = (qd_get_user_req) other;
    return equals(tagMap(), o.tagMap())
        && equals(user_jid, o.user_jid)
        && equals(user_attributes, o.user_attributes)
        && equals(visit_cause, o.visit_cause);
  }
  
  @Override
  public int hashCode() {
    // hashCode is a cached field inherited from Message where 0 means not yet computed; a message
    // whose hash really is 0 is simply recomputed on each call, which gives the same answer
    // because every field is final.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (user_jid != null ? user_jid.hashCode() : 0);
      // A null list adds 1 while null scalars add 0; an empty list also hashes to 1 under the List
      // contract, so both cases feed the same number here.
      result = result * 37 + (user_attributes != null ? user_attributes.hashCode() : 1);
      result = result * 37 + (visit_cause != null ? visit_cause.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
  
  public static final class Builder extends Message.Builder<qd_get_user_req, Builder> {
    public String user_jid;
    
    public List<qd_kv> user_attributes;
    
    public Integer visit_cause;
    
    public Builder() {
      // Starting from an empty mutable list lets callers append attributes directly, and build()
      // receives an empty list rather than null when attributes are never set.
      user_attributes = newMutableList();
    }
    
    public Builder(qd_get_user_req message) {
      super(message);
      if (message == null) return;
      this.user_jid = message.user_jid;
      this.user_attributes = copyOf(message.user_attributes);
      this.visit_cause = message.visit_cause;
    }
    
    public Builder user_jid(String user_jid) {
      this.user_jid = user_jid;
      return this;
    }
    
    public Builder user_attributes(List<qd_kv> user_attributes) {
      // Rejects a list with any null element up front; the list itself is stored as passed, not
      // copied, until build() runs.
      checkElementsNotNull(user_attributes);
      this.user_attributes = user_attributes;
      return this;
    }
    
    public Builder visit_cause(Integer visit_cause) {
      this.visit_cause = visit_cause;
      return this;
    }
    
    @Override
    public qd_get_user_req build() {
      // No required-field check is made, since every field of this request is optional.
      return new qd_get_user_req(user_jid, user_attributes, visit_cause, buildTagMap());
    }
  }
}
