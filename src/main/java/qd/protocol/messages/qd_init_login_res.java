/*
 * Carries the server's answer to login initialization: the client random value sent back alongside
 * a server random value, both required protobuf strings in fields 1 and 2 encoded by ADAPTER. A
 * Builder collects both, and build() rejects the message if either is null, reporting the two
 * fields in one call. The direct constructors do not check either value. equals and hashCode
 * combine the tag map with both strings, caching the hash after its first nonzero result.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

// 登陆初始化响应
public final class qd_init_login_res extends Message<qd_init_login_res> {
  public static final ProtoAdapter<qd_init_login_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_init_login_res.class);

  public static final String DEFAULT_CLIENT_RAM = "";
  
  public static final String DEFAULT_SERVER_RAM = "";
  
  // 同上客户端随机信息
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String client_ram;
  
  // 服务器随机信息
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String server_ram;
  
  private static final long serialVersionUID = 0L;
  
  public qd_init_login_res(String client_ram, String server_ram) {
    this(client_ram, server_ram, TagMap.EMPTY);
  }
  
  /**
   * Neither string is checked here; the required labels are enforced only by Builder.build().
   */
  public qd_init_login_res(String client_ram, String server_ram, TagMap tagMap) {
    super(tagMap);
    this.client_ram = client_ram;
    this.server_ram = server_ram;
  }
  
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_init_login_res)) return false;
    qd_init_login_res o = (qd_init_login_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(client_ram, o.client_ram)
        && equals(server_ram, o.server_ram);
  }
  
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (client_ram != null ? client_ram.hashCode() : 0);
      // Field order matters: client_ram "a" with server_ram "b" gives (h*37 + 97)*37 + 98, while
      // the swapped pair gives (h*37 + 98)*37 + 97, so the two values are not interchangeable.
      result = result * 37 + (server_ram != null ? server_ram.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
  
  public static final class Builder extends Message.Builder<qd_init_login_res, Builder> {
    public String client_ram;
    
    public String server_ram;
    
    public Builder() {
    }
    
    public Builder(qd_init_login_res message) {
      super(message);
      if (message == null) return;
      this.client_ram = message.client_ram;
      this.server_ram = message.server_ram;
    }
    
    public Builder client_ram(String client_ram) {
      this.client_ram = client_ram;
      return this;
    }
    
    public Builder server_ram(String server_ram) {
      this.server_ram = server_ram;
      return this;
    }
    
    @Override
    public qd_init_login_res build() {
      if (client_ram == null
          || server_ram == null) {
        // Both fields go in as value/name pairs, so the error can name whichever of them are null,
        // not just the first one found.
        throw missingRequiredFields(client_ram, "client_ram",
            server_ram, "server_ram");
      }
      return new qd_init_login_res(client_ram, server_ram, buildTagMap());
    }
  }
}
