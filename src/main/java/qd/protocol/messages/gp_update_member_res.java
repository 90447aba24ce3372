/*
 * A response message with one required unsigned 32-bit result, encoded and decoded by the
 * reflective ADAPTER. It is made either directly, without null checks, or through Builder.
 * Builder's build() throws the exception returned by missingRequiredFields when result is unset.
 * The equals and hashCode methods both take in the tagMap.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class gp_update_member_res
  extends Message<gp_update_member_res>
{
  private static final long serialVersionUID = 0L;
  public static final ProtoAdapter<gp_update_member_res> ADAPTER = ProtoAdapter.newMessageAdapter(gp_update_member_res.class);
  /**
   * DEFAULT_RESULT is not applied by the constructors or the builder, so an unset result stays
   * null and makes build() fail.
   */
  public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", label=WireField.Label.REQUIRED, tag=1)
  public final Integer result;
  
  public gp_update_member_res(Integer result)
  {
    this(result, TagMap.EMPTY);
  }
  
  public gp_update_member_res(Integer result, TagMap tagMap)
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
    if (!(o instanceof gp_update_member_res)) {
      return false;
    }
    gp_update_member_res other = (gp_update_member_res)o;
    // The tagMap is compared before result, so two responses with the same result still differ if
    // their tagMaps differ.
    return (equals(tagMap(), other.tagMap())) && (equals(this.result, other.result));
  }
  
  @Override
  public int hashCode()
  {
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
    extends Message.Builder<gp_update_member_res, Builder>
  {
    public Integer result;
    
    public Builder() {}
    
    public Builder(gp_update_member_res message)
    {
      // After the superclass constructor returns, a null message leaves result unset in this
      // builder.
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
    public gp_update_member_res build()
    {
      if (this.result == null) {
        throw gp_update_member_res.missingRequiredFields(this.result, "result");
      }
      return new gp_update_member_res(this.result, buildTagMap());
    }
  }
}
