package com.lorvelix.ui.adapter;

import android.content.Context;
import android.os.Handler;

import com.lorvelix.db.model.UGCSender;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The forward screen's sender list: the recent chats under their own section first, then every
 * sender under the letter of its name. Each change of the selection posts 4101 to the screen's
 * handler, so the strip of chosen senders is redrawn.
 */
public class SectionIndexAdapter extends UgcSelectAdapter {

    public static class SenderViewHolder extends ItemViewHolder {
    }

    /** The chosen senders, as the forward screen reads them; the rows stay UgcSelectAdapter's own list. */
    public final List<UGCSender> senders = selectedSenders;

    /**
     * noRecent true puts every sender under a letter, with no recent section.
     */
    public SectionIndexAdapter(List<UGCSender> senders, boolean noRecent, Context context, Handler handler) {
        super(recentsOf(senders, noRecent), othersOf(senders, noRecent), new SelectionNotifier(handler));
    }

    public Map<String, Integer> getSectionMap() {
        return getSectionPositions();
    }

    public void setData(List<UGCSender> senders, Boolean noRecent) {
        update(othersOf(senders, noRecent), recentsOf(senders, noRecent));
    }

    private static List<UGCSender> recentsOf(List<UGCSender> senders, boolean noRecent) {
        List<UGCSender> recents = new ArrayList<>();
        if (!noRecent) {
            for (UGCSender sender : senders) {
                if (sender.uisrecent) {
                    recents.add(sender);
                }
            }
        }
        return recents;
    }

    private static List<UGCSender> othersOf(List<UGCSender> senders, boolean noRecent) {
        List<UGCSender> others = new ArrayList<>();
        for (UGCSender sender : senders) {
            if (noRecent || !sender.uisrecent) {
                others.add(sender);
            }
        }
        return others;
    }

    static class SelectionNotifier implements OnSelectionChangeListener {
        final Handler handler;

        SelectionNotifier(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onSelected(UGCSender sp) {
            handler.sendEmptyMessage(4101);
        }

        @Override
        public void onDeselected(UGCSender sp) {
            handler.sendEmptyMessage(4101);
        }
    }
}
