/*
 * Models a reply that pairs a required uint32 result code with a repeated list of qd_user records,
 * each element handled by qd_user's own ADAPTER. The reflective ADAPTER maps tags 1 and 2 onto
 * these fields. Builder gathers values before build() enforces that result is present. Equality
 * compares the tag map, result and list, and hashCode memoizes a value derived from the same
 * three.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_get_user_list_res extends Message<qd_get_user_list_res> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<qd_get_user_list_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_user_list_res.class);

  /**
   * Zero constant tied to result; build() still throws on a null result instead of falling back to
   * it.
   */
  public static final Integer DEFAULT_RESULT = 0;

  /**
   * A uint32 travels in a Java Integer, so wire values above 2147483647 read back negative; for
   * example, 4294967295 becomes -1.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Integer result;

  @WireField(
      adapter = "qd.protocol.messages.qd_user#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 2
  )
  public final List<qd_user> user_list;

  public qd_get_user_list_res(Integer result, List<qd_user> user_list) {
    this(result, user_list, TagMap.EMPTY);
  }

  public qd_get_user_list_res(Integer result, List<qd_user> user_list, TagMap tagMap) {
    super(tagMap);
    this.result = result;
    this.user_list = immutableCopyOf(user_list);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof qd_get_user_list_res)) return false;
    qd_get_user_list_res other = (qd_get_user_list_res) o;
    return equals(tagMap(), other.tagMap())
        && equals(result, other.result)
        && equals(user_list, other.user_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // A null result adds 0 and a null list adds 1. With a tag map hash of h, result 2 and one
      // user whose hash is u, the list hashes to 31+u, giving (h*37+2)*37+(31+u).
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      result = result * 37 + (user_list != null ? user_list.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_get_user_list_res, Builder> {
    public Integer result;

    public List<qd_user> user_list;

    public Builder() {
      // Only the list gets a starting value; result stays null until it is set, so build() on a
      // fresh Builder throws.
      user_list = newMutableList();
    }

    public Builder(qd_get_user_list_res message) {
      super(message);
      if (message == null) return;
      this.result = message.result;
      this.user_list = copyOf(message.user_list);
    }

    public Builder result(Integer result) {
      this.result = result;
      return this;
    }

    public Builder user_list(List<qd_user> user_list) {
      checkElementsNotNull(user_list);
      this.user_list = user_list;
      return this;
    }

    @Override
    public qd_get_user_list_res build() {
      if (result == null) {
        // missingRequiredFields creates an exception naming result, and it is thrown before any
        // message object exists.
        throw missingRequiredFields(result, "result");
      }
      return new qd_get_user_list_res(result, user_list, buildTagMap());
    }
  }
}
