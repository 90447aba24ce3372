/*
 * Selectable group member whose equality and hash rest only on jid. Hash sets and list lookups
 * treat members with the same jid as one, whatever their selection or names.
 */
package com.lorvelix.entity;

public class InteractGroupMember extends GroupMember{
    
    private static final long serialVersionUID = -1746235281490530172L;
    public boolean mSelected;
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((jid == null) ? 0 : jid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class match means a plain GroupMember never equals an InteractGroupMember,
        // even with the same jid.
        if (getClass() != obj.getClass())
            return false;
        InteractGroupMember other = (InteractGroupMember) obj;
        if (jid == null) {
            if (other.jid != null)
                return false;
        } else if (!jid.equals(other.jid))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "InteractGroupMember [mSelected=" + mSelected + ", toString()=" + super.toString() + "]";
    }
}
