/*
 * Defines the login request message, with four required fields (three strings and one byte string)
 * and six optional ones: three uint32 values, two strings and a boolean. The Builder collects the
 * values, and build() refuses to create a message while any required field is null, throwing an
 * exception that names the missing ones. The message itself is immutable, and ADAPTER encodes and
 * decodes it by reflection over the @WireField annotations. equals and hashCode cover the tag map
 * and all ten fields, and the hash is cached after its first computation.
 */
package qd.protocol.messages;

import app.io.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_login_req extends Message<qd_login_req> {
  /**
   * Reflective adapter that reads each field's tag, wire type and REQUIRED label from the
   * annotations below.
   */
  public static final ProtoAdapter<qd_login_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_login_req.class);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SERVER_RAM = "";

  /**
   * Empty byte string used as the default for the bytes field. Like the other defaults, the
   * constructors do not apply it.
   */
  public static final ByteString DEFAULT_SECRET_RAM = ByteString.EMPTY;

  public static final String DEFAULT_DEVICE_ID = "";

  public static final String DEFAULT_APP_VERSION = "";

  public static final Integer DEFAULT_NET_TYPE = 0;

  public static final Integer DEFAULT_APP_ID = 0;

  /**
   * Default for heart_feq, a uint32 field.
   */
  public static final Integer DEFAULT_HEART_FEQ = 0;

  public static final String DEFAULT_PLATFORM = "";

  public static final String DEFAULT_DEVICE_TYPE = "";

  /**
   * Default for the optional auto_login flag. A message built without it holds null rather than
   * false, so code that reads the field must handle null itself.
   */
  public static final Boolean DEFAULT_AUTO_LOGIN = false;

  /**
   * Required: build() throws while server_ram is still null.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String server_ram;

  /**
   * Required bytes field held as a ByteString. Equality and hashing both go through the
   * ByteString's own equals and hashCode.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString secret_ram;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String device_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String app_version;

  /**
   * A uint32 in a signed Integer, so values of 2^31 and above appear negative.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer net_type;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer app_id;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer heart_feq;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String platform;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_type;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean auto_login;

  /**
   * Constructor with an empty tag map. Neither constructor checks the required fields; only
   * Builder.build() does, so a message with a null server_ram can still be created this way.
   */
  public qd_login_req(String server_ram, ByteString secret_ram, String device_id, String app_version, Integer net_type, Integer app_id, Integer heart_feq, String platform, String device_type, Boolean auto_login) {
    this(server_ram, secret_ram, device_id, app_version, net_type, app_id, heart_feq, platform, device_type, auto_login, TagMap.EMPTY);
  }

  /**
   * Ten positional parameters in tag order 1 to 10, with the four required fields first.
   */
  public qd_login_req(String server_ram, ByteString secret_ram, String device_id, String app_version, Integer net_type, Integer app_id, Integer heart_feq, String platform, String device_type, Boolean auto_login, TagMap tagMap) {
    super(tagMap);
    this.server_ram = server_ram;
    this.secret_ram = secret_ram;
    this.device_id = device_id;
    this.app_version = app_version;
    this.net_type = net_type;
    this.app_id = app_id;
    this.heart_feq = heart_feq;
    this.platform = platform;
    this.device_type = device_type;
    this.auto_login = auto_login;
  }

  /**
   * Equal only when the tag map and all ten fields match pairwise, where null equals only null.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_login_req)) return false;
    qd_login_req o = (qd_login_req) other;
    return equals(tagMap(), o.tagMap())
        && equals(server_ram, o.server_ram)
        && equals(secret_ram, o.secret_ram)
        && equals(device_id, o.device_id)
        && equals(app_version, o.app_version)
        && equals(net_type, o.net_type)
        && equals(app_id, o.app_id)
        && equals(heart_feq, o.heart_feq)
        && equals(platform, o.platform)
        && equals(device_type, o.device_type)
        && equals(auto_login, o.auto_login);
  }

  /**
   * Cached hash: it starts from the tag map's hash, then folds in each field as result*37 + hash,
   * adding 0 for null. Boolean.TRUE hashes to 1231 and Boolean.FALSE to 1237, so auto_login being
   * null, false or true adds 0, 1237 or 1231 at the last step.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (server_ram != null ? server_ram.hashCode() : 0);
      result = result * 37 + (secret_ram != null ? secret_ram.hashCode() : 0);
      result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
      result = result * 37 + (app_version != null ? app_version.hashCode() : 0);
      result = result * 37 + (net_type != null ? net_type.hashCode() : 0);
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (heart_feq != null ? heart_feq.hashCode() : 0);
      result = result * 37 + (platform != null ? platform.hashCode() : 0);
      result = result * 37 + (device_type != null ? device_type.hashCode() : 0);
      result = result * 37 + (auto_login != null ? auto_login.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Mutable builder in which every field, required or not, may be null until build() checks the
   * required four.
   */
  public static final class Builder extends Message.Builder<qd_login_req, Builder> {
    public String server_ram;

    public ByteString secret_ram;

    public String device_id;

    public String app_version;

    public Integer net_type;

    public Integer app_id;

    public Integer heart_feq;

    public String platform;

    public String device_type;

    public Boolean auto_login;

    public Builder() {
    }

    /**
     * Copies all ten fields from the message after passing it to the superclass. A null message
     * gives an empty builder.
     */
    public Builder(qd_login_req message) {
      super(message);
      if (message == null) return;
      this.server_ram = message.server_ram;
      this.secret_ram = message.secret_ram;
      this.device_id = message.device_id;
      this.app_version = message.app_version;
      this.net_type = message.net_type;
      this.app_id = message.app_id;
      this.heart_feq = message.heart_feq;
      this.platform = message.platform;
      this.device_type = message.device_type;
      this.auto_login = message.auto_login;
    }

    public Builder server_ram(String server_ram) {
      this.server_ram = server_ram;
      return this;
    }

    public Builder secret_ram(ByteString secret_ram) {
      this.secret_ram = secret_ram;
      return this;
    }

    public Builder device_id(String device_id) {
      this.device_id = device_id;
      return this;
    }

    public Builder app_version(String app_version) {
      this.app_version = app_version;
      return this;
    }

    public Builder net_type(Integer net_type) {
      this.net_type = net_type;
      return this;
    }

    public Builder app_id(Integer app_id) {
      this.app_id = app_id;
      return this;
    }

    public Builder heart_feq(Integer heart_feq) {
      this.heart_feq = heart_feq;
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

    public Builder auto_login(Boolean auto_login) {
      this.auto_login = auto_login;
      return this;
    }

    /**
     * Checks all four required fields before constructing. missingRequiredFields receives
     * value/name pairs and builds an exception that lists the names whose values are null; for
     * example, if only device_id is null, only "device_id" is named. The six optional fields may
     * stay null.
     */
    @Override
    public qd_login_req build() {
      if (server_ram == null
          || secret_ram == null
          || device_id == null
          || app_version == null) {
        throw missingRequiredFields(server_ram, "server_ram",
            secret_ram, "secret_ram",
            device_id, "device_id",
            app_version, "app_version");
      }
      return new qd_login_req(server_ram, secret_ram, device_id, app_version, net_type, app_id, heart_feq, platform, device_type, auto_login, buildTagMap());
    }
  }
}
