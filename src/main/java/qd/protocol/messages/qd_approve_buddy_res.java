/*
 * Holds the reply to an approve-buddy exchange as an immutable Wire protobuf message with one
 * required unsigned field, the QD result code. Instances come from the constructors or from the
 * nested Builder, whose build() will not produce a message without a result. The static ADAPTER
 * encodes and decodes the message. equals and hashCode both take the tag map into account, and the
 * hash is kept in the inherited hashCode field after it is first computed.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_approve_buddy_res extends Message<qd_approve_buddy_res> {

  public static final ProtoAdapter<qd_approve_buddy_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_approve_buddy_res.class);

  private static final long serialVersionUID = 0L;
  
  public static final Integer DEFAULT_QD_RESULT = 0;

  /**
   * QD部分处理结果
   * QD自定义
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Integer qd_result;

  public qd_approve_buddy_res(Integer qd_result) {
    this(qd_result, TagMap.EMPTY);
  }

  public qd_approve_buddy_res(Integer qd_result, TagMap tagMap) {
    super(tagMap);
    this.qd_result = qd_result;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_approve_buddy_res)) return false;
    qd_approve_buddy_res o = (qd_approve_buddy_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(qd_result, o.qd_result);
  }

  @Override
  public int hashCode() {
    // A stored 0 means not yet computed; for example a tag map hash h and qd_result 5 give h*37+5,
    // which later calls then return directly.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (qd_result != null ? qd_result.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_approve_buddy_res, Builder> {
    public Integer qd_result;

    public Builder() {
    }

    public Builder(qd_approve_buddy_res message) {
      super(message);
      if (message == null) return;
      this.qd_result = message.qd_result;
    }

    /**
     * QD部分处理结果
     * QD自定义
     */
    public Builder qd_result(Integer qd_result) {
      this.qd_result = qd_result;
      return this;
    }

    @Override
    public qd_approve_buddy_res build() {
      if (qd_result == null) {
        throw missingRequiredFields(qd_result, "qd_result");
      }
      return new qd_approve_buddy_res(qd_result, buildTagMap());
    }
  }
}
