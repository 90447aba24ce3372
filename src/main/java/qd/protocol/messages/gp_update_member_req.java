/*
 * A request message with final fields, carrying a required unsigned 64-bit group_id and a repeated
 * list of gp_member entries, serialized through the annotation-driven ADAPTER. Callers fill the
 * nested Builder. Its build() rejects a missing group_id but accepts any members list. The message
 * constructor passes that list through immutableCopyOf before storing it. Equality and hashing
 * cover the tagMap, group_id and members.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class gp_update_member_req
  extends Message<gp_update_member_req>
{
  private static final long serialVersionUID = 0L;
  public static final ProtoAdapter<gp_update_member_req> ADAPTER = ProtoAdapter.newMessageAdapter(gp_update_member_req.class);
  public static final Long DEFAULT_GROUP_ID = Long.valueOf(0L);
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", label=WireField.Label.REQUIRED, tag=1)
  public final Long group_id;
  /**
   * A repeated field with tag 2. Each gp_member element is encoded by gp_member's own ADAPTER
   * named in the annotation.
   */
  @WireField(adapter="qd.protocol.messages.gp_member#ADAPTER", label=WireField.Label.REPEATED, tag=2)
  public final List<gp_member> members;
  
  public gp_update_member_req(Long group_id, List<gp_member> members)
  {
    this(group_id, members, TagMap.EMPTY);
  }
  
  public gp_update_member_req(Long group_id, List<gp_member> members, TagMap tagMap)
  {
    super(tagMap);
    this.group_id = group_id;
    this.members = immutableCopyOf(members);
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if (!(o instanceof gp_update_member_req)) {
      return false;
    }
    gp_update_member_req other = (gp_update_member_req)o;
    return (equals(tagMap(), other.tagMap())) && (equals(this.group_id, other.group_id)) && (equals(this.members, other.members));
  }
  
  @Override
  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      result = tagMap().hashCode();
      result = result * 37 + (this.group_id != null ? this.group_id.hashCode() : 0);
      // A null members list adds 1 rather than the 0 used for the scalar field. For example, a
      // tagMap hash of 2, a group_id of 7 and null members give (2*37+7)*37+1 = 2998.
      result = result * 37 + (this.members != null ? this.members.hashCode() : 1);
      this.hashCode = result;
    }
    return result;
  }
  
  public static final class Builder
    extends Message.Builder<gp_update_member_req, Builder>
  {
    public Long group_id;
    public List<gp_member> members;
    
    public Builder()
    {
      // The no-argument builder starts with an empty mutable list, so callers can add members
      // without calling members(...) first.
      this.members = gp_update_member_req.newMutableList();
    }
    
    public Builder(gp_update_member_req message)
    {
      super(message);
      // When message is null this return skips the copies below, so members stays null rather than
      // the empty list the no-argument constructor creates.
      if (message == null) {
        return;
      }
      this.group_id = message.group_id;
      this.members = gp_update_member_req.copyOf(message.members);
    }
    
    public Builder group_id(Long group_id)
    {
      this.group_id = group_id;
      return this;
    }
    
    public Builder members(List<gp_member> members)
    {
      // The elements are checked before assignment, and the caller's list reference is then kept
      // as it is. Changes made to that list before build() therefore reach the built message.
      gp_update_member_req.checkElementsNotNull(members);
      this.members = members;
      return this;
    }
    
    @Override
    public gp_update_member_req build()
    {
      // Only group_id is enforced, so an empty members list builds without error.
      if (this.group_id == null) {
        throw gp_update_member_req.missingRequiredFields(this.group_id, "group_id");
      }
      return new gp_update_member_req(this.group_id, this.members, buildTagMap());
    }
  }
}
