/*
 * Routes taps from FindUserAdapter2 rows by view id, reading the FindUser from tag_1.
 * root_buddy_View opens the profile. handle_view also reads the holder (tag_0) and row (tag_2)
 * that getView stored, then starts the add or invite. Any other id does nothing.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.entity.FindUser;
import com.lorvelix.qdhuoxing.R;

/**
 * 每个item的点击事件
 */
class FindUserClickListener implements View.OnClickListener {
    final FindUserAdapter2 adapter;

    FindUserClickListener(FindUserAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        FindUser user = (FindUser) view.getTag(R.id.tag_1);
        switch (view.getId()) {
            case R.id.root_buddy_View:
                adapter.openProfile(user);
                break;
            case R.id.handle_view:
                FindUserAdapter2.ViewHolder2 holder = (FindUserAdapter2.ViewHolder2) view.getTag(R.id.tag_0);
                View itemView = (View) view.getTag(R.id.tag_2);
                adapter.onHandleClick(user, holder, itemView);
                break;
            default:
                break;
        }
    }
}
