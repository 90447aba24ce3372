/*
 * Bundles three optional nested notifications, one per tag, into an immutable Wire message, each
 * part encoded by the ADAPTER of the nested type named in its @WireField. Nothing here limits how
 * many of the three are set, so any combination, including none, can be built and a receiver has
 * to check each for null. equals and hashCode recurse into the nested messages' own equals and
 * hashCode.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_notify extends Message<qd_notify> {

  public static final ProtoAdapter<qd_notify> ADAPTER = ProtoAdapter.newMessageAdapter(qd_notify.class);

  private static final long serialVersionUID = 0L;

  /**
   * The adapter string is resolved reflectively to the static ADAPTER field of the named class, so
   * renaming or moving that class breaks encoding of this field.
   */
  @WireField(
      tag = 1,
      adapter = "qd.protocol.messages.qd_message_notify#ADAPTER"
  )
  public final qd_message_notify message_notify;

  @WireField(
      tag = 2,
      adapter = "qd.protocol.messages.qd_relogin_notify#ADAPTER"
  )
  public final qd_relogin_notify relogin_notify;

  @WireField(
      tag = 3,
      adapter = "qd.protocol.messages.qd_reconnect_notify#ADAPTER"
  )
  public final qd_reconnect_notify reconnect_notify;

  public qd_notify(qd_message_notify message_notify, qd_relogin_notify relogin_notify,
      qd_reconnect_notify reconnect_notify) {
    this(message_notify, relogin_notify, reconnect_notify, TagMap.EMPTY);
  }

  public qd_notify(qd_message_notify message_notify, qd_relogin_notify relogin_notify,
      qd_reconnect_notify reconnect_notify, TagMap tag_map) {
    super(tag_map);
    this.message_notify = message_notify;
    this.relogin_notify = relogin_notify;
    this.reconnect_notify = reconnect_notify;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_notify)) return false;
    qd_notify o = (qd_notify) other;
    // Comparison is by value: two notifies are equal when their nested messages are equal by their
    // own equals, not when they are the same objects.
    return equals(tagMap(), o.tagMap())
        && equals(message_notify, o.message_notify)
        && equals(relogin_notify, o.relogin_notify)
        && equals(reconnect_notify, o.reconnect_notify);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // A null nested message adds 0 and a present one adds its own hash, so the first call here
      // may compute up to three nested hashes.
      result = result * 37 + (message_notify != null ? message_notify.hashCode() : 0);
      result = result * 37 + (relogin_notify != null ? relogin_notify.hashCode() : 0);
      result = result * 37 + (reconnect_notify != null ? reconnect_notify.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_notify, Builder> {
    public qd_message_notify message_notify;

    public qd_relogin_notify relogin_notify;

    public qd_reconnect_notify reconnect_notify;

    public Builder() {
    }

    /**
     * Nested messages are shared with the source message by reference rather than copied.
     */
    public Builder(qd_notify message) {
      super(message);
      if (message == null) return;
      this.message_notify = message.message_notify;
      this.relogin_notify = message.relogin_notify;
      this.reconnect_notify = message.reconnect_notify;
    }

    public Builder message_notify(qd_message_notify message_notify) {
      this.message_notify = message_notify;
      return this;
    }

    public Builder relogin_notify(qd_relogin_notify relogin_notify) {
      this.relogin_notify = relogin_notify;
      return this;
    }

    public Builder reconnect_notify(qd_reconnect_notify reconnect_notify) {
      this.reconnect_notify = reconnect_notify;
      return this;
    }

    @Override
    public qd_notify build() {
      // No field is required, so an empty Builder builds a notify whose three nested messages are
      // all null.
      return new qd_notify(message_notify, relogin_notify, reconnect_notify, buildTagMap());
    }
  }
}
