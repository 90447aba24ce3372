/*
 * Mirrors the request envelope with fourteen optional result fields, where each tag from 1 to 14
 * uses the same field name as the request message but a *_res type. Construction goes through
 * either constructor or the nested Builder, and the static ADAPTER encodes and decodes by reading
 * the @WireField tags. Instances are immutable, and equality and hashing combine the tag map with
 * all fourteen fields. Nothing here enforces how many results are present, so an empty response is
 * valid.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

/**
 * Final and fully immutable, which is what allows hashCode to cache its result and equals to use
 * instanceof safely.
 */
public final class gp_response extends Message<gp_response> {

  /**
   * Fixed serialization ID for this Message type.
   */
  private static final long serialVersionUID = 0L;

  /**
   * Reflective adapter: Wire scans the annotated fields and uses each tag number and named nested
   * ADAPTER to read and write the binary form. Tag numbers, not Java names, must stay stable.
   */
  public static final ProtoAdapter<gp_response> ADAPTER = ProtoAdapter.newMessageAdapter(gp_response.class);

  /**
   * Optional nested message encoded under tag 1 through gp_check_in_res's own adapter. A missing
   * value is represented by null.
   */
  @WireField(
      tag = 1,
      adapter = "qd.protocol.messages.gp_check_in_res#ADAPTER"
  )
  public final gp_check_in_res check_in;

  @WireField(
      tag = 2,
      adapter = "qd.protocol.messages.gp_create_group_res#ADAPTER"
  )
  public final gp_create_group_res create_group;

  @WireField(
      tag = 3,
      adapter = "qd.protocol.messages.gp_get_group_res#ADAPTER"
  )
  public final gp_get_group_res get_group;

  @WireField(
      tag = 4,
      adapter = "qd.protocol.messages.gp_get_group_list_res#ADAPTER"
  )
  public final gp_get_group_list_res get_group_list;

  @WireField(
      tag = 5,
      adapter = "qd.protocol.messages.gp_add_member_res#ADAPTER"
  )
  public final gp_add_member_res add_member;

  @WireField(
      tag = 6,
      adapter = "qd.protocol.messages.gp_delete_member_res#ADAPTER"
  )
  public final gp_delete_member_res delete_member;

  @WireField(
      tag = 7,
      adapter = "qd.protocol.messages.gp_quit_group_res#ADAPTER"
  )
  public final gp_quit_group_res quit_group;

  @WireField(
      tag = 8,
      adapter = "qd.protocol.messages.gp_update_group_res#ADAPTER"
  )
  public final gp_update_group_res update_group;

  @WireField(
      tag = 9,
      adapter = "qd.protocol.messages.gp_update_member_res#ADAPTER"
  )
  public final gp_update_member_res update_member;

  @WireField(
      tag = 10,
      adapter = "qd.protocol.messages.gp_deliver_message_res#ADAPTER"
  )
  public final gp_deliver_message_res deliver_message;

  @WireField(
      tag = 11,
      adapter = "qd.protocol.messages.gp_propose_blackout_res#ADAPTER"
  )
  public final gp_propose_blackout_res propose_blackout;

  @WireField(
      tag = 12,
      adapter = "qd.protocol.messages.gp_accept_blackout_res#ADAPTER"
  )
  public final gp_accept_blackout_res accept_blackout;

  @WireField(
      tag = 13,
      adapter = "qd.protocol.messages.gp_end_blackout_res#ADAPTER"
  )
  public final gp_end_blackout_res end_blackout;

  @WireField(
      tag = 14,
      adapter = "qd.protocol.messages.gp_join_group_res#ADAPTER"
  )
  public final gp_join_group_res join_group;

