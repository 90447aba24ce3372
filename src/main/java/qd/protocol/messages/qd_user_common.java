/*
 * Groups data for one user: an optional jid plus repeated qd_contact and qd_moment_tag lists, in
 * an immutable Wire message. Unlike qd_user, none of the three fields is required. build()
 * therefore runs no checks, and a message may carry only tags or only contacts. Both lists are
 * copied into immutable lists when the message is constructed. The Builder holds mutable lists
 * that start empty.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

import java.util.List;

public final class qd_user_common extends Message<qd_user_common> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<qd_user_common> ADAPTER = ProtoAdapter.newMessageAdapter(qd_user_common.class);

  public static final String DEFAULT_JID = "";

  /**
   * Optional, so a message may omit jid; the field is then null and its hash adds 0.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
  )
  public final String jid;

  @WireField(
      adapter = "qd.protocol.messages.qd_contact#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 2
  )
  public final List<qd_contact> contacts;

  @WireField(
      adapter = "qd.protocol.messages.qd_moment_tag#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 3
  )
  public final List<qd_moment_tag> tags;

  public qd_user_common(String jid, List<qd_contact> contacts, List<qd_moment_tag> tags) {
    this(jid, contacts, tags, TagMap.EMPTY);
  }

  public qd_user_common(String jid, List<qd_contact> contacts, List<qd_moment_tag> tags, TagMap tagMap) {
    super(tagMap);
    this.jid = jid;
    this.contacts = immutableCopyOf(contacts);
    // Each list is copied separately, so contacts and tags share storage neither with the inputs
    // nor with each other.
    this.tags = immutableCopyOf(tags);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof qd_user_common)) return false;
    qd_user_common o = (qd_user_common) other;
    return equals(tagMap(), o.tagMap())
        && equals(jid, o.jid)
        && equals(contacts, o.contacts)
        && equals(tags, o.tags);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tagMap().hashCode();
      result = result * 37 + (jid != null ? jid.hashCode() : 0);
      // Null lists add 1 while a null jid adds 0, so the two cases hash differently.
      result = result * 37 + (contacts != null ? contacts.hashCode() : 1);
      result = result * 37 + (tags != null ? tags.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<qd_user_common, Builder> {
    public String jid;

    public List<qd_contact> contacts;

    public List<qd_moment_tag> tags;

    public Builder() {
      this.contacts = newMutableList();
      this.tags = newMutableList();
    }

    public Builder(qd_user_common message) {
      super(message);
      // With a null message, both lists stay null instead of starting empty as they do in the
      // no-arg constructor.
      if (message != null) {
        this.jid = message.jid;
        this.contacts = copyOf(message.contacts);
        this.tags = copyOf(message.tags);
      }
    }

    public Builder jid(String jid) {
      this.jid = jid;
      return this;
    }

    public Builder contacts(List<qd_contact> contacts) {
      // Only nulls inside the list are refused; the list itself is kept by reference until build()
      // copies it.
      checkElementsNotNull(contacts);
      this.contacts = contacts;
      return this;
    }

    public Builder tags(List<qd_moment_tag> tags) {
      // Same contract as contacts: null elements are rejected, and the caller's list is shared
      // until build().
      checkElementsNotNull(tags);
      this.tags = tags;
      return this;
    }

    @Override
    public qd_user_common build() {
      // No required-field check comes before construction, and an unset jid is passed on as null.
      return new qd_user_common(jid, contacts, tags, buildTagMap());
    }
  }
}
