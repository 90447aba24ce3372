/*
 * Carries a request to change a user's password as two required strings, old and new, in an
 * immutable Wire protobuf message. Instances are usually made through the nested Builder, whose
 * build() refuses to produce a message unless both strings are set. ADAPTER encodes and decodes
 * the message from the tagged fields. Unknown fields read from the wire travel in the tag map and
 * take part in equality and hashing.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_update_user_password_req extends Message<qd_update_user_password_req> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<qd_update_user_password_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_update_user_password_req.class);

  public static final String DEFAULT_OLD_PASSWORD = "";

  public static final String DEFAULT_NEW_PASSWORD = "";

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final String old_password;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final String new_password;

  public qd_update_user_password_req(String old_password, String new_password) {
    this(old_password, new_password, TagMap.EMPTY);
  }

  public qd_update_user_password_req(String old_password, String new_password, TagMap tagMap) {
    super(tagMap);
    this.old_password = old_password;
    this.new_password = new_password;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_update_user_password_req)) return false;
    qd_update_user_password_req o = (qd_update_user_password_req) other;
    // Unknown fields count too, so two requests with the same passwords but different extra tags
    // are not equal.
    return equals(tagMap(), o.tagMap())
        && equals(old_password, o.old_password)
        && equals(new_password, o.new_password);
  }

  @Override
  public int hashCode() {
    // A cached 0 means not yet computed, so a request whose real hash is 0 is recomputed on each
    // call.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (old_password != null ? old_password.hashCode() : 0);
      result = result * 37 + (new_password != null ? new_password.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_update_user_password_req, Builder> {
    public String old_password;

    public String new_password;

    public Builder() {
    }

    public Builder(qd_update_user_password_req message) {
      super(message);
      if (message != null) {
        this.old_password = message.old_password;
        this.new_password = message.new_password;
      }
    }

    public Builder old_password(String old_password) {
      this.old_password = old_password;
      return this;
    }

    public Builder new_password(String new_password) {
      this.new_password = new_password;
      return this;
    }

    @Override
    public qd_update_user_password_req build() {
      // Both fields are required, so either one being null throws before construction, while an
      // empty string passes.
      if (old_password == null
          || new_password == null) {
        throw missingRequiredFields(old_password, "old_password",
            new_password, "new_password");
      }
      return new qd_update_user_password_req(old_password, new_password, buildTagMap());
    }
  }
}
