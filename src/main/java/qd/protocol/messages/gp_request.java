/*
 * Defines a Wire protocol-buffer message with fourteen optional sub-request fields, one per tag
 * from 1 to 14, each holding another generated message type. Instances are immutable: values go in
 * through a constructor or the nested Builder, and encoding and decoding go through the static
 * ADAPTER, which reads the @WireField annotations. The tag map passed to the base class counts in
 * equality and hashing alongside the fields. Nothing in this class limits how many sub-requests
 * are set: any combination, including none, builds without error.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

/**
 * Immutable value type: every field is final and assigned once in the full constructor. Because
 * the class is final, the instanceof test in equals cannot admit a subclass with extra state.
 */
public final class gp_request extends Message<gp_request> {

  /**
   * Pins the serialization ID so that the serialized form of this Message keeps the same class
   * version identifier.
   */
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<gp_request> ADAPTER = ProtoAdapter.newMessageAdapter(gp_request.class);

  /**
   * The adapter string names a nested type's class and its static ADAPTER field, which the Wire
   * runtime looks up to encode this field. No label is given, so the field is optional and may be
   * null after decoding or construction.
   */
  @WireField(
      tag = 1,
      adapter = "qd.protocol.messages.gp_check_in_req#ADAPTER"
  )
  public final gp_check_in_req check_in;

  @WireField(
      tag = 2,
      adapter = "qd.protocol.messages.gp_create_group_req#ADAPTER"
  )
  public final gp_create_group_req create_group;

  @WireField(
      tag = 3,
      adapter = "qd.protocol.messages.gp_get_group_req#ADAPTER"
  )
  public final gp_get_group_req get_group;

  @WireField(
      tag = 4,
      adapter = "qd.protocol.messages.gp_get_group_list_req#ADAPTER"
  )
  public final gp_get_group_list_req get_group_list;

  @WireField(
      tag = 5,
      adapter = "qd.protocol.messages.gp_add_member_req#ADAPTER"
  )
  public final gp_add_member_req add_member;

  @WireField(
      tag = 6,
      adapter = "qd.protocol.messages.gp_delete_member_req#ADAPTER"
  )
  public final gp_delete_member_req delete_member;

  @WireField(
      tag = 7,
      adapter = "qd.protocol.messages.gp_quit_group_req#ADAPTER"
  )
  public final gp_quit_group_req quit_group;

  @WireField(
      tag = 8,
      adapter = "qd.protocol.messages.gp_update_group_req#ADAPTER"
  )
  public final gp_update_group_req update_group;

  @WireField(
      tag = 9,
      adapter = "qd.protocol.messages.gp_update_member_req#ADAPTER"
  )
  public final gp_update_member_req update_member;

  @WireField(
      tag = 10,
      adapter = "qd.protocol.messages.gp_deliver_message_req#ADAPTER"
  )
  public final gp_deliver_message_req deliver_message;

  @WireField(
      tag = 11,
      adapter = "qd.protocol.messages.gp_propose_blackout_req#ADAPTER"
  )
  public final gp_propose_blackout_req propose_blackout;

  @WireField(
      tag = 12,
      adapter = "qd.protocol.messages.gp_accept_blackout_req#ADAPTER"
  )
  public final gp_accept_blackout_req accept_blackout;

  @WireField(
      tag = 13,
      adapter = "qd.protocol.messages.gp_end_blackout_req#ADAPTER"
  )
  public final gp_end_blackout_req end_blackout;

  @WireField(
      tag = 14,
      adapter = "qd.protocol.messages.gp_join_group_req#ADAPTER"
  )
  public final gp_join_group_req join_group;

  /**
   * Convenience form for callers with no extra tag data; it delegates with TagMap.EMPTY, so
   * equality and hashing see an empty tag map.
   */
  public gp_request(gp_check_in_req check_in, gp_create_group_req create_group,
      gp_get_group_req get_group, gp_get_group_list_req get_group_list, gp_add_member_req add_member,
      gp_delete_member_req delete_member, gp_quit_group_req quit_group,
      gp_update_group_req update_group, gp_update_member_req update_member,
      gp_deliver_message_req deliver_message, gp_propose_blackout_req propose_blackout,
      gp_accept_blackout_req accept_blackout, gp_end_blackout_req end_blackout,
      gp_join_group_req join_group) {
    this(check_in, create_group, get_group, get_group_list, add_member, delete_member, quit_group, update_group, update_member, deliver_message, propose_blackout, accept_blackout, end_blackout, join_group, TagMap.EMPTY);
  }

