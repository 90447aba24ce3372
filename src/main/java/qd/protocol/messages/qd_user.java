/*
 * Describes a user by a required identifier jid, an optional unsigned result code and a repeated
 * set of qd_kv entries, in an immutable Wire message. The constructor copies the list into an
 * immutable one. The Builder starts that list empty and mutable. build() insists only that jid is
 * present, so result may remain null. Equality and the cached hash cover all three fields plus
 * unknown tags.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_user extends Message<qd_user> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<qd_user> ADAPTER = ProtoAdapter.newMessageAdapter(qd_user.class);

  public static final String DEFAULT_JID = "";

  public static final Integer DEFAULT_RESULT = 0;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final String jid;

  /**
   * No label means this field is optional: the builder lets it stay null, and its hash then adds
   * 0.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 2
  )
  public final Integer result;

  @WireField(
      adapter = "qd.protocol.messages.qd_kv#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 3
  )
  public final List<qd_kv> set;

  public qd_user(String jid, Integer result, List<qd_kv> set) {
    this(jid, result, set, TagMap.EMPTY);
  }

  public qd_user(String jid, Integer result, List<qd_kv> set, TagMap tagMap) {
    super(tagMap);
    this.jid = jid;
    this.result = result;
    // The immutable copy detaches the message from the list passed in, including the builder's own
    // list.
    this.set = immutableCopyOf(set);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_user)) return false;
    qd_user o = (qd_user) other;
    return equals(tagMap(), o.tagMap())
        && equals(jid, o.jid)
        && equals(result, o.result)
        && equals(set, o.set);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (jid != null ? jid.hashCode() : 0);
      // this.result is the field; the bare result is the local running hash that shadows it.
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      result = result * 37 + (set != null ? set.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_user, Builder> {
    public String jid;

    public Integer result;

    public List<qd_kv> set;

    public Builder() {
      this.set = newMutableList();
    }

    public Builder(qd_user message) {
      super(message);
      if (message != null) {
        this.jid = message.jid;
        this.result = message.result;
        // The list is copied so the builder can change set without altering the source, while the
        // scalars are shared as they are.
        this.set = copyOf(message.set);
      }
    }

    public Builder jid(String jid) {
      this.jid = jid;
      return this;
    }

    public Builder result(Integer result) {
      this.result = result;
      return this;
    }

    public Builder set(List<qd_kv> set) {
      // Nulls inside the list are rejected here; the list itself is stored without copying until
      // build().
      checkElementsNotNull(set);
      this.set = set;
      return this;
    }

    @Override
    public qd_user build() {
      // Only jid is checked; a null result and an empty set both pass.
      if (jid == null) {
        throw missingRequiredFields(jid, "jid");
      }
      return new qd_user(jid, result, set, buildTagMap());
    }
  }
}
