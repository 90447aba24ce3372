/*
 * Fills the three random-user rows of a UGCSelectFragment from a StoryRandomUser response. It
 * keeps the random pool allSenders2 and the selection selectedSenders in step. Each of the first
 * three users is bound to one row and converted to a UGCSender. The old pool is removed from the
 * selection before it is replaced, and the whole new pool is then added to the selection.
 */
package com.lorvelix.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryRandomUser;
import com.lorvelix.components.story.model.net.data.StrangerUserInfo;
import com.lorvelix.db.model.UGCSender;
import com.lorvelix.utils.image.BitmapUtils;

class RandomUserCallback extends UICallBack<StoryRandomUser> {

    final UGCSelectFragment fragment;
    RandomUserCallback(UGCSelectFragment fragment) { this.fragment = fragment; }

    @Override
    public void onUICallBack(StoryRandomUser arg) {
        updateRandomUsers(arg);
    }

    public void updateRandomUsers(StoryRandomUser data) {
        // With fewer than three users, the rows, the pool and the selection all stay unchanged,
        // and any users past the third are ignored. data.list is dereferenced without a null
        // check.
        if (data != null && data.list.size() >= 3) {
            // The old random senders are taken out of the selection first, while allSenders2 still
            // holds them. Clearing the pool beforehand would leave them selected.
            fragment.selectedSenders.removeAll(fragment.allSenders2);
            fragment.allSenders2.clear();
            StrangerUserInfo userInfo = data.list.get(0);
            bindUser(fragment.rowOne, userInfo);
            fragment.allSenders2.add(toSender(userInfo));
            userInfo = data.list.get(1);
            bindUser(fragment.rowTwo, userInfo);
            fragment.allSenders2.add(toSender(userInfo));
            userInfo = data.list.get(2);
            bindUser(fragment.rowThree, userInfo);
            fragment.allSenders2.add(toSender(userInfo));
            // The new pool is always added to selectedSenders in full. This matches
            // FilterCheckListener, which expects fetched random users to be selected on arrival.
            fragment.selectedSenders.addAll(fragment.allSenders2);
            fragment.listView.postInvalidate();
        }
    }

    private UGCSender toSender(StrangerUserInfo userInfo) {
        UGCSender recentsender = new UGCSender();
        recentsender.uicon = userInfo.avatar;
        recentsender.uid = userInfo.jid;
        recentsender.uname = userInfo.nickname;
        // utype 0 marks these as ordinary users. FilterCheckListener's vip branch deselects any
        // sender whose utype is not 1, so these are dropped when vip is checked.
        recentsender.utype = 0;
        recentsender.is_from_random = true;
        return recentsender;
    }

    private void bindUser(UGCSelectFragment.RecentUserRow holder, StrangerUserInfo userInfo) {
        BitmapUtils.displayAvatar(holder.avatarView, userInfo.gender, userInfo.avatar);
        holder.nameView.setText(userInfo.nickname);
        // An empty or null intro hides placeView with INVISIBLE, which keeps its layout space;
        // otherwise the intro is shown in it.
        if (TextUtils.isEmpty(userInfo.intro)) {
            holder.placeView.setVisibility(View.INVISIBLE);
        } else {
            holder.placeView.setVisibility(View.VISIBLE);
            holder.placeView.setText(userInfo.intro);
        }
    }
}
