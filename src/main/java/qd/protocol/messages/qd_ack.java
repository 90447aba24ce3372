/*
 * Immutable protocol buffer message holding one required unsigned result code under tag 1. The
 * nested Builder's build refuses to produce one while qd_result is null, while the constructors
 * accept null; equals and hashCode cover the code together with the tag map.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_ack extends Message<qd_ack> {

  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<qd_ack> ADAPTER = ProtoAdapter.newMessageAdapter(qd_ack .class);

  /**
   * Not applied by the constructors or build. The unsigned code is held in a signed Integer, so
   * values of 2^31 or more read back as negative.
   */
  public static final Integer DEFAULT_QD_RESULT = 0;

  /**
   * qd层消息响应结果
   */
  @WireField(
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    label = WireField.Label.REQUIRED,
    tag = 1
  )
  public final Integer qd_result;

  public qd_ack(Integer qd_result) {
    this(qd_result, TagMap.EMPTY);
  }

  public qd_ack(Integer qd_result, TagMap tag_map) {
    super(tag_map);
    this.qd_result = qd_result;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_ack)) return false;
    qd_ack o = (qd_ack) other;
    // Equality requires both the tag maps and the result codes to match.
    return equals(tagMap(), o.tagMap())
    && equals(qd_result, o.qd_result);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // With tag map hash h and qd_result 7 the cached value is h*37+7; if the sum is 0 it is
    // recomputed on each call.
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (qd_result != null ? qd_result.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_ack, qd_ack.Builder> {

    public Integer qd_result;

    public Builder() {
    }

    public Builder(qd_ack message) {
      super(message);
      if (message == null) return;
      this.qd_result = message.qd_result;
    }

    public Builder qd_result(Integer qd_result) {
      this.qd_result = qd_result;
      return this;
    }

    @Override
    public qd_ack build() {
      // A missing qd_result makes missingRequiredFields supply the exception naming it, and no
      // message is built.
      if (qd_result == null) {
        throw missingRequiredFields(qd_result, "qd_result");
      }
      return new qd_ack(qd_result, buildTagMap());
    }
  }
}