  /**
   * Argument order must match tags 1 to 14. Every argument is a reference of a distinct type, so
   * the compiler catches a swapped pair, but the Builder is the easier way to set only a few
   * fields.
   */
  public gp_request(gp_check_in_req check_in, gp_create_group_req create_group,
      gp_get_group_req get_group, gp_get_group_list_req get_group_list, gp_add_member_req add_member,
      gp_delete_member_req delete_member, gp_quit_group_req quit_group,
      gp_update_group_req update_group, gp_update_member_req update_member,
      gp_deliver_message_req deliver_message, gp_propose_blackout_req propose_blackout,
      gp_accept_blackout_req accept_blackout, gp_end_blackout_req end_blackout,
      gp_join_group_req join_group, TagMap tagMap) {
    // The base class keeps the tag map, and tagMap() returns it later for equals and hashCode.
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
    // Identity short-circuit; the comparisons below are skipped when an instance is compared with
    // itself.
    if (other == this) return true;
    if (!(other instanceof gp_request)) return false;
    gp_request o = (gp_request) other;
    // Tag map first, then the fields in tag order. && stops at the first mismatch, so two requests
    // differing only in join_group run every earlier comparison first.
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
    // hashCode is an inherited cache field where 0 means not yet computed. A result that happens
    // to be 0 is recomputed on every call, which is still correct because the fields never change.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, with null
      // counting as 0. Starting from a tag-map hash T with only check_in set to hash h, the result
      // is T·37^14 + h·37^13 with int overflow wrapping. Field order therefore matters: the same
      // hash in join_group would contribute only h.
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
      // Cached after the first computation; this is safe only because every input is final.
      hashCode = result;
    }
    return result;
  }

  /**
   * Mutable counterpart of the message. Its public fields can be set directly or through the
   * chained setters, and nothing is checked until build.
   */
  public static final class Builder extends Message.Builder<gp_request, Builder> {
    public gp_check_in_req check_in;

    public gp_create_group_req create_group;

    public gp_get_group_req get_group;

    public gp_get_group_list_req get_group_list;

    public gp_add_member_req add_member;

    public gp_delete_member_req delete_member;

    public gp_quit_group_req quit_group;

    public gp_update_group_req update_group;

    public gp_update_member_req update_member;

    public gp_deliver_message_req deliver_message;

    public gp_propose_blackout_req propose_blackout;

    public gp_accept_blackout_req accept_blackout;

    public gp_end_blackout_req end_blackout;

    public gp_join_group_req join_group;

    public Builder() {
    }

    /**
     * Starts a builder from an existing request so that a few fields can be changed. The field
     * references are copied, not the nested messages, and a null message leaves every field null.
     */
    public Builder(gp_request message) {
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
     * Each setter overwrites the field and returns the same builder for chaining; passing null
     * clears the field.
     */
    public Builder check_in(gp_check_in_req check_in) {
      this.check_in = check_in;
      return this;
    }

    public Builder create_group(gp_create_group_req create_group) {
      this.create_group = create_group;
      return this;
    }

    public Builder get_group(gp_get_group_req get_group) {
      this.get_group = get_group;
      return this;
    }

    public Builder get_group_list(gp_get_group_list_req get_group_list) {
      this.get_group_list = get_group_list;
      return this;
    }

    public Builder add_member(gp_add_member_req add_member) {
      this.add_member = add_member;
      return this;
    }

    public Builder delete_member(gp_delete_member_req delete_member) {
      this.delete_member = delete_member;
      return this;
    }

    public Builder quit_group(gp_quit_group_req quit_group) {
      this.quit_group = quit_group;
      return this;
    }

    public Builder update_group(gp_update_group_req update_group) {
      this.update_group = update_group;
      return this;
    }

    public Builder update_member(gp_update_member_req update_member) {
      this.update_member = update_member;
      return this;
    }

    public Builder deliver_message(gp_deliver_message_req deliver_message) {
      this.deliver_message = deliver_message;
      return this;
    }

    public Builder propose_blackout(gp_propose_blackout_req propose_blackout) {
      this.propose_blackout = propose_blackout;
      return this;
    }

    public Builder accept_blackout(gp_accept_blackout_req accept_blackout) {
      this.accept_blackout = accept_blackout;
      return this;
    }

    public Builder end_blackout(gp_end_blackout_req end_blackout) {
      this.end_blackout = end_blackout;
      return this;
    }

    public Builder join_group(gp_join_group_req join_group) {
      this.join_group = join_group;
      return this;
    }

    @Override
    public gp_request build() {
      // No field is required, so build never rejects missing values. buildTagMap() supplies
      // whatever tag data the base builder gathered.
      return new gp_request(check_in, create_group, get_group, get_group_list, add_member, delete_member, quit_group, update_group, update_member, deliver_message, propose_blackout, accept_blackout, end_blackout, join_group, buildTagMap());
    }
  }
}
