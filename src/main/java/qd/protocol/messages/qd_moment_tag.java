/*
 * Holds six optional scalar fields (an unsigned 64-bit id, an unsigned 32-bit root tag id and four
 * strings) as an immutable Wire protocol-buffer message, encoded and decoded through ADAPTER.
 * Instances come either straight from the constructors or from the nested Builder, whose build()
 * passes its fields plus the base builder's tag map to the full constructor. equals and hashCode
 * cover both the unknown-field map and every declared field.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_moment_tag extends Message<qd_moment_tag> {

  public static final ProtoAdapter<qd_moment_tag> ADAPTER = ProtoAdapter.newMessageAdapter(qd_moment_tag.class);

  private static final long serialVersionUID = 0L;

  /**
   * None of these defaults is applied by the constructors or by Builder.build(): an unset field
   * stays null, and readers must substitute the constant themselves when they want the proto
   * default.
   */
  public static final Long DEFAULT_ID = 0L;

  public static final String DEFAULT_NAME = "";

  public static final Integer DEFAULT_ROOT_TAG_ID = 0;

  public static final String DEFAULT_AVATAR = "";

  public static final String DEFAULT_DESCRIPTION = "";

  public static final String DEFAULT_COMMENT = "";

  /**
   * uint64 is held in a signed Long, so wire values above Long.MAX_VALUE read as negative; 2^64 -
   * 1 on the wire reads as -1.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  /**
   * uint32 in a signed Integer: 4294967295 on the wire reads as -1, so widen with
   * Integer.toUnsignedLong before comparing sizes.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer root_tag_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String description;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String comment;

  public qd_moment_tag(Long id, String name, Integer root_tag_id, String avatar, String description,
      String comment) {
    this(id, name, root_tag_id, avatar, description, comment, TagMap.EMPTY);
  }

  public qd_moment_tag(Long id, String name, Integer root_tag_id, String avatar, String description,
      String comment, TagMap tag_map) {
    super(tag_map);
    this.id = id;
    this.name = name;
    this.root_tag_id = root_tag_id;
    this.avatar = avatar;
    this.description = description;
    this.comment = comment;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_moment_tag)) return false;
    qd_moment_tag o = (qd_moment_tag) other;
    // The unknown-field map is compared first, then each field through Message's null-safe equals
    // helper, so two null ids count as equal.
    return equals(tagMap(), o.tagMap())
        && equals(id, o.id)
        && equals(name, o.name)
        && equals(root_tag_id, o.root_tag_id)
        && equals(avatar, o.avatar)
        && equals(description, o.description)
        && equals(comment, o.comment);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field on Message where 0 means not yet computed; a message whose hash
    // really works out to 0 is recomputed on every call, which gives the same answer because every
    // field is final.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // Each step multiplies by 37 and adds the field's hash, null adding 0; with tag-map hash h
      // and id 7, the running value is h*37 + 7 before name is mixed in.
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (root_tag_id != null ? root_tag_id.hashCode() : 0);
      result = result * 37 + (avatar != null ? avatar.hashCode() : 0);
      result = result * 37 + (description != null ? description.hashCode() : 0);
      result = result * 37 + (comment != null ? comment.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Mutable, unsynchronized staging object whose public fields can be set directly or through the
   * chaining setters; build() checks nothing because every field here is optional.
   */
  public static final class Builder extends Message.Builder<qd_moment_tag, Builder> {
    public Long id;

    public String name;

    public Integer root_tag_id;

    public String avatar;

    public String description;

    public String comment;

    public Builder() {
    }

    /**
     * Copies every field from an existing message so a changed copy can be built; a null message
     * leaves every field null.
     */
    public Builder(qd_moment_tag message) {
      super(message);
      if (message == null) return;
      this.id = message.id;
      this.name = message.name;
      this.root_tag_id = message.root_tag_id;
      this.avatar = message.avatar;
      this.description = message.description;
      this.comment = message.comment;
    }

    public Builder id(Long id) {
      this.id = id;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder root_tag_id(Integer root_tag_id) {
      this.root_tag_id = root_tag_id;
      return this;
    }

    public Builder avatar(String avatar) {
      this.avatar = avatar;
      return this;
    }

    public Builder description(String description) {
      this.description = description;
      return this;
    }

    public Builder comment(String comment) {
      this.comment = comment;
      return this;
    }

    @Override
    public qd_moment_tag build() {
      // buildTagMap() passes the base Builder's tag map into the new message alongside the
      // declared fields.
      return new qd_moment_tag(id, name, root_tag_id, avatar, description, comment, buildTagMap());
    }
  }
}
