/*
 * Defines the immutable reply to an add-dislike request, carrying a single required unsigned
 * 32-bit result code as tag 1, plus a builder for it. Instances come either from the Wire adapter
 * when decoding or from Builder.build(), which checks that the code is set.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_add_dislike_res extends Message<qd_add_dislike_res> {
  public static final ProtoAdapter<qd_add_dislike_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_add_dislike_res.class);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_QD_RESULT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer qd_result;

  public qd_add_dislike_res(Integer qd_result) {
    this(qd_result, TagMap.EMPTY);
  }

  /**
   * The tag map is stored by the base class, compared in equals and hashed first in hashCode, so
   * two replies with the same result but different extra tags are unequal.
   */
  public qd_add_dislike_res(Integer qd_result, TagMap tagMap) {
    super(tagMap);
    this.qd_result = qd_result;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_add_dislike_res)) return false;
    qd_add_dislike_res o = (qd_add_dislike_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(qd_result, o.qd_result);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (qd_result != null ? qd_result.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_add_dislike_res, Builder> {
    public Integer qd_result;

    public Builder() {
    }

    /**
     * Starts from an existing message's result; with a null message the builder stays empty, and
     * build() throws until qd_result is set.
     */
    public Builder(qd_add_dislike_res message) {
      super(message);
      if (message == null) return;
      this.qd_result = message.qd_result;
    }

    public Builder qd_result(Integer qd_result) {
      this.qd_result = qd_result;
      return this;
    }

    @Override
    public qd_add_dislike_res build() {
      if (qd_result == null) {
        throw missingRequiredFields(qd_result, "qd_result");
      }
      return new qd_add_dislike_res(qd_result, buildTagMap());
    }
  }
}
