/*
 * Defines the immutable reply to an add-buddy request, holding one required unsigned 32-bit result
 * code under tag 1, plus a builder. The Wire adapter built from the annotations encodes and
 * decodes it, and build() refuses to produce a message without the code.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_add_buddy_res extends Message<qd_add_buddy_res> {
  public static final ProtoAdapter<qd_add_buddy_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_add_buddy_res.class);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_QD_RESULT = 0;

  /**
   * A uint32 travels in a Java Integer, so wire values above 2147483647 appear here as negative
   * numbers.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer qd_result;

  public qd_add_buddy_res(Integer qd_result) {
    this(qd_result, TagMap.EMPTY);
  }

  public qd_add_buddy_res(Integer qd_result, TagMap tagMap) {
    super(tagMap);
    this.qd_result = qd_result;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_add_buddy_res)) return false;
    qd_add_buddy_res o = (qd_add_buddy_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(qd_result, o.qd_result);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means the hash has not been computed; for tag-map hash h and result 5,
    // the stored hash is h*37+5.
    int result = super.hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (qd_result != null ? qd_result.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_add_buddy_res, Builder> {
    public Integer qd_result;

    public Builder() {
    }

    public Builder(qd_add_buddy_res message) {
      super(message);
      if (message == null) return;
      this.qd_result = message.qd_result;
    }

    public Builder qd_result(Integer qd_result) {
      this.qd_result = qd_result;
      return this;
    }

    @Override
    public qd_add_buddy_res build() {
      // The field is required on the wire, so building without it throws rather than emitting a
      // message the adapter would reject.
      if (qd_result == null) {
        throw missingRequiredFields(qd_result, "qd_result");
      }
      return new qd_add_buddy_res(qd_result, buildTagMap());
    }
  }
}
