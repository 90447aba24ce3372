/*
 * Answers a password change with one required unsigned 32-bit result code, as an immutable Wire
 * message with a Builder that insists the code is present.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_update_user_password_res extends Message<qd_update_user_password_res> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<qd_update_user_password_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_update_user_password_res.class);

  public static final Integer DEFAULT_RESULT = 0;

  /**
   * UINT32 is held in a signed Integer, so codes above 2147483647 read back negative; for example,
   * 4294967295 becomes -1.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Integer result;

  public qd_update_user_password_res(Integer result) {
    this(result, TagMap.EMPTY);
  }

  public qd_update_user_password_res(Integer result, TagMap tagMap) {
    super(tagMap);
    this.result = result;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_update_user_password_res)) return false;
    qd_update_user_password_res o = (qd_update_user_password_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(result, o.result);
  }

  @Override
  public int hashCode() {
    int result = this.hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // this.result names the field because the local variable result shadows it; mixing them up
      // would hash the running total instead of the code.
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_update_user_password_res, Builder> {
    public Integer result;

    public Builder() {
    }

    public Builder(qd_update_user_password_res message) {
      super(message);
      if (message != null) {
        this.result = message.result;
      }
    }

    public Builder result(Integer result) {
      this.result = result;
      return this;
    }

    @Override
    public qd_update_user_password_res build() {
      // A zero code is allowed; only a missing code throws, and the error names the field
      // "result".
      if (result == null) {
        throw missingRequiredFields(result, "result");
      }
      return new qd_update_user_password_res(result, buildTagMap());
    }
  }
}
