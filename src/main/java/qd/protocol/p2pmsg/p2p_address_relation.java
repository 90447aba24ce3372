/*
 * Wraps a single repeated string field, address_relation, as an immutable Wire message. The
 * Builder collects the strings, build() creates the message along with any unknown fields, and
 * ADAPTER encodes and decodes the list under tag 1.
 */
package qd.protocol.p2pmsg;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class p2p_address_relation extends Message<p2p_address_relation> {

  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<p2p_address_relation> ADAPTER = ProtoAdapter.newMessageAdapter(p2p_address_relation.class);

  @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 1)
  public final List<String> address_relation;

  public p2p_address_relation(List<String> address_relation) {
    this(address_relation, TagMap.EMPTY);
  }

  public p2p_address_relation(List<String> address_relation, TagMap tagMap) {
    super(tagMap);
    // Stored through immutableCopyOf, so later edits to the passed list do not change this
    // message.
    this.address_relation = immutableCopyOf(address_relation);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof p2p_address_relation)) return false;
    p2p_address_relation o = (p2p_address_relation) other;
    return equals(tagMap(), o.tagMap())
        && equals(address_relation, o.address_relation);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // An empty list hashes to 1 under the List contract, the same value a null list adds here;
      // for example, a tag map hash of 2 gives 2*37+1 = 75 either way.
      result = result * 37 + (address_relation != null ? address_relation.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<p2p_address_relation, Builder> {
    public List<String> address_relation;

    public Builder() {
      address_relation = newMutableList();
    }

    public Builder(p2p_address_relation message) {
      super(message);
      if (message == null) return;
      this.address_relation = copyOf(message.address_relation);
    }

    /**
     * Rejects null elements but keeps the given list object, so its contents are only fixed into
     * the message when build() runs.
     */
    public Builder address_relation(List<String> address_relation) {
      checkElementsNotNull(address_relation);
      this.address_relation = address_relation;
      return this;
    }

    @Override
    public p2p_address_relation build() {
      return new p2p_address_relation(address_relation, buildTagMap());
    }
  }
}
