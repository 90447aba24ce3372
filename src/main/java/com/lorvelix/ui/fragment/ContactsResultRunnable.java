/*
 * Merges a find-buddy response into one list for the fragment's adapter, passes the response's SMS
 * mode along with it, and shows the empty view when the response is null or yields no rows.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.entity.FindBuddyResp;
import com.lorvelix.entity.FindUser;
import com.lorvelix.ui.tools.StringCheckUtils;

import java.util.ArrayList;
import java.util.List;

class ContactsResultRunnable implements Runnable {

    final FindBuddyRunnable owner;
    final FindBuddyResp resp;

    ContactsResultRunnable(FindBuddyRunnable findBuddyRunnable, FindBuddyResp resp) {
        this.owner = findBuddyRunnable;
        this.resp = resp;
    }

    @Override
    public void run() {
        if (resp != null) {
            List<FindUser> listDatas = new ArrayList<>();
            int smsCount = 0;
            List<FindUser> contactList = resp.getContacts();
            List<FindUser> fofList = resp.getFof();
            if(contactList != null){
                listDatas.addAll(contactList);
                if(fofList != null && fofList.size() > 0){
                    // This count is taken only when there are fof entries to place, and it is then
                    // used as their insert index. With 5 contacts, 3 of them with a jid, and 2 fof
                    // entries, the list becomes contacts 0 to 2, both fof entries, then contacts 3
                    // and 4.
                    for(int i=0;i<contactList.size();i++){
                        if(!StringCheckUtils.isNullOrEmptyText(contactList.get(i).getJid())){
                            smsCount++;
                        }
                    }
                }
            }
            if(fofList != null && fofList.size() > 0){
                // With no contact list, smsCount stays 0 and the fof entries go first.
                listDatas.addAll(smsCount, fofList);
            }
            owner.parent.parent.fragment.destinyAdapter.setData(resp.getSms_mode(), (ArrayList<FindUser>)listDatas);
            if (listDatas.size() > 0) {
                owner.parent.parent.fragment.showEmptyView(false);
            } else {// 显示空view
                owner.parent.parent.fragment.showEmptyView(true);
            }
        } else {
            owner.parent.parent.fragment.showEmptyView(true);
        }
    }
}
