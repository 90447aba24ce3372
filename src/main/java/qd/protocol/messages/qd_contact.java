/*
 * Carries a contact's profile as a Wire protobuf message: name, id, nickname, avatar address,
 * phone number, note, relationship state, device identifier, unnormalized phone number and gender,
 * each optional and tagged 1 to 10. Values flow from the nested Builder's public fields into the
 * eleven-argument constructor, which stores them as final fields, and the static ADAPTER handles
 * the wire form. Because no field is required, build() never rejects a builder. Fields left unset
 * stay null rather than taking the DEFAULT_ constants. equals and hashCode check the tag map
 * first, then all ten fields in tag order.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_contact extends Message<qd_contact> {

  public static final ProtoAdapter<qd_contact> ADAPTER = ProtoAdapter.newMessageAdapter(qd_contact.class);

  private static final long serialVersionUID = 0L;
  
  /**
   * None of the DEFAULT_ constants are applied in this class, so code that reads a null field must
   * substitute the matching constant itself.
   */
  public static final String DEFAULT_NAME = "";
  
  public static final String DEFAULT_JID = "";
  
  public static final String DEFAULT_NICKNAME = "";
  
  public static final String DEFAULT_AVATAR = "";
  
  public static final String DEFAULT_CELLPHONE = "";
  
  public static final String DEFAULT_NOTE = "";
  
  /**
   * state travels on the wire as an unsigned 32-bit value but is held here in a Java Integer.
   */
  public static final Integer DEFAULT_STATE = 0;
  
  public static final String DEFAULT_DEVICE_ID = "";
  
  public static final String DEFAULT_RAW_CELLPHONE = "";
  
  public static final String DEFAULT_GENDER = "";

  /**
   * 联系人名字
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  /**
   * 联系人id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String jid;

  /**
   * 联系人昵称
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nickname;

  /**
   * 联系人头像地址
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar;

  /**
   * 联系人电话号码
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cellphone;

  /**
   * 联系人备注
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String note;

  /**
   * 联系人关系状态
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer state;

  /**
   * 联系人设备标识
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_id;

  /**
   * 联系人未标准化的电话
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String raw_cellphone;

  /**
   * 联系人性别
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String gender;

  /**
   * Attaches the empty tag map. Arguments must follow tag order, name through gender, and because
   * nine of them are Strings, a swapped pair still compiles.
   */
  public qd_contact(String name, String jid, String nickname, String avatar, String cellphone, String note, Integer state, String device_id, String raw_cellphone, String gender) {
    this(name, jid, nickname, avatar, cellphone, note, state, device_id, raw_cellphone, gender, TagMap.EMPTY);
  }

  public qd_contact(String name, String jid, String nickname, String avatar, String cellphone, String note, Integer state, String device_id, String raw_cellphone, String gender, TagMap tagMap) {
    super(tagMap);
    this.name = name;
    this.jid = jid;
    this.nickname = nickname;
    this.avatar = avatar;
    this.cellphone = cellphone;
    this.note = note;
    this.state = state;
    this.device_id = device_id;
    this.raw_cellphone = raw_cellphone;
    this.gender = gender;
  }

  @Override
  public boolean equals(Object other) {
    // Returns at once for the same object; otherwise the && chain below stops at the first pair
    // that differs.
    if (other == this) return true;
    if (!(other instanceof qd_contact)) return false;
    qd_contact o = (qd_contact) other;
    // The tag map is compared first, so two contacts with identical fields but different tag maps
    // are not equal.
    return equals(tagMap(), o.tagMap())
        && equals(name, o.name)
        && equals(jid, o.jid)
        && equals(nickname, o.nickname)
        && equals(avatar, o.avatar)
        && equals(cellphone, o.cellphone)
        && equals(note, o.note)
        && equals(state, o.state)
        && equals(device_id, o.device_id)
        && equals(raw_cellphone, o.raw_cellphone)
        && equals(gender, o.gender);
  }

  @Override
  public int hashCode() {
    // 0 marks the value as not yet computed, so a contact whose computed hash happens to be 0 is
    // rehashed on every call.
    int result = hashCode;
    if (result == 0) {
      // Each later step multiplies by 37 and adds one field's hash, with int overflow wrapping.
      // For example, with only state = 2 set and tag map hash h, the result is h*37^10 + 2*37^3 =
      // h*37^10 + 101306, because three fields follow state.
      result = tagMap().hashCode();
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (jid != null ? jid.hashCode() : 0);
      result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
      result = result * 37 + (avatar != null ? avatar.hashCode() : 0);
      result = result * 37 + (cellphone != null ? cellphone.hashCode() : 0);
      result = result * 37 + (note != null ? note.hashCode() : 0);
      result = result * 37 + (state != null ? state.hashCode() : 0);
      result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
      result = result * 37 + (raw_cellphone != null ? raw_cellphone.hashCode() : 0);
      result = result * 37 + (gender != null ? gender.hashCode() : 0);
      // Every field is final, so later calls reuse this value without recomputing it.
      hashCode = result;
    }
    return result;
  }

  /**
   * Mutable counterpart whose public fields can be set directly or through the setters; each
   * setter returns this so calls can be chained.
   */
  public static final class Builder extends Message.Builder<qd_contact, Builder> {
    public String name;

    public String jid;

    public String nickname;

    public String avatar;

    public String cellphone;

    public String note;

    public Integer state;

    public String device_id;

    public String raw_cellphone;

    public String gender;

    public Builder() {
    }

    public Builder(qd_contact message) {
      super(message);
      // super receives the message first. A null message returns here and leaves all ten fields
      // null, the same as the no-argument constructor.
      if (message == null) return;
      this.name = message.name;
      this.jid = message.jid;
      this.nickname = message.nickname;
      this.avatar = message.avatar;
      this.cellphone = message.cellphone;
      this.note = message.note;
      this.state = message.state;
      this.device_id = message.device_id;
      this.raw_cellphone = message.raw_cellphone;
      this.gender = message.gender;
    }

    /**
     * 联系人名字
     */
    public Builder name(String name) {
      this.name = name;
      return this;
    }

    /**
     * 联系人id
     */
    public Builder jid(String jid) {
      this.jid = jid;
      return this;
    }

    /**
     * 联系人昵称
     */
    public Builder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    /**
     * 联系人头像地址
     */
    public Builder avatar(String avatar) {
      this.avatar = avatar;
      return this;
    }

    /**
     * 联系人电话号码
     */
    public Builder cellphone(String cellphone) {
      this.cellphone = cellphone;
      return this;
    }

    /**
     * 联系人备注
     */
    public Builder note(String note) {
      this.note = note;
      return this;
    }

    /**
     * 联系人关系状态
     */
    public Builder state(Integer state) {
      // No range check is made; any Integer, including null, is accepted.
      this.state = state;
      return this;
    }

    /**
     * 联系人设备标识
     */
    public Builder device_id(String device_id) {
      this.device_id = device_id;
      return this;
    }

    /**
     * 联系人未标准化的电话
     */
    public Builder raw_cellphone(String raw_cellphone) {
      this.raw_cellphone = raw_cellphone;
      return this;
    }

    /**
     * 联系人性别
     */
    public Builder gender(String gender) {
      this.gender = gender;
      return this;
    }

    @Override
    public qd_contact build() {
      // Nothing is validated, unlike the messages with required fields. The builder's tag map is
      // built and passed with the ten values, so an empty builder yields a contact whose fields
      // are all null.
      return new qd_contact(name, jid, nickname, avatar, cellphone, note, state, device_id, raw_cellphone, gender, buildTagMap());
    }
  }
}