  /**
   * Shorthand that delegates to the full constructor with TagMap.EMPTY. Two responses built this
   * way with equal fields are therefore equal.
   */
  public gp_response(gp_check_in_res check_in, gp_create_group_res create_group,
      gp_get_group_res get_group, gp_get_group_list_res get_group_list,
      gp_add_member_res add_member, gp_delete_member_res delete_member,
      gp_quit_group_res quit_group, gp_update_group_res update_group,
      gp_update_member_res update_member, gp_deliver_message_res deliver_message,
      gp_propose_blackout_res propose_blackout, gp_accept_blackout_res accept_blackout,
      gp_end_blackout_res end_blackout, gp_join_group_res join_group) {
    this(check_in, create_group, get_group, get_group_list, add_member, delete_member, quit_group, update_group, update_member, deliver_message, propose_blackout, accept_blackout, end_blackout, join_group, TagMap.EMPTY);
  }

  /**
   * Parameters are positional in tag order 1 to 14. All fields are assigned here and never again.
   */
  public gp_response(gp_check_in_res check_in, gp_create_group_res create_group,
      gp_get_group_res get_group, gp_get_group_list_res get_group_list,
      gp_add_member_res add_member, gp_delete_member_res delete_member,
      gp_quit_group_res quit_group, gp_update_group_res update_group,
      gp_update_member_res update_member, gp_deliver_message_res deliver_message,
      gp_propose_blackout_res propose_blackout, gp_accept_blackout_res accept_blackout,
      gp_end_blackout_res end_blackout, gp_join_group_res join_group, TagMap tagMap) {
    // The tag map is stored in the base Message and read back through tagMap() by equals and
    // hashCode.
    super(tagMap);
    this.check_in = check_in;
    this.create_group = create_group;
    this.get_group = get_group;
    this.get_group_list = get_group_list;
    this.add_member = add_member;
    this.delete_member = delete_member;
    this.quit_group = quit_group;
    this.update_group = update_group;
    this.update_member = update_member;
    this.deliver_message = deliver_message;
    this.propose_blackout = propose_blackout;
    this.accept_blackout = accept_blackout;
    this.end_blackout = end_blackout;
    this.join_group = join_group;
  }

  @Override
  public boolean equals(Object other) {
    // Same-instance fast path before any field is compared.
    if (other == this) return true;
    if (!(other instanceof gp_response)) return false;
    gp_response o = (gp_response) other;
    // Compares the tag map, then every field in tag order, and returns false at the first
    // difference. A response built with different tag data is unequal even when all fourteen
    // fields match.
    return equals(tagMap(), o.tagMap())
        && equals(check_in, o.check_in)
        && equals(create_group, o.create_group)
        && equals(get_group, o.get_group)
        && equals(get_group_list, o.get_group_list)
        && equals(add_member, o.add_member)
        && equals(delete_member, o.delete_member)
        && equals(quit_group, o.quit_group)
        && equals(update_group, o.update_group)
        && equals(update_member, o.update_member)
        && equals(deliver_message, o.deliver_message)
        && equals(propose_blackout, o.propose_blackout)
        && equals(accept_blackout, o.accept_blackout)
        && equals(end_blackout, o.end_blackout)
        && equals(join_group, o.join_group);
  }

