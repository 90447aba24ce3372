/*
 * Represents one key/value pair: a required string key and an optional byte-string value, protobuf
 * fields 1 and 2 encoded by ADAPTER. It is the element type of the attribute lists in the user
 * request and response messages, whose field annotations refer to this ADAPTER by name.
 * Builder.build() requires the key, while the value may stay null.
 */
package qd.protocol.messages;

import app.io.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_kv extends Message<qd_kv> {
  public static final ProtoAdapter<qd_kv> ADAPTER = ProtoAdapter.newMessageAdapter(qd_kv.class);

  public static final String DEFAULT_QD_KEY = "";

  /**
   * The constructor does not apply this default, so a pair built without a value holds null rather
   * than an empty byte string.
   */
  public static final ByteString DEFAULT_QD_VALUE = ByteString.EMPTY;
  
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String qd_key;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString qd_value;
  
  private static final long serialVersionUID = 0L;
  
  public qd_kv(String qd_key, ByteString qd_value) {
    this(qd_key, qd_value, TagMap.EMPTY);
  }
  
  public qd_kv(String qd_key, ByteString qd_value, TagMap tagMap) {
    super(tagMap);
    this.qd_key = qd_key;
    this.qd_value = qd_value;
  }
  
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_kv)) return false;
    qd_kv o = (qd_kv) other;
    return equals(tagMap(), o.tagMap())
        && equals(qd_key, o.qd_key)
        && equals(qd_value, o.qd_value);
  }
  
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (qd_key != null ? qd_key.hashCode() : 0);
      // A null value adds 0 here, while an empty byte string adds its own hash; equals likewise
      // treats a null value and an empty one as different pairs.
      result = result * 37 + (qd_value != null ? qd_value.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
  
  public static final class Builder extends Message.Builder<qd_kv, Builder> {
    public String qd_key;
    public ByteString qd_value;
    
    public Builder() {
    }
    
    public Builder(qd_kv message) {
      super(message);
      if (message == null) return;
      this.qd_key = message.qd_key;
      this.qd_value = message.qd_value;
    }
    
    public Builder qd_key(String qd_key) {
      this.qd_key = qd_key;
      return this;
    }
    
    public Builder qd_value(ByteString qd_value) {
      this.qd_value = qd_value;
      return this;
    }
    
    @Override
    public qd_kv build() {
      // Only the key is checked, so a pair that has a key but no value builds normally.
      if (qd_key == null) {
        throw missingRequiredFields(qd_key, "qd_key");
      }
      return new qd_kv(qd_key, qd_value, buildTagMap());
    }
  }
}
