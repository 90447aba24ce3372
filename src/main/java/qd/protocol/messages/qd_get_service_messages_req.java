/*
 * Request message carrying a repeated list of qd_service_envelope entries at tag 1 and nothing
 * else. The nested Builder starts with a list from newMutableList, and its setter swaps in a
 * caller-supplied list after checking its elements for null. build then passes the list and tag
 * map to the constructor. build performs no required-field check, so a builder whose list is empty
 * still builds.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_get_service_messages_req extends Message<qd_get_service_messages_req> {

  public static final ProtoAdapter<qd_get_service_messages_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_service_messages_req.class);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "qd.protocol.messages.qd_service_envelope#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<qd_service_envelope> service_envelopes;

  public qd_get_service_messages_req(List<qd_service_envelope> service_envelopes) {
    this(service_envelopes, TagMap.EMPTY);
  }

  public qd_get_service_messages_req(List<qd_service_envelope> service_envelopes, TagMap tags) {
    super(tags);
    this.service_envelopes = immutableCopyOf(service_envelopes);
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_get_service_messages_req)) return false;
    qd_get_service_messages_req o = (qd_get_service_messages_req) other;
    // The tag maps are compared before the envelopes, so two messages with the same envelopes but
    // different tag maps are unequal.
    return equals(tagMap(), o.tagMap())
        && equals(service_envelopes, o.service_envelopes);
  }

  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // A null list contributes 1; with a tag map hash of 3 and an envelope list hash of 10, the
      // cached value is 3*37+10 = 121.
      result = result * 37 + (service_envelopes != null ? service_envelopes.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_get_service_messages_req, Builder> {
    public List<qd_service_envelope> service_envelopes;

    public Builder() {
      service_envelopes = newMutableList();
    }

    public Builder(qd_get_service_messages_req message) {
      super(message);
      if (message == null) return;
      this.service_envelopes = copyOf(message.service_envelopes);
    }

    public Builder service_envelopes(List<qd_service_envelope> service_envelopes) {
      checkElementsNotNull(service_envelopes);
      this.service_envelopes = service_envelopes;
      return this;
    }

    @Override public qd_get_service_messages_req build() {
      return new qd_get_service_messages_req(service_envelopes, buildTagMap());
    }
  }
}
