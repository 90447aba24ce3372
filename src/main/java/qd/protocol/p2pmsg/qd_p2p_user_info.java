/*
 * Defines an immutable Wire protobuf message for one user, and qd_p2p_member_change repeats it as
 * its users field. It holds required string jid, nickname and gender fields plus optional avatar
 * bytes and adress text. Values are set through the nested Builder, whose build demands the three
 * required strings, while the constructors accept anything. equals and a cached hashCode cover all
 * five fields plus the unknown-field tag map.
 */
package qd.protocol.p2pmsg;

import app.io.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

/** user information model */
public final class qd_p2p_user_info extends Message<qd_p2p_user_info> {

  /**
   * Tags 1 to 5 decide the wire layout; member-change messages encode each entry of their users
   * list through this adapter.
   */
  public static final ProtoAdapter<qd_p2p_user_info> ADAPTER = ProtoAdapter.newMessageAdapter(qd_p2p_user_info.class);

  private static final long serialVersionUID = 0L;

  /**
   * The constructors never substitute these defaults, so an unset avatar or adress stays null
   * rather than EMPTY or "".
   */
  public static final String DEFAULT_JID = "";

  public static final String DEFAULT_NICKNAME = "";

  public static final String DEFAULT_GENDER = "";

  public static final ByteString DEFAULT_AVATAR = ByteString.EMPTY;

  public static final String DEFAULT_ADRESS = "";

  /** user's id */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final String jid;

  /** user's nickname */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final String nickname;

  /** user's gender */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 3
  )
  public final String gender;

  /** user's avatar */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      tag = 4
  )
  public final ByteString avatar;

  /** user's address */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 5
  )
  public final String adress;

  public qd_p2p_user_info(String jid, String nickname, String gender, ByteString avatar, String adress) {
    this(jid, nickname, gender, avatar, adress, TagMap.EMPTY);
  }

  /**
   * This constructor takes values as given, so a user missing jid, nickname or gender can be
   * created here even though build would reject it.
   */
  public qd_p2p_user_info(String jid, String nickname, String gender, ByteString avatar, String adress, TagMap tagMap) {
    super(tagMap);
    this.jid = jid;
    this.nickname = nickname;
    this.gender = gender;
    this.avatar = avatar;
    this.adress = adress;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_p2p_user_info)) return false;
    qd_p2p_user_info o = (qd_p2p_user_info) other;
    // Avatar bytes are compared by value, and differing unknown tags also make two users unequal.
    return equals(tagMap(), o.tagMap())
        && equals(jid, o.jid)
        && equals(nickname, o.nickname)
        && equals(gender, o.gender)
        && equals(avatar, o.avatar)
        && equals(adress, o.adress);
  }

  @Override
  public int hashCode() {
    // A zero cache is recomputed on each call, including when the true combined hash is 0.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (jid != null ? jid.hashCode() : 0);
      result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
      result = result * 37 + (gender != null ? gender.hashCode() : 0);
      result = result * 37 + (avatar != null ? avatar.hashCode() : 0);
      // With a tag-map hash t and only adress set to "x" (hash 120), with the other four fields
      // null, the chain ends as t*37^5+120.
      result = result * 37 + (adress != null ? adress.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_p2p_user_info, Builder> {

    public String jid;

    public String nickname;

    public String gender;

    public ByteString avatar;

    public String adress;

    /**
     * There are no repeated fields here, so nothing needs an initial list.
     */
    public Builder() {
    }

    public Builder(qd_p2p_user_info message) {
      super(message);
      if (message == null) return;
      this.jid = message.jid;
      this.nickname = message.nickname;
      this.gender = message.gender;
      this.avatar = message.avatar;
      this.adress = message.adress;
    }

    /** user's id */
    public Builder jid(String jid) {
      this.jid = jid;
      return this;
    }

    /** user's nickname */
    public Builder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    /** user's gender */
    public Builder gender(String gender) {
      this.gender = gender;
      return this;
    }

    /** user's avatar */
    public Builder avatar(ByteString avatar) {
      this.avatar = avatar;
      return this;
    }

    /** user's address */
    public Builder adress(String adress) {
      this.adress = adress;
      return this;
    }

    @Override
    public qd_p2p_user_info build() {
      // The three label-REQUIRED strings must all be set; an empty string counts as present,
      // because only null fails.
      if (jid == null
          || nickname == null
          || gender == null) {
        // Every required name whose value is null appears in the same error, so a builder with
        // none of them set reports jid, nickname and gender together.
        throw missingRequiredFields(jid, "jid",
            nickname, "nickname",
            gender, "gender");
      }
      return new qd_p2p_user_info(jid, nickname, gender, avatar, adress, buildTagMap());
    }
  }
}
