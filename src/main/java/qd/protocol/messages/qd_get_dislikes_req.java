/*
 * Immutable Wire request message with a single optional string user_jid at tag 1, serialised
 * through the reflection-built ADAPTER. Instances come from the constructors or the nested
 * Builder. Since nothing is REQUIRED, build() accepts an empty builder and leaves user_jid null.
 */
package qd.protocol.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.TagMap;
import com.squareup.wire.WireField;

public final class qd_get_dislikes_req extends Message<qd_get_dislikes_req> {

    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<qd_get_dislikes_req> ADAPTER = ProtoAdapter.newMessageAdapter(qd_get_dislikes_req.class);
    /**
     * Declared default for user_jid; neither the constructors nor build() apply it, so an unset
     * field is null rather than this value.
     */
    public static final String DEFAULT_USER_JID = "";
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String user_jid;

    public qd_get_dislikes_req(String qd_user_jid) {
        this(qd_user_jid, TagMap.EMPTY);
    }

    public qd_get_dislikes_req(String qd_user_jid, TagMap tagMap) {
        super(tagMap);
        this.user_jid = qd_user_jid;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof qd_get_dislikes_req)) {
            return false;
        } else {
            qd_get_dislikes_req o = (qd_get_dislikes_req)other;
            // Unknown tags in tagMap also decide equality alongside user_jid.
            return equals(this.tagMap(), o.tagMap()) && equals(this.user_jid, o.user_jid);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A null user_jid adds 0, giving h*37 for tagMap hash h. The value is cached in the
            // inherited hashCode field unless it comes out 0.
            result = this.tagMap().hashCode() * 37 + (this.user_jid != null ? this.user_jid.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends Message.Builder<qd_get_dislikes_req, Builder> {
        public String user_jid;

        public Builder() {
        }

        public Builder(qd_get_dislikes_req message) {
            super(message);
            if (message != null) {
                this.user_jid = message.user_jid;
            }

        }

        public Builder user_jid(String qd_user_jid) {
            this.user_jid = qd_user_jid;
            return this;
        }

        public qd_get_dislikes_req build() {
            return new qd_get_dislikes_req(this.user_jid, this.buildTagMap());
        }
    }
}
