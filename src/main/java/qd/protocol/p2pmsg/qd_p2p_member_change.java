/*
 * Defines an immutable Wire protobuf message that describes a change to a member list. It pairs a
 * required unsigned change type with a repeated list of qd_p2p_user_info entries, and the mailer
 * message carries it as tag 5. The nested Builder collects the fields and refuses to build without
 * a type. equals and a cached hashCode include the unknown-field tag map.
 */
package qd.protocol.p2pmsg;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

/** member list changes */
public final class qd_p2p_member_change extends Message<qd_p2p_member_change> {

  /**
   * Encoding follows the tags: 1 for type and 2 for each user, with each user written through
   * qd_p2p_user_info.ADAPTER.
   */
  public static final ProtoAdapter<qd_p2p_member_change> ADAPTER = ProtoAdapter.newMessageAdapter(qd_p2p_member_change.class);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_TYPE = 0;

  /** change type */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Integer type;

  /** changed users */
  @WireField(
      adapter = "qd.protocol.p2pmsg.qd_p2p_user_info#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 2
  )
  public final List<qd_p2p_user_info> users;

  /**
   * Neither constructor checks type or users for null; that check exists only in Builder.build.
   */
  public qd_p2p_member_change(Integer type, List<qd_p2p_user_info> users) {
    this(type, users, TagMap.EMPTY);
  }

  public qd_p2p_member_change(Integer type, List<qd_p2p_user_info> users, TagMap tagMap) {
    super(tagMap);
    this.type = type;
    this.users = immutableCopyOf(users);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_p2p_member_change)) return false;
    qd_p2p_member_change o = (qd_p2p_member_change) other;
    return equals(tagMap(), o.tagMap())
        && equals(type, o.type)
        && equals(users, o.users);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      // With a tag-map hash t, type 2 and an empty users list (list hash 1), the result is
      // (t*37+2)*37+1.
      result = result * 37 + (users != null ? users.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_p2p_member_change, Builder> {

    public Integer type;

    public List<qd_p2p_user_info> users;

    public Builder() {
      // The empty starting list lets users be appended through the public field without calling
      // the setter.
      users = newMutableList();
    }

    public Builder(qd_p2p_member_change message) {
      super(message);
      if (message == null) return;
      this.type = message.type;
      this.users = copyOf(message.users);
    }

    /** change type */
    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    /** changed users */
    public Builder users(List<qd_p2p_user_info> users) {
      // A list containing a null user is rejected; the accepted list is stored by reference, not
      // copied.
      checkElementsNotNull(users);
      this.users = users;
      return this;
    }

    @Override
    public qd_p2p_member_change build() {
      // Only type is enforced, so a change with no users at all builds successfully.
      if (type == null) {
        throw missingRequiredFields(type, "type");
      }
      return new qd_p2p_member_change(type, users, buildTagMap());
    }
  }
}
