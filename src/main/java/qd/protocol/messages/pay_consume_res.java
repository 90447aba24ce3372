/*
 * A message with final fields, holding a required unsigned 32-bit result and optional
 * diamond_consume and diamond_remain counts, encoded and decoded by the annotation-driven ADAPTER.
 * Instances come from the constructors, which check nothing, or from Builder, whose build()
 * rejects only a missing result. The equals and hashCode methods compare and mix the tagMap and
 * all three fields, and the hash is cached after its first nonzero computation.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class pay_consume_res
  extends Message<pay_consume_res>
{
  private static final long serialVersionUID = 0L;
  public static final ProtoAdapter<pay_consume_res> ADAPTER = ProtoAdapter.newMessageAdapter(pay_consume_res.class);
  /**
   * These zero defaults are not applied by the constructors or the builder, so an unset count
   * stays null.
   */
  public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
  public static final Integer DEFAULT_DIAMOND_CONSUME = Integer.valueOf(0);
  public static final Integer DEFAULT_DIAMOND_REMAIN = Integer.valueOf(0);
  /**
   * Tag 1 is required, while tags 2 and 3 have no label, may be absent and then leave their field
   * null.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", label=WireField.Label.REQUIRED, tag=1)
  public final Integer result;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", tag=2)
  public final Integer diamond_consume;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", tag=3)
  public final Integer diamond_remain;
  
  public pay_consume_res(Integer result, Integer diamond_consume, Integer diamond_remain)
  {
    this(result, diamond_consume, diamond_remain, TagMap.EMPTY);
  }
  
  public pay_consume_res(Integer result, Integer diamond_consume, Integer diamond_remain, TagMap tagMap)
  {
    super(tagMap);
    this.result = result;
    this.diamond_consume = diamond_consume;
    this.diamond_remain = diamond_remain;
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if (!(o instanceof pay_consume_res)) {
      return false;
    }
    pay_consume_res other = (pay_consume_res)o;
    // Two messages are equal only when their tagMaps and all three Integer fields match, with null
    // treated as its own value by the inherited helper.
    return (equals(tagMap(), other.tagMap())) && (equals(this.result, other.result)) && (equals(this.diamond_consume, other.diamond_consume)) && (equals(this.diamond_remain, other.diamond_remain));
  }
  
  @Override
  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      result = tagMap().hashCode();
      // For example, a tagMap hash of 3, a result of 1, a diamond_consume of 4 and a
      // diamond_remain of 6 give ((3*37+1)*37+4)*37+6 = 153482.
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      result = result * 37 + (this.diamond_consume != null ? this.diamond_consume.hashCode() : 0);
      result = result * 37 + (this.diamond_remain != null ? this.diamond_remain.hashCode() : 0);
      // Storing the value lets later calls skip the computation. The three fields are final, so it
      // matches them for the life of the message.
      this.hashCode = result;
    }
    return result;
  }
  
  public static final class Builder
    extends Message.Builder<pay_consume_res, Builder>
  {
    public Integer result;
    public Integer diamond_consume;
    public Integer diamond_remain;
    
    public Builder() {}
    
    public Builder(pay_consume_res message)
    {
      // After the superclass constructor returns, a null message leaves all three fields unset.
      super(message);
      if (message == null) {
        return;
      }
      this.result = message.result;
      this.diamond_consume = message.diamond_consume;
      this.diamond_remain = message.diamond_remain;
    }
    
    public Builder result(Integer result)
    {
      this.result = result;
      return this;
    }
    
    public Builder diamond_consume(Integer diamond_consume)
    {
      this.diamond_consume = diamond_consume;
      return this;
    }
    
    public Builder diamond_remain(Integer diamond_remain)
    {
      this.diamond_remain = diamond_remain;
      return this;
    }
    
    @Override
    public pay_consume_res build()
    {
      // Only result is enforced, and the two counts pass through as given, null included.
      if (this.result == null) {
        throw pay_consume_res.missingRequiredFields(this.result, "result");
      }
      return new pay_consume_res(this.result, this.diamond_consume, this.diamond_remain, buildTagMap());
    }
  }
}
