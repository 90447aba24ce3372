/*
 * Carries one peer-to-peer package as an immutable Wire message: a required type, an optional id,
 * a sender address, payload bytes, a repeated list of recipient addresses, a uint32 time value and
 * extra bytes. The Builder collects the values, and build() refuses to create a message without
 * type; the public constructors make no such check. ADAPTER encodes and decodes by the @WireField
 * tags, and equals and hashCode cover every field plus unknown fields.
 */
package qd.protocol.p2pmsg;

import app.io.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class p2p_package extends Message<p2p_package> {

  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<p2p_package> ADAPTER = ProtoAdapter.newMessageAdapter(p2p_package.class);

  public static final Integer DEFAULT_TYPE = 0;

  public static final Integer DEFAULT_ID = 0;

  public static final String DEFAULT_FROM_ADDRESS = "";

  /**
   * The EMPTY ByteString defaults are for reference only; nothing here substitutes them for a null
   * data or extra.
   */
  public static final ByteString DEFAULT_DATA = ByteString.EMPTY;

  public static final Integer DEFAULT_TIME_STEMP = 0;

  public static final ByteString DEFAULT_EXTRA = ByteString.EMPTY;

  /**
   * REQUIRED is checked in build(); a message made directly with a constructor can still hold a
   * null type.
   */
  @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
  public final Integer type;

  @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
  public final Integer id;

  @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
  public final String from_address;

  /**
   * The payload is kept as raw bytes that this class never interprets; equals compares it by
   * value.
   */
  @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 4)
  public final ByteString data;
  @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 5)
  public final List<String> to_address;

  /**
   * UINT32 in a signed Integer: values past 2147483647 read back negative, and
   * Integer.toUnsignedLong recovers them, so -1 means 4294967295.
   */
  @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 6)
  public final Integer time_stemp;

  @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 7)
  public final ByteString extra;

  public p2p_package(Integer type, Integer id, String from_address, ByteString data, List<String> to_address, Integer time_stemp, ByteString extra) {
    this(type, id, from_address, data, to_address, time_stemp, extra, TagMap.EMPTY);
  }

  public p2p_package(Integer type, Integer id, String from_address, ByteString data, List<String> to_address, Integer time_stemp, ByteString extra, TagMap tagMap) {
    super(tagMap);
    this.type = type;
    this.id = id;
    this.from_address = from_address;
    this.data = data;
    // Only to_address goes through immutableCopyOf; data and extra are stored exactly as passed.
    this.to_address = immutableCopyOf(to_address);
    this.time_stemp = time_stemp;
    this.extra = extra;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof p2p_package)) return false;
    p2p_package o = (p2p_package) other;
    return equals(tagMap(), o.tagMap())
        && equals(type, o.type)
        && equals(id, o.id)
        && equals(from_address, o.from_address)
        && equals(data, o.data)
        && equals(to_address, o.to_address)
        && equals(time_stemp, o.time_stemp)
        && equals(extra, o.extra);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (from_address != null ? from_address.hashCode() : 0);
      result = result * 37 + (data != null ? data.hashCode() : 0);
      // A null list adds 1 rather than 0, which matches what an empty list hashes to under the
      // List contract.
      result = result * 37 + (to_address != null ? to_address.hashCode() : 1);
      result = result * 37 + (time_stemp != null ? time_stemp.hashCode() : 0);
      result = result * 37 + (extra != null ? extra.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<p2p_package, Builder> {
    public Integer type;

    public Integer id;

    public String from_address;

    public ByteString data;

    public List<String> to_address;

    public Integer time_stemp;

    public ByteString extra;

    /**
     * Only to_address is pre-filled; the scalar fields start null, so type must be set before
     * build().
     */
    public Builder() {
      to_address = newMutableList();
    }

    /**
     * Copies each field from the message and gives to_address a fresh mutable list via copyOf;
     * with a null message everything, to_address included, stays null.
     */
    public Builder(p2p_package message) {
      super(message);
      if (message == null) return;
      this.type = message.type;
      this.id = message.id;
      this.from_address = message.from_address;
      this.data = message.data;
      this.to_address = copyOf(message.to_address);
      this.time_stemp = message.time_stemp;
      this.extra = message.extra;
    }

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    public Builder id(Integer id) {
      this.id = id;
      return this;
    }

    public Builder from_address(String from_address) {
      this.from_address = from_address;
      return this;
    }

    public Builder data(ByteString data) {
      this.data = data;
      return this;
    }

    /**
     * Keeps the caller's list after rejecting null elements, so mutating it before build() changes
     * the recipients that get encoded.
     */
    public Builder to_address(List<String> to_address) {
      checkElementsNotNull(to_address);
      this.to_address = to_address;
      return this;
    }

    public Builder time_stemp(Integer time_stemp) {
      this.time_stemp = time_stemp;
      return this;
    }

    public Builder extra(ByteString extra) {
      this.extra = extra;
      return this;
    }

    @Override
    public p2p_package build() {
      // type is the only required field; without it build() throws the exception that
      // missingRequiredFields returns, naming type, instead of producing a message.
      if (type == null) {
        throw missingRequiredFields(type, "type");
      }
      return new p2p_package(type, id, from_address, data, to_address, time_stemp, extra, buildTagMap());
    }
  }
}
