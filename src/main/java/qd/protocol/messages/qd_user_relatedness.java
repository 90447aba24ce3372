/*
 * Holds one relatedness record as an immutable Wire protocol-buffer message: two strings, five
 * uint32 counters and four repeated lists of qd_contact and qd_moment_tag entries. Values are
 * gathered in the nested Builder, and build() passes them, with any unknown fields, to the full
 * constructor. ADAPTER encodes and decodes using the @WireField tags. equals and hashCode compare
 * every field plus the unknown-field map, and hashCode caches its result in the inherited hashCode
 * field.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_user_relatedness extends Message<qd_user_relatedness> {

  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<qd_user_relatedness> ADAPTER = ProtoAdapter.newMessageAdapter(qd_user_relatedness.class);

  /**
   * The DEFAULT_ constants are not applied by the constructor or build(); an absent field stays
   * null, so a reader needing a value has to substitute the matching constant itself.
   */
  public static final String DEFAULT_JID = "";

  public static final Integer DEFAULT_CARE = 0;

  public static final Integer DEFAULT_CONTACT_TOTAL = 0;

  public static final Integer DEFAULT_STAR = 0;

  public static final Integer DEFAULT_CARE_FROM = 0;

  public static final Integer DEFAULT_CARE_NEXT = 0;

  public static final String DEFAULT_BLACKBOARD = "";

  @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
  public final String jid;

  /**
   * UINT32 values land in a signed Integer, so numbers above 2147483647 read back negative; for
   * example 4294967295 arrives as -1.
   */
  @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
  public final Integer care;
  @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
  public final Integer contact_total;
  /**
   * Repeated fields become lists whose element order is kept as encoded, and that order takes part
   * in equals and hashCode.
   */
  @WireField(adapter = "qd.protocol.messages.qd_contact#ADAPTER", label = WireField.Label.REPEATED, tag = 4)
  public final List<qd_contact> contacts;

  @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 5)
  public final Integer star;
  @WireField(adapter = "qd.protocol.messages.qd_moment_tag#ADAPTER", label = WireField.Label.REPEATED, tag = 6)
  public final List<qd_moment_tag> tags;

  @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 7)
  public final Integer care_from;
  @WireField(adapter = "qd.protocol.messages.qd_moment_tag#ADAPTER", label = WireField.Label.REPEATED, tag = 8)
  public final List<qd_moment_tag> tags_from;
  @WireField(adapter = "qd.protocol.messages.qd_moment_tag#ADAPTER", label = WireField.Label.REPEATED, tag = 9)
  public final List<qd_moment_tag> tags_rec;

  @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 10)
  public final Integer care_next;

  @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 11)
  public final String blackboard;

  public qd_user_relatedness(String jid, Integer care, Integer contact_total, List<qd_contact> contacts, Integer star, List<qd_moment_tag> tags, Integer care_from, List<qd_moment_tag> tags_from, List<qd_moment_tag> tags_rec, Integer care_next, String blackboard) {
    this(jid, care, contact_total, contacts, star, tags, care_from, tags_from, tags_rec, care_next, blackboard, TagMap.EMPTY);
  }

  /**
   * Receives unknown fields in tagMap so they survive a decode and re-encode; the four lists pass
   * through immutableCopyOf, so the message cannot be changed through the list a builder handed
   * in.
   */
  public qd_user_relatedness(String jid, Integer care, Integer contact_total, List<qd_contact> contacts, Integer star, List<qd_moment_tag> tags, Integer care_from, List<qd_moment_tag> tags_from, List<qd_moment_tag> tags_rec, Integer care_next, String blackboard, TagMap tagMap) {
    super(tagMap);
    this.jid = jid;
    this.care = care;
    this.contact_total = contact_total;
    this.contacts = immutableCopyOf(contacts);
    this.star = star;
    this.tags = immutableCopyOf(tags);
    this.care_from = care_from;
    this.tags_from = immutableCopyOf(tags_from);
    this.tags_rec = immutableCopyOf(tags_rec);
    this.care_next = care_next;
    this.blackboard = blackboard;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_user_relatedness)) return false;
    qd_user_relatedness o = (qd_user_relatedness) other;
    // Unknown fields count too: two messages with equal known fields but different tagMap contents
    // are unequal.
    return equals(tagMap(), o.tagMap())
        && equals(jid, o.jid)
        && equals(care, o.care)
        && equals(contact_total, o.contact_total)
        && equals(contacts, o.contacts)
        && equals(star, o.star)
        && equals(tags, o.tags)
        && equals(care_from, o.care_from)
        && equals(tags_from, o.tags_from)
        && equals(tags_rec, o.tags_rec)
        && equals(care_next, o.care_next)
        && equals(blackboard, o.blackboard);
  }

  @Override
  public int hashCode() {
    // Zero marks "not yet computed", so a result that works out to exactly 0 is never cached and
    // is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      // Each step multiplies by 37 and adds the next field's hash; a null scalar adds 0 while a
      // null list adds 1, so a running value of 2 followed by a null jid gives 2*37+0 = 74.
      result = result * 37 + (jid != null ? jid.hashCode() : 0);
      result = result * 37 + (care != null ? care.hashCode() : 0);
      result = result * 37 + (contact_total != null ? contact_total.hashCode() : 0);
      result = result * 37 + (contacts != null ? contacts.hashCode() : 1);
      result = result * 37 + (star != null ? star.hashCode() : 0);
      result = result * 37 + (tags != null ? tags.hashCode() : 1);
      result = result * 37 + (care_from != null ? care_from.hashCode() : 0);
      result = result * 37 + (tags_from != null ? tags_from.hashCode() : 1);
      result = result * 37 + (tags_rec != null ? tags_rec.hashCode() : 1);
      result = result * 37 + (care_next != null ? care_next.hashCode() : 0);
      result = result * 37 + (blackboard != null ? blackboard.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * A mutable staging area with no validation until build(); this message has no required fields,
   * so build() never throws for missing values.
   */
  public static final class Builder extends Message.Builder<qd_user_relatedness, Builder> {
    public String jid;

    public Integer care;

    public Integer contact_total;

    public List<qd_contact> contacts;

    public Integer star;

    public List<qd_moment_tag> tags;

    public Integer care_from;

    public List<qd_moment_tag> tags_from;

    public List<qd_moment_tag> tags_rec;

    public Integer care_next;

    public String blackboard;

    /**
     * Starts the four lists empty so build() gets lists even when no list setter is called, and
     * callers may add elements to them directly.
     */
    public Builder() {
      contacts = newMutableList();
      tags = newMutableList();
      tags_from = newMutableList();
      tags_rec = newMutableList();
    }

    /**
     * Copies a message for editing; copyOf gives the builder its own mutable lists, so edits do
     * not reach the source. A null message leaves every field, lists included, at null.
     */
    public Builder(qd_user_relatedness message) {
      super(message);
      if (message == null) return;
      this.jid = message.jid;
      this.care = message.care;
      this.contact_total = message.contact_total;
      this.contacts = copyOf(message.contacts);
      this.star = message.star;
      this.tags = copyOf(message.tags);
      this.care_from = message.care_from;
      this.tags_from = copyOf(message.tags_from);
      this.tags_rec = copyOf(message.tags_rec);
      this.care_next = message.care_next;
      this.blackboard = message.blackboard;
    }

    public Builder jid(String jid) {
      this.jid = jid;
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
     * Rejects lists holding null elements but keeps the caller's list object itself, so changes
     * made to it before build() still show up in the built message; the other list setters behave
     * the same way.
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

    public Builder care_next(Integer care_next) {
      this.care_next = care_next;
      return this;
    }

    public Builder blackboard(String blackboard) {
      this.blackboard = blackboard;
      return this;
    }

    @Override
    public qd_user_relatedness build() {
      // buildTagMap carries over unknown fields gathered by the builder, including those copied
      // from a source message.
      return new qd_user_relatedness(jid, care, contact_total, contacts, star, tags, care_from, tags_from, tags_rec, care_next, blackboard, buildTagMap());
    }
  }
}
