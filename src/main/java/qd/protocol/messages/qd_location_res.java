/*
 * Carries the reply to a location report: a single required unsigned result code, protobuf field 1
 * encoded by ADAPTER. Builder.build() throws when result is unset, while the direct constructors
 * accept null. equals and hashCode use the tag map and result, with the hash cached once computed.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_location_res extends Message<qd_location_res> {
  public static final ProtoAdapter<qd_location_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_location_res.class);

  public static final Integer DEFAULT_RESULT = 0;
  
  @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#UINT32",
          label = WireField.Label.REQUIRED
  )
  public final Integer result;

  private static final long serialVersionUID = 0L;
  
  /**
   * The parameter named qd_result fills the field named result; the builder's result(...) setter
   * maps it the same way.
   */
  public qd_location_res(Integer qd_result) {
    this(qd_result, TagMap.EMPTY);
  }
  
  public qd_location_res(Integer qd_result, TagMap tagMap) {
    super(tagMap);
    this.result = qd_result;
  }
  
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_location_res)) return false;
    qd_location_res o = (qd_location_res) other;
    return equals(tagMap(), o.tagMap())
        && equals(result, o.result);
  }
  
  @Override
  public int hashCode() {
    int o = hashCode;
    if (o == 0) {
      o = tagMap().hashCode();
      // With result 5 the hash is the tag-map hash times 37 plus 5, since Integer.hashCode returns
      // the value itself.
      o = o * 37 + (result != null ? result.hashCode() : 0);
      hashCode = o;
    }
    return o;
  }
  
  public static final class Builder extends Message.Builder<qd_location_res, Builder> {
    public Integer result;
    
    public Builder() {
    }
    
    public Builder(qd_location_res message) {
      super(message);
      if (message == null) return;
      this.result = message.result;
    }
    
    public Builder result(Integer qd_result) {
      this.result = qd_result;
      return this;
    }
    
    @Override
    public qd_location_res build() {
      // Only null fails this check; a result of 0, the declared default, is accepted as a real
      // value.
      if (result == null) {
        throw missingRequiredFields(result, "result");
      }
      return new qd_location_res(result, buildTagMap());
    }
  }
}
