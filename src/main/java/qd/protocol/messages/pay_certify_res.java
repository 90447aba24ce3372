/*
 * A message with final fields, holding a required unsigned 32-bit result plus optional diamond_pay
 * and diamond_remain counts, all encoded through ADAPTER from their @WireField annotations. The
 * Builder collects values, and build() requires only result, so the two counts may be null in the
 * finished message. The equals and hashCode methods compare and mix the tagMap with all three
 * fields.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class pay_certify_res
  extends Message<pay_certify_res>
{
  private static final long serialVersionUID = 0L;
  public static final ProtoAdapter<pay_certify_res> ADAPTER = ProtoAdapter.newMessageAdapter(pay_certify_res.class);
  /**
   * None of these zero defaults is used by the constructors or the builder. An unset count is
   * therefore null, and readers of diamond_pay or diamond_remain must handle null.
   */
  public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
  public static final Integer DEFAULT_DIAMOND_PAY = Integer.valueOf(0);
  public static final Integer DEFAULT_DIAMOND_REMAIN = Integer.valueOf(0);
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", label=WireField.Label.REQUIRED, tag=1)
  public final Integer result;
  /**
   * UINT32 values arrive in a signed Integer, so a count of 2^31 or more reads as negative.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", tag=2)
  public final Integer diamond_pay;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", tag=3)
  public final Integer diamond_remain;
  
  public pay_certify_res(Integer result, Integer diamond_pay, Integer diamond_remain)
  {
    this(result, diamond_pay, diamond_remain, TagMap.EMPTY);
  }
  
  public pay_certify_res(Integer result, Integer diamond_pay, Integer diamond_remain, TagMap tagMap)
  {
    super(tagMap);
    this.result = result;
    this.diamond_pay = diamond_pay;
    this.diamond_remain = diamond_remain;
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if (!(o instanceof pay_certify_res)) {
      return false;
    }
    pay_certify_res other = (pay_certify_res)o;
    return (equals(tagMap(), other.tagMap())) && (equals(this.result, other.result)) && (equals(this.diamond_pay, other.diamond_pay)) && (equals(this.diamond_remain, other.diamond_remain));
  }
  
  @Override
  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      result = tagMap().hashCode();
      // For example, a tagMap hash of 1, a result of 0, a diamond_pay of 10 and a diamond_remain
      // of 20 give ((1*37+0)*37+10)*37+20 = 51043. A total that happens to be 0 is never treated
      // as cached and is recomputed on every call.
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      result = result * 37 + (this.diamond_pay != null ? this.diamond_pay.hashCode() : 0);
      result = result * 37 + (this.diamond_remain != null ? this.diamond_remain.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public static final class Builder
    extends Message.Builder<pay_certify_res, Builder>
  {
    public Integer result;
    public Integer diamond_pay;
    public Integer diamond_remain;
    
    public Builder() {}
    
    public Builder(pay_certify_res message)
    {
      // Copies the three values from an existing message so a caller can change one and rebuild. A
      // null message leaves them unset.
      super(message);
      if (message == null) {
        return;
      }
      this.result = message.result;
      this.diamond_pay = message.diamond_pay;
      this.diamond_remain = message.diamond_remain;
    }
    
    public Builder result(Integer result)
    {
      this.result = result;
      return this;
    }
    
    public Builder diamond_pay(Integer diamond_pay)
    {
      this.diamond_pay = diamond_pay;
      return this;
    }
    
    public Builder diamond_remain(Integer diamond_remain)
    {
      this.diamond_remain = diamond_remain;
      return this;
    }
    
    @Override
    public pay_certify_res build()
    {
      // Only result is enforced, and both counts pass through unchanged, null included.
      if (this.result == null) {
        throw pay_certify_res.missingRequiredFields(this.result, "result");
      }
      return new pay_certify_res(this.result, this.diamond_pay, this.diamond_remain, buildTagMap());
    }
  }
}
