/*
 * Holds a section_id, a mailer_id and a block of section bytes as an immutable Wire message in
 * which all three fields are required. The Builder gathers them, build() refuses to proceed while
 * any is null, and ADAPTER encodes and decodes them by tags 1 to 3.
 */
package qd.protocol.p2pmsg;

import app.io.ByteString;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class p2p_package_section extends Message<p2p_package_section> {

  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<p2p_package_section> ADAPTER = ProtoAdapter.newMessageAdapter(p2p_package_section.class);

  public static final Integer DEFAULT_SECTION_ID = 0;

  public static final Integer DEFAULT_MAILER_ID = 0;

  public static final ByteString DEFAULT_SECTION_DATA = ByteString.EMPTY;

  /**
   * Both ids are UINT32 read into a signed Integer, so values above 2147483647 come back negative.
   */
  @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
  public final Integer section_id;

  @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 2)
  public final Integer mailer_id;

  @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", label = WireField.Label.REQUIRED, tag = 3)
  public final ByteString section_data;

  public p2p_package_section(Integer section_id, Integer mailer_id, ByteString section_data) {
    this(section_id, mailer_id, section_data, TagMap.EMPTY);
  }

  /**
   * No null check happens here; only build() enforces the required fields, so direct construction
   * can yield a message that lacks them.
   */
  public p2p_package_section(Integer section_id, Integer mailer_id, ByteString section_data, TagMap tagMap) {
    super(tagMap);
    this.section_id = section_id;
    this.mailer_id = mailer_id;
    this.section_data = section_data;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof p2p_package_section)) return false;
    p2p_package_section o = (p2p_package_section) other;
    return equals(tagMap(), o.tagMap())
        && equals(section_id, o.section_id)
        && equals(mailer_id, o.mailer_id)
        && equals(section_data, o.section_data);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // Every field is scalar, so a null one adds 0; with a tag map hash of 1 and ids 3 and 5, the
      // value before the bytes are mixed in is (1*37+3)*37+5 = 1485.
      result = result * 37 + (section_id != null ? section_id.hashCode() : 0);
      result = result * 37 + (mailer_id != null ? mailer_id.hashCode() : 0);
      result = result * 37 + (section_data != null ? section_data.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<p2p_package_section, Builder> {
    public Integer section_id;

    public Integer mailer_id;

    public ByteString section_data;

    /**
     * Leaves every field null, and each one must be set before build().
     */
    public Builder() {
    }

    public Builder(p2p_package_section message) {
      super(message);
      if (message == null) return;
      this.section_id = message.section_id;
      this.mailer_id = message.mailer_id;
      this.section_data = message.section_data;
    }

    public Builder section_id(Integer section_id) {
      this.section_id = section_id;
      return this;
    }

    public Builder mailer_id(Integer mailer_id) {
      this.mailer_id = mailer_id;
      return this;
    }

    public Builder section_data(ByteString section_data) {
      this.section_data = section_data;
      return this;
    }

    @Override
    public p2p_package_section build() {
      // Checks all three together so that a single exception reports every missing field;
      // missingRequiredFields pairs each value with its name and names the null ones, so a builder
      // with only section_id set reports mailer_id and section_data.
      if (section_id == null
          || mailer_id == null
          || section_data == null) {
        throw missingRequiredFields(section_id, "section_id",
            mailer_id, "mailer_id",
            section_data, "section_data");
      }
      return new p2p_package_section(section_id, mailer_id, section_data, buildTagMap());
    }
  }
}
