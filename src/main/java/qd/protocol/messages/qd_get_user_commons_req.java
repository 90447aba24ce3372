/*
 * Request message carrying a repeated list of strings named jids at tag 1, encoded by the
 * annotation-driven ADAPTER. Builder holds a list that build hands, together with the tag map, to
 * the two-argument constructor; no field is required.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_get_user_commons_req extends Message<qd_get_user_commons_req> {

  public static final ProtoAdapter<qd_get_user_commons_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_user_commons_req.class);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> jids;

  public qd_get_user_commons_req(List<String> jids) {
    this(jids, TagMap.EMPTY);
  }

  public qd_get_user_commons_req(List<String> jids, TagMap tags) {
    super(tags);
    this.jids = immutableCopyOf(jids);
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_get_user_commons_req)) return false;
    qd_get_user_commons_req o = (qd_get_user_commons_req) other;
    // Messages are equal only when both tag maps match and the jid lists match element by element,
    // in order.
    return equals(tagMap(), o.tagMap())
        && equals(jids, o.jids);
  }

  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // A null list adds 1, the same amount a standard empty List contributes through its
      // hashCode, so both give tagHash*37+1.
      result = result * 37 + (jids != null ? jids.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_get_user_commons_req, Builder> {
    public List<String> jids;

    public Builder() {
      jids = newMutableList();
    }

    public Builder(qd_get_user_commons_req message) {
      super(message);
      if (message == null) return;
      this.jids = copyOf(message.jids);
    }

    public Builder jids(List<String> jids) {
      // If the null-element check throws, the assignment is skipped and the previous jids stay in
      // place.
      checkElementsNotNull(jids);
      this.jids = jids;
      return this;
    }

    @Override public qd_get_user_commons_req build() {
      return new qd_get_user_commons_req(jids, buildTagMap());
    }
  }
}
