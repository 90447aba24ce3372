/*
 * A request message with four string fields: enviroment and platform are required, while
 * certificate and transaction_id are optional. The nested Builder collects values through chained
 * setters. Its build() checks both required fields together before calling the full constructor
 * with the builder's tagMap. The direct constructors skip that check. ADAPTER encodes and decodes
 * by reading the @WireField annotations, and equals and hashCode cover every field plus the
 * tagMap.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class pay_certify_req
  extends Message<pay_certify_req>
{
  private static final long serialVersionUID = 0L;
  public static final ProtoAdapter<pay_certify_req> ADAPTER = ProtoAdapter.newMessageAdapter(pay_certify_req.class);
  /**
   * These empty-string defaults are not used by the constructors or the builder, so an optional
   * field left unset in the builder is null, not empty.
   */
  public static final String DEFAULT_ENVIROMENT = "";
  public static final String DEFAULT_PLATFORM = "";
  public static final String DEFAULT_CERTIFICATE = "";
  public static final String DEFAULT_TRANSACTION_ID = "";
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", label=WireField.Label.REQUIRED, tag=1)
  public final String enviroment;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", label=WireField.Label.REQUIRED, tag=2)
  public final String platform;
  /**
   * These fields have no label, so they are optional, and tags 3 and 4 may be null in a built
   * message.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=3)
  public final String certificate;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=4)
  public final String transaction_id;
  
  public pay_certify_req(String enviroment, String platform, String certificate, String transaction_id)
  {
    this(enviroment, platform, certificate, transaction_id, TagMap.EMPTY);
  }
  
  public pay_certify_req(String enviroment, String platform, String certificate, String transaction_id, TagMap tagMap)
  {
    super(tagMap);
    this.enviroment = enviroment;
    this.platform = platform;
    this.certificate = certificate;
    this.transaction_id = transaction_id;
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if (!(o instanceof pay_certify_req)) {
      return false;
    }
    pay_certify_req other = (pay_certify_req)o;
    // The tagMap check comes first, and the && chain stops at the first mismatch, so identical
    // strings with differing tagMaps still compare unequal.
    return (equals(tagMap(), other.tagMap())) && (equals(this.enviroment, other.enviroment)) && (equals(this.platform, other.platform)) && (equals(this.certificate, other.certificate)) && (equals(this.transaction_id, other.transaction_id));
  }
  
  @Override
  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      result = tagMap().hashCode();
      // Each step multiplies the running value by 37 and adds one field hash, with null counted as
      // 0, so the field order here fixes the result. After the first call the value comes from the
      // cached hashCode, unless it came out as 0.
      result = result * 37 + (this.enviroment != null ? this.enviroment.hashCode() : 0);
      result = result * 37 + (this.platform != null ? this.platform.hashCode() : 0);
      result = result * 37 + (this.certificate != null ? this.certificate.hashCode() : 0);
      result = result * 37 + (this.transaction_id != null ? this.transaction_id.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public static final class Builder
    extends Message.Builder<pay_certify_req, Builder>
  {
    public String enviroment;
    public String platform;
    public String certificate;
    public String transaction_id;
    
    public Builder() {}
    
    public Builder(pay_certify_req message)
    {
      // Copies all four strings from an existing message so one can be changed and the request
      // rebuilt. A null message leaves them unset.
      super(message);
      if (message == null) {
        return;
      }
      this.enviroment = message.enviroment;
      this.platform = message.platform;
      this.certificate = message.certificate;
      this.transaction_id = message.transaction_id;
    }
    
    public Builder enviroment(String enviroment)
    {
      this.enviroment = enviroment;
      return this;
    }
    
    public Builder platform(String platform)
    {
      this.platform = platform;
      return this;
    }
    
    public Builder certificate(String certificate)
    {
      this.certificate = certificate;
      return this;
    }
    
    public Builder transaction_id(String transaction_id)
    {
      this.transaction_id = transaction_id;
      return this;
    }
    
    @Override
    public pay_certify_req build()
    {
      // Both required pairs go to a single missingRequiredFields call, so enviroment and platform
      // are passed together even when only one of them is null.
      if ((this.enviroment == null) || (this.platform == null)) {
        throw pay_certify_req.missingRequiredFields(this.enviroment, "enviroment", this.platform, "platform");
      }
      return new pay_certify_req(this.enviroment, this.platform, this.certificate, this.transaction_id, buildTagMap());
    }
  }
}
