/*
 * Holds the reply to a delete-buddy request as a Wire protobuf message with one required unsigned
 * result code. The constructors set it directly. The nested Builder gathers it and build() refuses
 * to proceed while it is unset. The static ADAPTER encodes and decodes the message. Equality and
 * the cached hash both include the tag map alongside the result.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_delete_buddy_res extends Message<qd_delete_buddy_res> {

  public static final ProtoAdapter<qd_delete_buddy_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_delete_buddy_res.class);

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

  public qd_delete_buddy_res(Integer qd_result) {
    this(qd_result, TagMap.EMPTY);
  }

  public qd_delete_buddy_res(Integer qd_result, TagMap tagMap) {
    super(tagMap);
    this.qd_result = qd_result;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_delete_buddy_res)) return false;
    qd_delete_buddy_res o = (qd_delete_buddy_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(qd_result, o.qd_result);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // 0 doubles as the "not computed" mark. A tag map hash h with qd_result 3 caches h*37+3.
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (qd_result != null ? qd_result.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_delete_buddy_res, Builder> {
    public Integer qd_result;

    public Builder() {
    }

    public Builder(qd_delete_buddy_res message) {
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
    public qd_delete_buddy_res build() {
      // DEFAULT_QD_RESULT is not filled in here, so a builder whose qd_result was never set fails
      // instead of producing a result of 0.
      if (qd_result == null) {
        throw missingRequiredFields(qd_result, "qd_result");
      }
      return new qd_delete_buddy_res(qd_result, buildTagMap());
    }
  }
}
