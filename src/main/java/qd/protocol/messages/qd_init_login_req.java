/*
 * Carries the client's random value that opens a login exchange, as required protobuf string field
 * 1 encoded by ADAPTER. A Builder collects the value, and build() refuses to produce a message
 * without it, while the direct constructors perform no such check. Equality and hashing cover the
 * tag map and client_ram, with the hash cached once computed.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

// 登陆初始化请求
public final class qd_init_login_req extends Message<qd_init_login_req> {
  public static final ProtoAdapter<qd_init_login_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_init_login_req.class);

  public static final String DEFAULT_CLIENT_RAM = "";
  
  // 客户端随机信息
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String client_ram;
  
  private static final long serialVersionUID = 0L;
  
  public qd_init_login_req(String client_ram) {
    this(client_ram, TagMap.EMPTY);
  }
  
  /**
   * Stores client_ram as given, null included; only Builder.build() enforces the required label.
   */
  public qd_init_login_req(String client_ram, TagMap tagMap) {
    super(tagMap);
    this.client_ram = client_ram;
  }
  
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_init_login_req)) return false;
    qd_init_login_req o = (qd_init_login_req) other;
    return equals(tagMap(), o.tagMap())
        && equals(client_ram, o.client_ram);
  }
  
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // For client_ram "a", whose String hash is 97, the result is the tag-map hash times 37 plus
      // 97.
      result = result * 37 + (client_ram != null ? client_ram.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
  
  public static final class Builder extends Message.Builder<qd_init_login_req, Builder> {
    public String client_ram;
    
    public Builder() {
    }
    
    public Builder(qd_init_login_req message) {
      super(message);
      if (message == null) return;
      this.client_ram = message.client_ram;
    }
    
    public Builder client_ram(String client_ram) {
      this.client_ram = client_ram;
      return this;
    }
    
    @Override
    public qd_init_login_req build() {
      // An empty string passes this check; only null counts as missing.
      if (client_ram == null) {
        throw missingRequiredFields(client_ram, "client_ram");
      }
      return new qd_init_login_req(client_ram, buildTagMap());
    }
  }
}
