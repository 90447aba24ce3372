/*
 * Defines a request keyed by a required buddy_jid string, with an optional uint32 action and a
 * repeated list of jids, all serialized through the reflective ADAPTER. Builder collects the three
 * values, and its build() refuses to go on without buddy_jid, while action may stay null. equals
 * and the cached hashCode cover the tag map plus every field.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_get_user_relatedness_req extends Message<qd_get_user_relatedness_req> {
  /**
   * Empty-string default for buddy_jid; the check in build() tests only for null, so an empty jid
   * passes.
   */
  public static final String DEFAULT_BUDDY_JID = "";

  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<qd_get_user_relatedness_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_user_relatedness_req.class);

  /**
   * Zero default for action; the constructors keep a null action as null instead of replacing it
   * with this value.
   */
  public static final Integer DEFAULT_ACTION = 0;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final String buddy_jid;

  /**
   * Having no label makes this field optional, so a null action is a legal state of the message.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 2
  )
  public final Integer action;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      tag = 3
  )
  public final List<String> jids;

  public qd_get_user_relatedness_req(String buddy_jid, Integer action, List<String> jids) {
    this(buddy_jid, action, jids, TagMap.EMPTY);
  }

  public qd_get_user_relatedness_req(String buddy_jid, Integer action, List<String> jids,
      TagMap tagMap) {
    super(tagMap);
    this.buddy_jid = buddy_jid;
    this.action = action;
    // Only jids goes through immutableCopyOf; the two scalars are stored exactly as passed, nulls
    // included.
    this.jids = immutableCopyOf(jids);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof qd_get_user_relatedness_req)) return false;
    qd_get_user_relatedness_req other = (qd_get_user_relatedness_req) o;
    return equals(tagMap(), other.tagMap())
        && equals(buddy_jid, other.buddy_jid)
        && equals(action, other.action)
        && equals(jids, other.jids);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // Take buddy_jid "a" (hash 97), action null, empty jids and a tag map hash of h: the result
      // is ((h*37+97)*37+0)*37+1. Action 0 gives the same hash, because Integer 0 hashes to 0, yet
      // equals tells the two apart.
      result = result * 37 + (buddy_jid != null ? buddy_jid.hashCode() : 0);
      result = result * 37 + (action != null ? action.hashCode() : 0);
      result = result * 37 + (jids != null ? jids.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_get_user_relatedness_req, Builder> {
    public String buddy_jid;

    public Integer action;

    public List<String> jids;

    public Builder() {
      jids = newMutableList();
    }

    public Builder(qd_get_user_relatedness_req message) {
      super(message);
      // A null message leaves all three fields null, jids included, so a later build() throws on
      // buddy_jid.
      if (message == null) return;
      this.buddy_jid = message.buddy_jid;
      this.action = message.action;
      this.jids = copyOf(message.jids);
    }

    public Builder buddy_jid(String buddy_jid) {
      this.buddy_jid = buddy_jid;
      return this;
    }

    public Builder action(Integer action) {
      this.action = action;
      return this;
    }

    public Builder jids(List<String> jids) {
      checkElementsNotNull(jids);
      this.jids = jids;
      return this;
    }

    @Override
    public qd_get_user_relatedness_req build() {
      // The check runs before the constructor call, so no message with a null buddy_jid is created
      // through the Builder.
      if (buddy_jid == null) {
        throw missingRequiredFields(buddy_jid, "buddy_jid");
      }
      return new qd_get_user_relatedness_req(buddy_jid, action, jids, buildTagMap());
    }
  }
}
