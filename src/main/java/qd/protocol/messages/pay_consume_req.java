/*
 * A request message with required service_id and consumption_id strings, an optional unsigned
 * 32-bit diamond_consume and an optional raw byte field, extra. Values are gathered in the nested
 * Builder. Its build() throws when either required string is missing, and otherwise passes all
 * four fields with the builder's tagMap to the full constructor. ADAPTER is built by reflection
 * from the @WireField annotations and handles encoding and decoding. Equality and hashing take in
 * the tagMap and all four fields.
 */
package qd.protocol.messages;

import app.io.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class pay_consume_req
  extends Message<pay_consume_req>
{
  private static final long serialVersionUID = 0L;
  public static final ProtoAdapter<pay_consume_req> ADAPTER = ProtoAdapter.newMessageAdapter(pay_consume_req.class);
  public static final String DEFAULT_SERVICE_ID = "";
  public static final String DEFAULT_CONSUMPTION_ID = "";
  public static final Integer DEFAULT_DIAMOND_CONSUME = Integer.valueOf(0);
  /**
   * DEFAULT_EXTRA and the other defaults are not applied here, so an unset extra stays null rather
   * than becoming ByteString.EMPTY.
   */
  public static final ByteString DEFAULT_EXTRA = ByteString.EMPTY;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", label=WireField.Label.REQUIRED, tag=1)
  public final String service_id;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", label=WireField.Label.REQUIRED, tag=2)
  public final String consumption_id;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", tag=3)
  public final Integer diamond_consume;
  /**
   * A BYTES field with tag 4. The ByteString is stored by reference in both the constructor and
   * the builder.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#BYTES", tag=4)
  public final ByteString extra;
  
  public pay_consume_req(String service_id, String consumption_id, Integer diamond_consume, ByteString extra)
  {
    this(service_id, consumption_id, diamond_consume, extra, TagMap.EMPTY);
  }
  
  public pay_consume_req(String service_id, String consumption_id, Integer diamond_consume, ByteString extra, TagMap tagMap)
  {
    super(tagMap);
    this.service_id = service_id;
    this.consumption_id = consumption_id;
    this.diamond_consume = diamond_consume;
    this.extra = extra;
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if (!(o instanceof pay_consume_req)) {
      return false;
    }
    pay_consume_req other = (pay_consume_req)o;
    // Every field uses the inherited two-argument equals. The tagMap is checked first, so a
    // mismatch there ends the comparison at once.
    return (equals(tagMap(), other.tagMap())) && (equals(this.service_id, other.service_id)) && (equals(this.consumption_id, other.consumption_id)) && (equals(this.diamond_consume, other.diamond_consume)) && (equals(this.extra, other.extra));
  }
  
  @Override
  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      result = tagMap().hashCode();
      result = result * 37 + (this.service_id != null ? this.service_id.hashCode() : 0);
      result = result * 37 + (this.consumption_id != null ? this.consumption_id.hashCode() : 0);
      result = result * 37 + (this.diamond_consume != null ? this.diamond_consume.hashCode() : 0);
      // extra is the last term, so by this point the tagMap hash has been multiplied by 37 four
      // times, as h*37^4 plus the weighted field hashes.
      result = result * 37 + (this.extra != null ? this.extra.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public static final class Builder
    extends Message.Builder<pay_consume_req, Builder>
  {
    public String service_id;
    public String consumption_id;
    public Integer diamond_consume;
    public ByteString extra;
    
    public Builder() {}
    
    public Builder(pay_consume_req message)
    {
      super(message);
      // A null message returns before these copies, leaving all four fields unset, so build()
      // fails until both required strings are set.
      if (message == null) {
        return;
      }
      this.service_id = message.service_id;
      this.consumption_id = message.consumption_id;
      this.diamond_consume = message.diamond_consume;
      this.extra = message.extra;
    }
    
    public Builder service_id(String service_id)
    {
      this.service_id = service_id;
      return this;
    }
    
    public Builder consumption_id(String consumption_id)
    {
      this.consumption_id = consumption_id;
      return this;
    }
    
    public Builder diamond_consume(Integer diamond_consume)
    {
      this.diamond_consume = diamond_consume;
      return this;
    }
    
    public Builder extra(ByteString extra)
    {
      this.extra = extra;
      return this;
    }
    
    @Override
    public pay_consume_req build()
    {
      // Only the two strings are checked, so diamond_consume and extra may be null in the built
      // request.
      if ((this.service_id == null) || (this.consumption_id == null)) {
        throw pay_consume_req.missingRequiredFields(this.service_id, "service_id", this.consumption_id, "consumption_id");
      }
      return new pay_consume_req(this.service_id, this.consumption_id, this.diamond_consume, this.extra, buildTagMap());
    }
  }
}
