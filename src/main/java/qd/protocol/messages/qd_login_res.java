/*
 * Defines the login response message, with two required fields (an unsigned timestamp and a
 * session key string) and four optional strings. Values go into the mutable Builder, whose build()
 * throws if either required field is null and otherwise creates an immutable message that carries
 * the builder's tag map. ADAPTER handles encoding by reflection over the @WireField annotations,
 * and equals and hashCode cover the tag map and all six fields, with the hash cached.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_login_res extends Message<qd_login_res> {
  /**
   * Reflective adapter; the tags, wire types and REQUIRED labels below define what it reads and
   * writes.
   */
  public static final ProtoAdapter<qd_login_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_login_res.class);

  private static final long serialVersionUID = 0L;

  /**
   * Default for the timestamp. It is not applied by the constructors, so an unset field stays
   * null.
   */
  public static final Integer DEFAULT_SERVER_TIMESTAMP = 0;

  public static final String DEFAULT_SESSION_KEY = "";

  public static final String DEFAULT_CLIENT_LOGIN_IP = "";

  public static final String DEFAULT_SERVER_IP = "";

  public static final String DEFAULT_DOWN_LOAD_PAGE = "";

  public static final String DEFAULT_LASTEST_VERSION_DESC = "";

  /**
   * Required uint32 held in a signed Integer, so wire values of 2^31 and above read as negative
   * numbers.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer server_timestamp;

  /**
   * Required: build() throws while session_key is null.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String session_key;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String client_login_ip;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String server_ip;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String down_load_page;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String lastest_version_desc;

  /**
   * Constructor with an empty tag map. Unlike build(), it does not check the two required fields.
   */
  public qd_login_res(Integer server_timestamp, String session_key, String client_login_ip, String server_ip, String down_load_page, String lastest_version_desc) {
    this(server_timestamp, session_key, client_login_ip, server_ip, down_load_page, lastest_version_desc, TagMap.EMPTY);
  }

  /**
   * Positional parameters in tag order 1 to 6, with the two required fields first.
   */
  public qd_login_res(Integer server_timestamp, String session_key, String client_login_ip, String server_ip, String down_load_page, String lastest_version_desc, TagMap tagMap) {
    super(tagMap);
    this.server_timestamp = server_timestamp;
    this.session_key = session_key;
    this.client_login_ip = client_login_ip;
    this.server_ip = server_ip;
    this.down_load_page = down_load_page;
    this.lastest_version_desc = lastest_version_desc;
  }

  /**
   * Equal only when the tag maps and all six fields match pairwise, where null equals only null.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_login_res)) return false;
    qd_login_res o = (qd_login_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(server_timestamp, o.server_timestamp)
        && equals(session_key, o.session_key)
        && equals(client_login_ip, o.client_login_ip)
        && equals(server_ip, o.server_ip)
        && equals(down_load_page, o.down_load_page)
        && equals(lastest_version_desc, o.lastest_version_desc);
  }

  /**
   * Cached hash that starts from the tag map's hash and folds in each field as result*37 + hash,
   * adding 0 for null. For example, with tag-map hash T, server_timestamp 5 and the rest null, the
   * result is T*37 + 5 after the first field, followed by five multiplications by 37 that add
   * nothing. A cached 0 means not computed.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (server_timestamp != null ? server_timestamp.hashCode() : 0);
      result = result * 37 + (session_key != null ? session_key.hashCode() : 0);
      result = result * 37 + (client_login_ip != null ? client_login_ip.hashCode() : 0);
      result = result * 37 + (server_ip != null ? server_ip.hashCode() : 0);
      result = result * 37 + (down_load_page != null ? down_load_page.hashCode() : 0);
      result = result * 37 + (lastest_version_desc != null ? lastest_version_desc.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Mutable builder; its fields stay unchecked until build().
   */
  public static final class Builder extends Message.Builder<qd_login_res, Builder> {
    public Integer server_timestamp;

    public String session_key;

    public String client_login_ip;

    public String server_ip;

    public String down_load_page;

    public String lastest_version_desc;

    public Builder() {
    }

    /**
     * Copies all six fields after passing the message to the superclass. A null message leaves the
     * builder empty.
     */
    public Builder(qd_login_res message) {
      super(message);
      if (message == null) return;
      this.server_timestamp = message.server_timestamp;
      this.session_key = message.session_key;
      this.client_login_ip = message.client_login_ip;
      this.server_ip = message.server_ip;
      this.down_load_page = message.down_load_page;
      this.lastest_version_desc = message.lastest_version_desc;
    }

    public Builder server_timestamp(Integer server_timestamp) {
      this.server_timestamp = server_timestamp;
      return this;
    }

    public Builder session_key(String session_key) {
      this.session_key = session_key;
      return this;
    }

    public Builder client_login_ip(String client_login_ip) {
      this.client_login_ip = client_login_ip;
      return this;
    }

    public Builder server_ip(String server_ip) {
      this.server_ip = server_ip;
      return this;
    }

    public Builder down_load_page(String down_load_page) {
      this.down_load_page = down_load_page;
      return this;
    }

    public Builder lastest_version_desc(String lastest_version_desc) {
      this.lastest_version_desc = lastest_version_desc;
      return this;
    }

    /**
     * Both required fields are checked before construction, and the exception names whichever of
     * the two is null; the four optional strings may stay null.
     */
    @Override
    public qd_login_res build() {
      if (server_timestamp == null
          || session_key == null) {
        throw missingRequiredFields(server_timestamp, "server_timestamp",
            session_key, "session_key");
      }
      return new qd_login_res(server_timestamp, session_key, client_login_ip, server_ip, down_load_page, lastest_version_desc, buildTagMap());
    }
  }
}
