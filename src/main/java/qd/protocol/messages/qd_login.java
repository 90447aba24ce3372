/*
 * Defines an immutable protobuf message of sixteen optional fields, fourteen strings and two
 * uint32 values, tagged 1 to 16. Callers fill a mutable Builder, either through its chained
 * setters or by copying an existing message, and build() passes every field plus the builder's tag
 * map to the full constructor. ADAPTER reads the @WireField annotations by reflection to encode
 * and decode the message. equals and hashCode cover the tag map and all sixteen fields, and the
 * hash is computed once and then cached on the instance.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_login extends Message<qd_login> {
  public static final ProtoAdapter<qd_login> ADAPTER = ProtoAdapter.newMessageAdapter(qd_login.class);

  /**
   * Pinned at 0, so Java serialization compares the same id whatever the field layout is.
   */
  private static final long serialVersionUID = 0L;

  /**
   * Schema default for password. The constructors store whatever they are given, so an unset field
   * stays null in the message instead of taking this value; readers that want the default must
   * substitute it.
   */
  public static final String DEFAULT_PASSWORD = "";

  public static final String DEFAULT_CELLPHONE = "";

  public static final String DEFAULT_PLATFORM = "";

  public static final String DEFAULT_DEVICE_TYPE = "";

  public static final String DEFAULT_DEVICE_ID = "";

  public static final String DEFAULT_DEVICE_TOKEN = "";

  public static final String DEFAULT_APP_VERSION = "";

  public static final String DEFAULT_GENDER = "";

  public static final String DEFAULT_AVATAR = "";

  public static final String DEFAULT_NICKNAME = "";

  public static final String DEFAULT_LABELS = "";

  public static final String DEFAULT_TAGS = "";

  public static final String DEFAULT_MOOD = "";

  /**
   * Default for the uint32 state field, boxed as Integer to match the field.
   */
  public static final Integer DEFAULT_STATE = 0;

  public static final Integer DEFAULT_EXPIRE_IN = 0;

  public static final String DEFAULT_BIRTHDAY = "";

  /**
   * Every field in this message is optional and may be null, and a null field is left out when
   * ADAPTER encodes the message.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String password;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cellphone;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String platform;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_type;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_id;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_token;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_version;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String gender;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nickname;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String labels;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tags;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String mood;

  /**
   * A uint32 carried in a signed Java Integer, so values from 2^31 to 2^32-1 show up negative; for
   * example, a wire value of 4294967295 reads as -1.
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer state;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer expire_in;

  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String birthday;

  /**
   * Convenience constructor that attaches an empty tag map, so the message carries no tagged data
   * beyond these sixteen fields.
   */
  public qd_login(String password, String cellphone, String platform, String device_type, String device_id, String device_token, String app_version, String gender, String avatar, String nickname, String labels, String tags, String mood, Integer state, Integer expire_in, String birthday) {
    this(password, cellphone, platform, device_type, device_id, device_token, app_version, gender, avatar, nickname, labels, tags, mood, state, expire_in, birthday, TagMap.EMPTY);
  }

  /**
   * Parameters are positional and follow tag order 1 to 16. Fourteen of them are Strings, so
   * swapping two arguments still compiles but stores the values under the wrong tags. The tag map
   * goes to the superclass before any field is set.
   */
  public qd_login(String password, String cellphone, String platform, String device_type, String device_id, String device_token, String app_version, String gender, String avatar, String nickname, String labels, String tags, String mood, Integer state, Integer expire_in, String birthday, TagMap tagMap) {
    super(tagMap);
    this.password = password;
    this.cellphone = cellphone;
    this.platform = platform;
    this.device_type = device_type;
    this.device_id = device_id;
    this.device_token = device_token;
    this.app_version = app_version;
    this.gender = gender;
    this.avatar = avatar;
    this.nickname = nickname;
    this.labels = labels;
    this.tags = tags;
    this.mood = mood;
    this.state = state;
    this.expire_in = expire_in;
    this.birthday = birthday;
  }

  /**
   * Two messages are equal only when their tag maps and all sixteen fields match. The inherited
   * two-argument equals compares each pair, so two nulls count as a match and a null against a
   * non-null does not.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    // instanceof also rejects null, so equals(null) returns false here.
    if (!(other instanceof qd_login)) return false;
    qd_login o = (qd_login) other;
    return equals(tagMap(), o.tagMap())
        && equals(password, o.password)
        && equals(cellphone, o.cellphone)
        && equals(platform, o.platform)
        && equals(device_type, o.device_type)
        && equals(device_id, o.device_id)
        && equals(device_token, o.device_token)
        && equals(app_version, o.app_version)
        && equals(gender, o.gender)
        && equals(avatar, o.avatar)
        && equals(nickname, o.nickname)
        && equals(labels, o.labels)
        && equals(tags, o.tags)
        && equals(mood, o.mood)
        && equals(state, o.state)
        && equals(expire_in, o.expire_in)
        && equals(birthday, o.birthday);
  }

  /**
   * The hash starts from the tag map's hash and folds in each field in tag order as result*37 +
   * fieldHash, using 0 for a null field; int overflow simply wraps. For example, with tag-map hash
   * T, password "a" (hash 97) and everything else null, the first step gives T*37 + 97, and each
   * of the fifteen null fields then multiplies by 37 and adds 0.
   */
  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed. A message
    // whose real hash is 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (password != null ? password.hashCode() : 0);
      result = result * 37 + (cellphone != null ? cellphone.hashCode() : 0);
      result = result * 37 + (platform != null ? platform.hashCode() : 0);
      result = result * 37 + (device_type != null ? device_type.hashCode() : 0);
      result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
      result = result * 37 + (device_token != null ? device_token.hashCode() : 0);
      result = result * 37 + (app_version != null ? app_version.hashCode() : 0);
      result = result * 37 + (gender != null ? gender.hashCode() : 0);
      result = result * 37 + (avatar != null ? avatar.hashCode() : 0);
      result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
      result = result * 37 + (labels != null ? labels.hashCode() : 0);
      result = result * 37 + (tags != null ? tags.hashCode() : 0);
      result = result * 37 + (mood != null ? mood.hashCode() : 0);
      result = result * 37 + (state != null ? state.hashCode() : 0);
      result = result * 37 + (expire_in != null ? expire_in.hashCode() : 0);
      result = result * 37 + (birthday != null ? birthday.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Mutable counterpart of the message, with public fields and chained setters. Nothing is checked
   * until build(), and each build() creates a new message from the builder's current values, so
   * one builder can produce several messages.
   */
  public static final class Builder extends Message.Builder<qd_login, Builder> {
    public String password;

    public String cellphone;

    public String platform;

    public String device_type;

    public String device_id;

    public String device_token;

    public String app_version;

    public String gender;

    public String avatar;

    public String nickname;

    public String labels;

    public String tags;

    public String mood;

    public Integer state;

    public Integer expire_in;

    public String birthday;

    public Builder() {
    }

    /**
     * Copies the message's sixteen fields one by one after handing the message to the superclass
     * constructor. A null message leaves an empty builder, the same as the no-argument
     * constructor.
     */
    public Builder(qd_login message) {
      super(message);
      if (message == null) return;
      this.password = message.password;
      this.cellphone = message.cellphone;
      this.platform = message.platform;
      this.device_type = message.device_type;
      this.device_id = message.device_id;
      this.device_token = message.device_token;
      this.app_version = message.app_version;
      this.gender = message.gender;
      this.avatar = message.avatar;
      this.nickname = message.nickname;
      this.labels = message.labels;
      this.tags = message.tags;
      this.mood = message.mood;
      this.state = message.state;
      this.expire_in = message.expire_in;
      this.birthday = message.birthday;
    }

    /**
     * Each setter only assigns and returns this, which allows chaining; passing null clears the
     * field.
     */
    public Builder password(String password) {
      this.password = password;
      return this;
    }

    public Builder cellphone(String cellphone) {
      this.cellphone = cellphone;
      return this;
    }

    public Builder platform(String platform) {
      this.platform = platform;
      return this;
    }

    public Builder device_type(String device_type) {
      this.device_type = device_type;
      return this;
    }

    public Builder device_id(String device_id) {
      this.device_id = device_id;
      return this;
    }

    public Builder device_token(String device_token) {
      this.device_token = device_token;
      return this;
    }

    public Builder app_version(String app_version) {
      this.app_version = app_version;
      return this;
    }

    public Builder gender(String gender) {
      this.gender = gender;
      return this;
    }

    public Builder avatar(String avatar) {
      this.avatar = avatar;
      return this;
    }

    public Builder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    public Builder labels(String labels) {
      this.labels = labels;
      return this;
    }

    public Builder tags(String tags) {
      this.tags = tags;
      return this;
    }

    public Builder mood(String mood) {
      this.mood = mood;
      return this;
    }

    public Builder state(Integer state) {
      this.state = state;
      return this;
    }

    public Builder expire_in(Integer expire_in) {
      this.expire_in = expire_in;
      return this;
    }

    public Builder birthday(String birthday) {
      this.birthday = birthday;
      return this;
    }

    /**
     * No field is required here, so build() never fails over missing values: an empty builder
     * yields a message with sixteen nulls. buildTagMap() supplies the tag data gathered on the
     * builder.
     */
    @Override
    public qd_login build() {
      return new qd_login(password, cellphone, platform, device_type, device_id, device_token, app_version, gender, avatar, nickname, labels, tags, mood, state, expire_in, birthday, buildTagMap());
    }
  }
}
