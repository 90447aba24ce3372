/*
 * A protocol message with one required unsigned 32-bit result field, encoded and decoded by the
 * ADAPTER, which Wire builds by reflection from the @WireField annotation. Instances come from the
 * constructors, which do no null checks, or from the nested Builder, whose build() refuses a
 * missing result. Equality and the cached hash both take in the tagMap as well as the field.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_update_group_res
  extends Message<gp_update_group_res>
{
  private static final long serialVersionUID = 0L;
  public static final ProtoAdapter<gp_update_group_res> ADAPTER = ProtoAdapter.newMessageAdapter(gp_update_group_res.class);
  public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
  /**
   * Tag 1 is the field number on the wire, so changing it breaks decoding by peers that use the
   * same schema. UINT32 is held in a signed Java Integer, so wire values of 2^31 or more read as
   * negative.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", label=WireField.Label.REQUIRED, tag=1)
  public final Integer result;
  
  public gp_update_group_res(Integer result)
  {
    this(result, TagMap.EMPTY);
  }
  
  public gp_update_group_res(Integer result, TagMap tagMap)
  {
    super(tagMap);
    this.result = result;
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if (!(o instanceof gp_update_group_res)) {
      return false;
    }
    gp_update_group_res other = (gp_update_group_res)o;
    return (equals(tagMap(), other.tagMap())) && (equals(this.result, other.result));
  }
  
  @Override
  public int hashCode()
  {
    // The hash is cached in the inherited hashCode field, and 0 there means not yet computed. For
    // example, a tagMap hash of 2 and a result of 5 give 2*37+5 = 79.
    int result = this.hashCode;
    if (result == 0)
    {
      result = tagMap().hashCode();
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public static final class Builder
    extends Message.Builder<gp_update_group_res, Builder>
  {
    public Integer result;
    
    public Builder() {}
    
    public Builder(gp_update_group_res message)
    {
      super(message);
      if (message == null) {
        return;
      }
      this.result = message.result;
    }
    
    public Builder result(Integer result)
    {
      this.result = result;
      return this;
    }
    
    @Override
    public gp_update_group_res build()
    {
      // The constructors accept null, but the builder does not, so every message built here has a
      // result.
      if (this.result == null) {
        throw gp_update_group_res.missingRequiredFields(this.result, "result");
      }
      return new gp_update_group_res(this.result, buildTagMap());
    }
  }
}
