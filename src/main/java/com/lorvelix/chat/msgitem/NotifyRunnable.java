/*
 * Posted by notifyAdapterLater; when it runs, it calls notifyDataSetChanged on the holder's
 * activityRef referent, and does nothing if either that reference or its referent is null.
 */
package com.lorvelix.chat.msgitem;

class NotifyRunnable implements Runnable {
    final BaseMsgViewHolder holder;

    NotifyRunnable(BaseMsgViewHolder baseMsgViewHolder) {
        holder = baseMsgViewHolder;
    }

    @Override
    public void run() {
        if (holder.activityRef != null && holder.activityRef.get() != null) {
            holder.activityRef.get().notifyDataSetChanged();
        }
    }
}
