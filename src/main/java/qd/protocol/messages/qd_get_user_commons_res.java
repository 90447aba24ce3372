/*
 * Response message with a required uint32 result at tag 1 and repeated qd_user_common entries at
 * tag 2. Builder gathers both, and build refuses to proceed when result is null; the check lives
 * only in build, not in the constructors. equals and the cached hashCode cover the tag map, result
 * and users.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_get_user_commons_res extends Message<qd_get_user_commons_res> {

  public static final ProtoAdapter<qd_get_user_commons_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_user_commons_res.class);

  /**
   * build does not fall back to this 0 when result is unset; it throws instead.
   */
  public static final Integer DEFAULT_RESULT = 0;

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer result;

  @WireField(
      tag = 2,
      adapter = "qd.protocol.messages.qd_user_common#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<qd_user_common> users;

  public qd_get_user_commons_res(Integer result, List<qd_user_common> users) {
    this(result, users, TagMap.EMPTY);
  }

  public qd_get_user_commons_res(Integer result, List<qd_user_common> users, TagMap tags) {
    super(tags);
    this.result = result;
    this.users = immutableCopyOf(users);
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_get_user_commons_res)) return false;
    qd_get_user_commons_res o = (qd_get_user_commons_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(result, o.result)
        && equals(users, o.users);
  }

  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // this.result is needed because the local result holds the running hash; for example, tag
      // map hash 1, result 2 and users hash 3 give (1*37+2)*37+3 = 1446.
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      result = result * 37 + (users != null ? users.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_get_user_commons_res, Builder> {
    public Integer result;

    public List<qd_user_common> users;

    public Builder() {
      users = newMutableList();
    }

    public Builder(qd_get_user_commons_res message) {
      super(message);
      if (message == null) return;
      // Fields are copied only when a message is given; from null, the builder's users stays null.
      this.result = message.result;
      this.users = copyOf(message.users);
    }

    public Builder result(Integer result) {
      this.result = result;
      return this;
    }

    public Builder users(List<qd_user_common> users) {
      // The list reference is kept as passed, so later changes the caller makes to it before build
      // show up in this builder.
      checkElementsNotNull(users);
      this.users = users;
      return this;
    }

    @Override public qd_get_user_commons_res build() {
      if (result == null) {
        throw missingRequiredFields(result, "result");
      }
      return new qd_get_user_commons_res(result, users, buildTagMap());
    }
  }
}