  @Override
  public int hashCode() {
    // Reads the cached value inherited from Message, where 0 means not yet computed. A genuine
    // hash of 0 is simply recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // Polynomial hash with base 37 in tag order; a null field adds 0. For example, if only
      // join_group is set with hash 5 and the tag-map hash is 0, the result is 5, while the same
      // hash in check_in gives 5·37^13 with int wraparound.
      result = result * 37 + (check_in != null ? check_in.hashCode() : 0);
      result = result * 37 + (create_group != null ? create_group.hashCode() : 0);
      result = result * 37 + (get_group != null ? get_group.hashCode() : 0);
      result = result * 37 + (get_group_list != null ? get_group_list.hashCode() : 0);
      result = result * 37 + (add_member != null ? add_member.hashCode() : 0);
      result = result * 37 + (delete_member != null ? delete_member.hashCode() : 0);
      result = result * 37 + (quit_group != null ? quit_group.hashCode() : 0);
      result = result * 37 + (update_group != null ? update_group.hashCode() : 0);
      result = result * 37 + (update_member != null ? update_member.hashCode() : 0);
      result = result * 37 + (deliver_message != null ? deliver_message.hashCode() : 0);
      result = result * 37 + (propose_blackout != null ? propose_blackout.hashCode() : 0);
      result = result * 37 + (accept_blackout != null ? accept_blackout.hashCode() : 0);
      result = result * 37 + (end_blackout != null ? end_blackout.hashCode() : 0);
      result = result * 37 + (join_group != null ? join_group.hashCode() : 0);
      // Stores the result so later calls skip the fourteen-field walk.
      hashCode = result;
    }
    return result;
  }

  /**
   * Collects results before the immutable response is created. Fields start null and may be
   * assigned directly or through the setters.
   */
  public static final class Builder extends Message.Builder<gp_response, Builder> {
    public gp_check_in_res check_in;

    public gp_create_group_res create_group;

    public gp_get_group_res get_group;

    public gp_get_group_list_res get_group_list;

    public gp_add_member_res add_member;

    public gp_delete_member_res delete_member;

    public gp_quit_group_res quit_group;

    public gp_update_group_res update_group;

    public gp_update_member_res update_member;

    public gp_deliver_message_res deliver_message;

    public gp_propose_blackout_res propose_blackout;

    public gp_accept_blackout_res accept_blackout;

    public gp_end_blackout_res end_blackout;

    public gp_join_group_res join_group;

    public Builder() {
    }

    /**
     * Copies each field reference from an existing response for modification. A null argument
     * leaves the builder empty apart from whatever the base constructor sets up.
     */
    public Builder(gp_response message) {
      super(message);
      if (message != null) {
        this.check_in = message.check_in;
        this.create_group = message.create_group;
        this.get_group = message.get_group;
        this.get_group_list = message.get_group_list;
        this.add_member = message.add_member;
        this.delete_member = message.delete_member;
        this.quit_group = message.quit_group;
        this.update_group = message.update_group;
        this.update_member = message.update_member;
        this.deliver_message = message.deliver_message;
        this.propose_blackout = message.propose_blackout;
        this.accept_blackout = message.accept_blackout;
        this.end_blackout = message.end_blackout;
        this.join_group = message.join_group;
      }
    }

    /**
     * Setters assign and return this so calls can be chained; null clears a previously set value.
     */
    public Builder check_in(gp_check_in_res check_in) {
      this.check_in = check_in;
      return this;
    }

    public Builder create_group(gp_create_group_res create_group) {
      this.create_group = create_group;
      return this;
    }

    public Builder get_group(gp_get_group_res get_group) {
      this.get_group = get_group;
      return this;
    }

    public Builder get_group_list(gp_get_group_list_res get_group_list) {
      this.get_group_list = get_group_list;
      return this;
    }

    public Builder add_member(gp_add_member_res add_member) {
      this.add_member = add_member;
      return this;
    }

    public Builder delete_member(gp_delete_member_res delete_member) {
      this.delete_member = delete_member;
      return this;
    }

    public Builder quit_group(gp_quit_group_res quit_group) {
      this.quit_group = quit_group;
      return this;
    }

    public Builder update_group(gp_update_group_res update_group) {
      this.update_group = update_group;
      return this;
    }

    public Builder update_member(gp_update_member_res update_member) {
      this.update_member = update_member;
      return this;
    }

    public Builder deliver_message(gp_deliver_message_res deliver_message) {
      this.deliver_message = deliver_message;
      return this;
    }

    public Builder propose_blackout(gp_propose_blackout_res propose_blackout) {
      this.propose_blackout = propose_blackout;
      return this;
    }

    public Builder accept_blackout(gp_accept_blackout_res accept_blackout) {
      this.accept_blackout = accept_blackout;
      return this;
    }

    public Builder end_blackout(gp_end_blackout_res end_blackout) {
      this.end_blackout = end_blackout;
      return this;
    }

    public Builder join_group(gp_join_group_res join_group) {
      this.join_group = join_group;
      return this;
    }

    @Override
    public gp_response build() {
      // Performs no validation because none of the fields is required. It passes the builder's tag
      // data from buildTagMap() into the new instance.
      return new gp_response(check_in, create_group, get_group, get_group_list, add_member, delete_member, quit_group, update_group, update_member, deliver_message, propose_blackout, accept_blackout, end_blackout, join_group, buildTagMap());
    }
  }
}
