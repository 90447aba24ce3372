/*
 * Holds one optional string under tag 1 in an immutable Wire message, built directly or through
 * its Builder; equals and hashCode also take the unknown-field map into account, so two instances
 * with the same string but different unknown fields differ.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_relogin_notify extends Message<qd_relogin_notify> {

  public static final ProtoAdapter<qd_relogin_notify> ADAPTER = ProtoAdapter.newMessageAdapter(qd_relogin_notify.class);

  private static final long serialVersionUID = 0L;

  /**
   * Not applied by this class; new_login_ip stays null when unset rather than taking this value.
   */
  public static final String DEFAULT_NEW_LOGIN_IP = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String new_login_ip;

  public qd_relogin_notify(String new_login_ip) {
    this(new_login_ip, TagMap.EMPTY);
  }

  public qd_relogin_notify(String new_login_ip, TagMap tag_map) {
    super(tag_map);
    this.new_login_ip = new_login_ip;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_relogin_notify)) return false;
    qd_relogin_notify o = (qd_relogin_notify) other;
    return equals(tagMap(), o.tagMap())
        && equals(new_login_ip, o.new_login_ip);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // With tag-map hash h, the result is h*37 plus the string's hash, or just h*37 when the
      // field is null.
      result = result * 37 + (new_login_ip != null ? new_login_ip.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_relogin_notify, Builder> {
    public String new_login_ip;

    public Builder() {
    }

    /**
     * A null message leaves new_login_ip null.
     */
    public Builder(qd_relogin_notify message) {
      super(message);
      if (message == null) return;
      this.new_login_ip = message.new_login_ip;
    }

    public Builder new_login_ip(String new_login_ip) {
      this.new_login_ip = new_login_ip;
      return this;
    }

    @Override
    public qd_relogin_notify build() {
      // Passes the base Builder's tag map into the message along with the string.
      return new qd_relogin_notify(new_login_ip, buildTagMap());
    }
  }
}
