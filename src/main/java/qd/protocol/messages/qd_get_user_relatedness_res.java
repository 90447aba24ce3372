/*
 * Represents a reply with a required uint32 result, four optional uint32 fields (care,
 * contact_total, star, care_from) and five repeated lists of qd_contact, qd_moment_tag and
 * qd_user_relatedness records. Each list is handled by its element type's own ADAPTER. The
 * reflective ADAPTER binds tags 1 through 10 to these fields, and the constructors take them in
 * that same order. Builder collects values field by field, and build() throws only when result is
 * absent, so every other field may be null or empty. equals and the memoized hashCode walk the tag
 * map and all ten fields in the same order.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_get_user_relatedness_res extends Message<qd_get_user_relatedness_res> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<qd_get_user_relatedness_res> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_user_relatedness_res.class);

  /**
   * These zero defaults are not applied by the constructors or by build(); an unset optional
   * Integer stays null.
   */
  public static final Integer DEFAULT_RESULT = 0;

  public static final Integer DEFAULT_CARE = 0;

  public static final Integer DEFAULT_CONTACT_TOTAL = 0;

  public static final Integer DEFAULT_STAR = 0;

  public static final Integer DEFAULT_CARE_FROM = 0;

  /**
   * The only field marked REQUIRED, and the only one Builder.build() checks.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Integer result;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 2
  )
  public final Integer care;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 3
  )
  public final Integer contact_total;

  @WireField(
      adapter = "qd.protocol.messages.qd_contact#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 4
  )
  public final List<qd_contact> contacts;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 5
  )
  public final Integer star;

  /**
   * tags, tags_from and tags_rec share the element type qd_moment_tag and the same adapter, and
   * differ only in their tag numbers 6, 8 and 9.
   */
  @WireField(
      adapter = "qd.protocol.messages.qd_moment_tag#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 6
  )
  public final List<qd_moment_tag> tags;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 7
  )
  public final Integer care_from;

  @WireField(
      adapter = "qd.protocol.messages.qd_moment_tag#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 8
  )
  public final List<qd_moment_tag> tags_from;

  @WireField(
      adapter = "qd.protocol.messages.qd_moment_tag#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 9
  )
  public final List<qd_moment_tag> tags_rec;

  @WireField(
      adapter = "qd.protocol.messages.qd_user_relatedness#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 10
  )
  public final List<qd_user_relatedness> rels;

  /**
   * The positional parameters follow tag order, and neighbouring arguments often share a type
   * (Integer, or List<qd_moment_tag>), so the compiler cannot catch a swapped argument.
   */
  public qd_get_user_relatedness_res(Integer result, Integer care, Integer contact_total,
      List<qd_contact> contacts, Integer star, List<qd_moment_tag> tags, Integer care_from,
      List<qd_moment_tag> tags_from, List<qd_moment_tag> tags_rec,
      List<qd_user_relatedness> rels) {
    this(result, care, contact_total, contacts, star, tags, care_from, tags_from, tags_rec, rels,
        TagMap.EMPTY);
  }

  public qd_get_user_relatedness_res(Integer result, Integer care, Integer contact_total,
      List<qd_contact> contacts, Integer star, List<qd_moment_tag> tags, Integer care_from,
      List<qd_moment_tag> tags_from, List<qd_moment_tag> tags_rec,
      List<qd_user_relatedness> rels, TagMap tagMap) {
    super(tagMap);
    this.result = result;
    this.care = care;
    this.contact_total = contact_total;
    // The five lists go through immutableCopyOf, while the five Integer fields are stored as
    // passed, nulls included.
    this.contacts = immutableCopyOf(contacts);
    this.star = star;
    this.tags = immutableCopyOf(tags);
    this.care_from = care_from;
    this.tags_from = immutableCopyOf(tags_from);
    this.tags_rec = immutableCopyOf(tags_rec);
    this.rels = immutableCopyOf(rels);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof qd_get_user_relatedness_res)) return false;
    qd_get_user_relatedness_res other = (qd_get_user_relatedness_res) o;
    return equals(tagMap(), other.tagMap())
        && equals(result, other.result)
        && equals(care, other.care)
        && equals(contact_total, other.contact_total)
        && equals(contacts, other.contacts)
        && equals(star, other.star)
        && equals(tags, other.tags)
        && equals(care_from, other.care_from)
        && equals(tags_from, other.tags_from)
        && equals(tags_rec, other.tags_rec)
        && equals(rels, other.rels);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Each step multiplies by 37 and adds one field's term: 0 for a null Integer, 1 for a null
      // list. Because Integer 0 also hashes to 0, care null and care 0 hash alike, although equals
      // separates them.
      result = tagMap().hashCode();
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      result = result * 37 + (care != null ? care.hashCode() : 0);
      result = result * 37 + (contact_total != null ? contact_total.hashCode() : 0);
      result = result * 37 + (contacts != null ? contacts.hashCode() : 1);
      result = result * 37 + (star != null ? star.hashCode() : 0);
      result = result * 37 + (tags != null ? tags.hashCode() : 1);
      result = result * 37 + (care_from != null ? care_from.hashCode() : 0);
      result = result * 37 + (tags_from != null ? tags_from.hashCode() : 1);
      result = result * 37 + (tags_rec != null ? tags_rec.hashCode() : 1);
      result = result * 37 + (rels != null ? rels.hashCode() : 1);
      // The value is cached in the inherited hashCode field. A computed hash of exactly 0 is
      // recomputed on every call, since 0 means not cached.
      hashCode = result;
    }
    return result;
  }

  public static final class Builder
      extends Message.Builder<qd_get_user_relatedness_res, Builder> {
    public Integer result;

    public Integer care;

    public Integer contact_total;

    public List<qd_contact> contacts;

    public Integer star;

    public List<qd_moment_tag> tags;

    public Integer care_from;

    public List<qd_moment_tag> tags_from;

    public List<qd_moment_tag> tags_rec;

    public List<qd_user_relatedness> rels;

    /**
     * The five lists start as empty mutable lists; the five Integers, result included, start null.
     */
    public Builder() {
      contacts = newMutableList();
      tags = newMutableList();
      tags_from = newMutableList();
      tags_rec = newMutableList();
      rels = newMutableList();
    }

    public Builder(qd_get_user_relatedness_res message) {
      super(message);
      // A null message skips all copying and leaves all ten fields null, lists included.
      if (message == null) return;
      this.result = message.result;
      this.care = message.care;
      this.contact_total = message.contact_total;
      this.contacts = copyOf(message.contacts);
      this.star = message.star;
      this.tags = copyOf(message.tags);
      this.care_from = message.care_from;
      this.tags_from = copyOf(message.tags_from);
      this.tags_rec = copyOf(message.tags_rec);
      this.rels = copyOf(message.rels);
    }

    public Builder result(Integer result) {
      this.result = result;
      return this;
    }

    public Builder care(Integer care) {
      this.care = care;
      return this;
    }

    public Builder contact_total(Integer contact_total) {
      this.contact_total = contact_total;
      return this;
    }

    /**
     * Like the other list setters, this rejects null elements and keeps the caller's list, which
     * the message constructor later runs through immutableCopyOf.
     */
    public Builder contacts(List<qd_contact> contacts) {
      checkElementsNotNull(contacts);
      this.contacts = contacts;
      return this;
    }

    public Builder star(Integer star) {
      this.star = star;
      return this;
    }

    public Builder tags(List<qd_moment_tag> tags) {
      checkElementsNotNull(tags);
      this.tags = tags;
      return this;
    }

    public Builder care_from(Integer care_from) {
      this.care_from = care_from;
      return this;
    }

    public Builder tags_from(List<qd_moment_tag> tags_from) {
      checkElementsNotNull(tags_from);
      this.tags_from = tags_from;
      return this;
    }

    public Builder tags_rec(List<qd_moment_tag> tags_rec) {
      checkElementsNotNull(tags_rec);
      this.tags_rec = tags_rec;
      return this;
    }

    public Builder rels(List<qd_user_relatedness> rels) {
      checkElementsNotNull(rels);
      this.rels = rels;
      return this;
    }

    @Override
    public qd_get_user_relatedness_res build() {
      // Only result is validated; a reply missing every other field still builds.
      if (result == null) {
        throw missingRequiredFields(result, "result");
      }
      return new qd_get_user_relatedness_res(result, care, contact_total, contacts, star, tags,
          care_from, tags_from, tags_rec, rels, buildTagMap());
    }
  }
}
