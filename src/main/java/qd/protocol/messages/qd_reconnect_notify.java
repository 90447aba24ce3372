/*
 * Carries a dispatcher address as a string host plus an unsigned 32-bit port, both optional, in an
 * immutable Wire message. The class only holds and compares the two values: it does not check that
 * the host parses or that the port fits a network port's range, and either may be null, so any
 * such check falls to whoever reads the message. Construction goes through the constructors or the
 * Builder.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_reconnect_notify extends Message<qd_reconnect_notify> {

  public static final ProtoAdapter<qd_reconnect_notify> ADAPTER = ProtoAdapter.newMessageAdapter(qd_reconnect_notify.class);

  private static final long serialVersionUID = 0L;

  /**
   * Not applied by the constructors or build(); unset fields remain null.
   */
  public static final String DEFAULT_DISPATCHER_IP = "";

  public static final Integer DEFAULT_DISPATCHER_PORT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String dispatcher_ip;

  /**
   * uint32 allows up to 4294967295 in the encoding, far past the 65535 limit of a network port,
   * and values above 2147483647 read as negative in this Integer.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer dispatcher_port;

  public qd_reconnect_notify(String dispatcher_ip, Integer dispatcher_port) {
    this(dispatcher_ip, dispatcher_port, TagMap.EMPTY);
  }

  public qd_reconnect_notify(String dispatcher_ip, Integer dispatcher_port, TagMap tag_map) {
    super(tag_map);
    this.dispatcher_ip = dispatcher_ip;
    this.dispatcher_port = dispatcher_port;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_reconnect_notify)) return false;
    qd_reconnect_notify o = (qd_reconnect_notify) other;
    return equals(tagMap(), o.tagMap())
        && equals(dispatcher_ip, o.dispatcher_ip)
        && equals(dispatcher_port, o.dispatcher_port);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (dispatcher_ip != null ? dispatcher_ip.hashCode() : 0);
      // A null port adds 0 and a present one adds its int value, so port 8080 after a running
      // value r gives r*37 + 8080.
      result = result * 37 + (dispatcher_port != null ? dispatcher_port.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_reconnect_notify, Builder> {
    public String dispatcher_ip;

    public Integer dispatcher_port;

    public Builder() {
    }

    /**
     * Copies both fields so a message can be altered and rebuilt; a null message leaves both null.
     */
    public Builder(qd_reconnect_notify message) {
      super(message);
      if (message == null) return;
      this.dispatcher_ip = message.dispatcher_ip;
      this.dispatcher_port = message.dispatcher_port;
    }

    public Builder dispatcher_ip(String dispatcher_ip) {
      this.dispatcher_ip = dispatcher_ip;
      return this;
    }

    public Builder dispatcher_port(Integer dispatcher_port) {
      this.dispatcher_port = dispatcher_port;
      return this;
    }

    @Override
    public qd_reconnect_notify build() {
      // No validation: an empty Builder yields a message with both fields null.
      return new qd_reconnect_notify(dispatcher_ip, dispatcher_port, buildTagMap());
    }
  }
}
