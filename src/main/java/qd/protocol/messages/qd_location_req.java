/*
 * Carries a client's location report: required longitude and latitude as doubles plus an optional
 * country-and-city code, protobuf fields 1 to 3 encoded by ADAPTER. Messages are immutable;
 * Builder accumulates the values and build() throws if either coordinate is missing, while the
 * direct constructors accept nulls. equals and hashCode cover the tag map and all three fields,
 * and the hash is cached after its first nonzero value.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_location_req extends Message<qd_location_req> {
  public static final ProtoAdapter<qd_location_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_location_req.class);

  /**
   * Not applied by the constructor; an unset coordinate stays null rather than becoming 0.0.
   */
  public static final Double DEFAULT_LONGITUDE = 0.0;
  
  public static final Double DEFAULT_LATITUDE = 0.0;
  
  public static final String DEFAULT_COUNTRY_CITY_CODE = "";
  
  // 经度
  @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
          label = WireField.Label.REQUIRED
  )
  public final Double longitude;

  // 纬度
  @WireField(
          tag = 2,
          adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
          label = WireField.Label.REQUIRED
  )
  public final Double latitude;

  // 国家和城市编码
  @WireField(
          tag = 3,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String country_city_code;
  
  private static final long serialVersionUID = 0L;
  
  public qd_location_req(Double longitude, Double latitude, String country_city_code) {
    this(longitude, latitude, country_city_code, TagMap.EMPTY);
  }
  
  /**
   * No range check is made, so longitudes outside -180..180, latitudes outside -90..90, and NaN
   * are all stored as given.
   */
  public qd_location_req(Double longitude, Double latitude, String country_city_code, TagMap tagMap) {
    super(tagMap);
    this.longitude = longitude;
    this.latitude = latitude;
    this.country_city_code = country_city_code;
  }
  
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_location_req)) return false;
    qd_location_req o = (qd_location_req) other;
    return equals(tagMap(), o.tagMap())
        && equals(longitude, o.longitude)
        && equals(latitude, o.latitude)
        && equals(country_city_code, o.country_city_code);
  }
  
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // Double.hashCode works from the value's bit pattern, so 0.0 and -0.0 hash differently, and
      // Double.equals also tells them apart.
      result = result * 37 + (longitude != null ? longitude.hashCode() : 0);
      result = result * 37 + (latitude != null ? latitude.hashCode() : 0);
      result = result * 37 + (country_city_code != null ? country_city_code.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
  
  public static final class Builder extends Message.Builder<qd_location_req, Builder> {
    public Double longitude;
    public Double latitude;
    public String country_city_code;
    
    public Builder() {
    }
    
    public Builder(qd_location_req message) {
      super(message);
      if (message == null) return;
      this.longitude = message.longitude;
      this.latitude = message.latitude;
      this.country_city_code = message.country_city_code;
    }
    
    public Builder longitude(Double longitude) {
      this.longitude = longitude;
      return this;
    }
    
    public Builder latitude(Double latitude) {
      this.latitude = latitude;
      return this;
    }
    
    public Builder country_city_code(String country_city_code) {
      this.country_city_code = country_city_code;
      return this;
    }
    
    @Override
    public qd_location_req build() {
      // Both coordinates are required; country_city_code may stay null.
      if (longitude == null
          || latitude == null) {
        // Value/name pairs let the exception name each missing coordinate, for example both of
        // them when neither was set.
        throw missingRequiredFields(longitude, "longitude",
                latitude, "latitude");
      }
      return new qd_location_req(longitude, latitude, country_city_code, buildTagMap());
    }
  }
}
