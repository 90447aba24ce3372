/*
 * Holds the reply to a delete-dislike request as a Wire protobuf message with one required
 * unsigned result code. The nested Builder collects the value and build() rejects an unset result.
 * The static ADAPTER encodes and decodes the message. equals compares the tag map and the result,
 * and hashCode computes once from both, then reuses the stored value.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_delete_dislike_res extends Message<qd_delete_dislike_res> {

  public static final ProtoAdapter<qd_delete_dislike_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_delete_dislike_res.class);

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

  public qd_delete_dislike_res(Integer qd_result) {
    this(qd_result, TagMap.EMPTY);
  }

  public qd_delete_dislike_res(Integer qd_result, TagMap tagMap) {
    super(tagMap);
    this.qd_result = qd_result;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_delete_dislike_res)) return false;
    qd_delete_dislike_res o = (qd_delete_dislike_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(qd_result, o.qd_result);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // For example, tag map hash h and qd_result 1 give h*37+1. A null result adds 0.
      result = result * 37 + (qd_result != null ? qd_result.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_delete_dislike_res, Builder> {
    public Integer qd_result;

    public Builder() {
    }

    public Builder(qd_delete_dislike_res message) {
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
    public qd_delete_dislike_res build() {
      // The declared default of 0 is never used as a fallback here, so an unset result causes
      // build() to throw instead of producing a message.
      if (qd_result == null) {
        throw missingRequiredFields(qd_result, "qd_result");
      }
      return new qd_delete_dislike_res(qd_result, buildTagMap());
    }
  }
}
