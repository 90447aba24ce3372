/*
 * Answers a user update with one required unsigned 32-bit code named qd_result, as an immutable
 * Wire message built through its Builder.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_update_user_res extends Message<qd_update_user_res> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<qd_update_user_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_update_user_res.class);

  public static final Integer DEFAULT_QD_RESULT = 0;

  /**
   * Read as UINT32 into a signed Integer, so a code of 3000000000 on the wire shows up here as
   * -1294967296.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Integer qd_result;

  public qd_update_user_res(Integer qd_result) {
    this(qd_result, TagMap.EMPTY);
  }

  public qd_update_user_res(Integer qd_result, TagMap tagMap) {
    super(tagMap);
    this.qd_result = qd_result;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_update_user_res)) return false;
    qd_update_user_res o = (qd_update_user_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(qd_result, o.qd_result);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // Each field multiplies the running total by 37 before adding its own hash; for qd_result 5
      // the step is h * 37 + 5, since Integer.hashCode is the value itself.
      result = result * 37 + (qd_result != null ? qd_result.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_update_user_res, Builder> {
    public Integer qd_result;

    public Builder() {
    }

    public Builder(qd_update_user_res message) {
      super(message);
      // A null message leaves qd_result unset, so build() would then throw.
      if (message != null) this.qd_result = message.qd_result;
    }

    public Builder qd_result(Integer qd_result) {
      this.qd_result = qd_result;
      return this;
    }

    @Override
    public qd_update_user_res build() {
      // Null is the only rejected value; any code, including 0, passes.
      if (qd_result == null) {
        throw missingRequiredFields(qd_result, "qd_result");
      }
      return new qd_update_user_res(qd_result, buildTagMap());
    }
  }
}
