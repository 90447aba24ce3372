/*
 * Wraps a batch of nested service messages in an immutable Wire message, together with a required
 * string reference and optional unsigned ids and counters. The list field needs the most care: the
 * constructor stores an immutable copy, a fresh Builder starts with an empty mutable list, copying
 * a message into a Builder gives a separate mutable copy, and the messages setter keeps the
 * caller's list as it is until build() copies it. refer_to is the only REQUIRED field and the only
 * check build() makes.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_service_envelope extends Message<qd_service_envelope> {

  public static final ProtoAdapter<qd_service_envelope> ADAPTER = ProtoAdapter.newMessageAdapter(qd_service_envelope.class);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_REFER_TO = "";

  /**
   * None of these defaults is applied here; unset optional fields stay null after build().
   */
  public static final Long DEFAULT_MESSAGE_ID = 0L;

  public static final Integer DEFAULT_MESSAGE_OFFSET = 0;

  public static final Long DEFAULT_LAST_MESSAGE_ID = 0L;

  public static final Integer DEFAULT_UNREAD_MESSAGE_COUNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String refer_to;

  /**
   * uint64 in a signed Long: wire values above Long.MAX_VALUE read as negative, and the same holds
   * for last_message_id.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long message_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer message_offset;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long last_message_id;

  /**
   * REPEATED: each element is written as its own tag-5 entry in list order, and an empty list
   * writes nothing.
   */
  @WireField(
      tag = 5,
      adapter = "qd.protocol.messages.qd_service_message#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<qd_service_message> messages;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer unread_message_count;

  public qd_service_envelope(String refer_to, Long message_id, Integer message_offset,
      Long last_message_id, List<qd_service_message> messages, Integer unread_message_count) {
    this(refer_to, message_id, message_offset, last_message_id, messages, unread_message_count, TagMap.EMPTY);
  }

  public qd_service_envelope(String refer_to, Long message_id, Integer message_offset,
      Long last_message_id, List<qd_service_message> messages, Integer unread_message_count,
      TagMap tag_map) {
    super(tag_map);
    this.refer_to = refer_to;
    this.message_id = message_id;
    this.message_offset = message_offset;
    this.last_message_id = last_message_id;
    // Storing an immutable copy means later edits to the caller's or a Builder's list don't reach
    // this message, and readers cannot modify messages.
    this.messages = immutableCopyOf(messages);
    this.unread_message_count = unread_message_count;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_service_envelope)) return false;
    qd_service_envelope o = (qd_service_envelope) other;
    return equals(tagMap(), o.tagMap())
        && equals(refer_to, o.refer_to)
        && equals(message_id, o.message_id)
        && equals(message_offset, o.message_offset)
        && equals(last_message_id, o.last_message_id)
        && equals(messages, o.messages)
        && equals(unread_message_count, o.unread_message_count);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (refer_to != null ? refer_to.hashCode() : 0);
      result = result * 37 + (message_id != null ? message_id.hashCode() : 0);
      result = result * 37 + (message_offset != null ? message_offset.hashCode() : 0);
      result = result * 37 + (last_message_id != null ? last_message_id.hashCode() : 0);
      // Lists hash by content and order, so the same messages in a different order give a
      // different hash and also compare unequal.
      result = result * 37 + (messages != null ? messages.hashCode() : 1);
      result = result * 37 + (unread_message_count != null ? unread_message_count.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_service_envelope, Builder> {
    public String refer_to;

    public Long message_id;

    public Integer message_offset;

    public Long last_message_id;

    public List<qd_service_message> messages;

    public Integer unread_message_count;

    public Builder() {
      // Starting with an empty mutable list lets callers add to messages directly without a null
      // check.
      messages = newMutableList();
    }

    public Builder(qd_service_envelope message) {
      super(message);
      if (message == null) return;
      this.refer_to = message.refer_to;
      this.message_id = message.message_id;
      this.message_offset = message.message_offset;
      this.last_message_id = message.last_message_id;
      // copyOf gives this builder its own mutable list, so edits made through the builder leave
      // the source message's list untouched.
      this.messages = copyOf(message.messages);
      this.unread_message_count = message.unread_message_count;
    }

    public Builder refer_to(String refer_to) {
      this.refer_to = refer_to;
      return this;
    }

    public Builder message_id(Long message_id) {
      this.message_id = message_id;
      return this;
    }

    public Builder message_offset(Integer message_offset) {
      this.message_offset = message_offset;
      return this;
    }

    public Builder last_message_id(Long last_message_id) {
      this.last_message_id = last_message_id;
      return this;
    }

    /**
     * checkElementsNotNull rejects a list holding a null element before it is stored; the list
     * itself is kept by reference, so changes the caller makes to it before build() still appear
     * in the built message.
     */
    public Builder messages(List<qd_service_message> messages) {
      checkElementsNotNull(messages);
      this.messages = messages;
      return this;
    }

    public Builder unread_message_count(Integer unread_message_count) {
      this.unread_message_count = unread_message_count;
      return this;
    }

    @Override
    public qd_service_envelope build() {
      // Only refer_to is enforced; an envelope with no messages and every id and counter null is
      // still built.
      if (refer_to == null) {
        throw missingRequiredFields(refer_to, "refer_to");
      }
      return new qd_service_envelope(refer_to, message_id, message_offset, last_message_id, messages, unread_message_count, buildTagMap());
    }
  }
}
