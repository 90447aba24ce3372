/*
 * Response message with a required uint32 result (tag 1), repeated qd_service_envelope entries
 * (tag 2) and an optional uint32 timestamp (tag 3). Builder collects the three values, and build
 * rejects a missing result before calling the four-argument constructor, while timestamp may stay
 * null. equals and the cached hashCode cover the tag map and all three fields in declaration
 * order.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_get_service_messages_res extends Message<qd_get_service_messages_res> {

  public static final ProtoAdapter<qd_get_service_messages_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_service_messages_res.class);

  public static final Integer DEFAULT_RESULT = 0;

  public static final Integer DEFAULT_TIMESTAMP = 0;

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer result;

  @WireField(
      tag = 2,
      adapter = "qd.protocol.messages.qd_service_envelope#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<qd_service_envelope> service_envelopes;

  /**
   * With no label the field is optional: a null timestamp is kept as null, and build does not
   * substitute DEFAULT_TIMESTAMP.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer timestamp;

  public qd_get_service_messages_res(Integer result, List<qd_service_envelope> service_envelopes, Integer timestamp) {
    this(result, service_envelopes, timestamp, TagMap.EMPTY);
  }

  public qd_get_service_messages_res(Integer result, List<qd_service_envelope> service_envelopes, Integer timestamp, TagMap tags) {
    super(tags);
    this.result = result;
    this.service_envelopes = immutableCopyOf(service_envelopes);
    this.timestamp = timestamp;
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_get_service_messages_res)) return false;
    qd_get_service_messages_res o = (qd_get_service_messages_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(result, o.result)
        && equals(service_envelopes, o.service_envelopes)
        && equals(timestamp, o.timestamp);
  }

  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // The local variable named result shadows the field, hence the this. prefix; dropping it
      // would hash the running total instead of the field.
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      result = result * 37 + (service_envelopes != null ? service_envelopes.hashCode() : 1);
      // Worked example: tag map hash 0, result 1, envelope list hash 2 and a null timestamp give
      // ((0*37+1)*37+2)*37+0 = 1443.
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_get_service_messages_res, Builder> {
    public Integer result;

    public List<qd_service_envelope> service_envelopes;

    public Integer timestamp;

    public Builder() {
      service_envelopes = newMutableList();
    }

    public Builder(qd_get_service_messages_res message) {
      super(message);
      // With a null message the builder keeps null for all three fields, including the list that
      // the no-argument constructor would have created.
      if (message == null) return;
      this.result = message.result;
      this.service_envelopes = copyOf(message.service_envelopes);
      this.timestamp = message.timestamp;
    }

    public Builder result(Integer result) {
      this.result = result;
      return this;
    }

    public Builder service_envelopes(List<qd_service_envelope> service_envelopes) {
      checkElementsNotNull(service_envelopes);
      this.service_envelopes = service_envelopes;
      return this;
    }

    public Builder timestamp(Integer timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    @Override public qd_get_service_messages_res build() {
      // result is the only field checked; an empty envelope list and a null timestamp both pass.
      if (result == null) {
        throw missingRequiredFields(result, "result");
      }
      return new qd_get_service_messages_res(result, service_envelopes, timestamp, buildTagMap());
    }
  }
}
