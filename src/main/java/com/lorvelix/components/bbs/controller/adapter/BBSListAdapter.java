/*
 * Supplies the forum list adapter with the holder classes it may use for rows: posts, votes,
 * replies, deleted replies, ads, activity banners and empty states. Each holder shown here ties
 * itself to an ItemDataTypeUtil code through its @ViewHolder annotation. That code matches the one
 * its item returns from getDataType.
 */
package com.lorvelix.components.bbs.controller.adapter;

import android.content.Context;

import com.lorvelix.components.bbs.controller.adapter.holders.ActivitiesViewHolder;
import com.lorvelix.components.bbs.controller.adapter.holders.DeleteReplyViewHolder;
import com.lorvelix.components.bbs.controller.adapter.holders.EmptyViewHolder;
import com.lorvelix.components.bbs.controller.adapter.holders.IMGADViewHolder;
import com.lorvelix.components.bbs.controller.adapter.holders.ImgSubjecViewHolder;
import com.lorvelix.components.bbs.controller.adapter.holders.NormalSubjectViewHolder;
import com.lorvelix.components.bbs.controller.adapter.holders.NormalVoteViewHolder;
import com.lorvelix.components.bbs.controller.adapter.holders.PicVoteViewHolder;
import com.lorvelix.components.bbs.controller.adapter.holders.ReplyViewHolder;
import com.lorvelix.components.bbs.controller.adapter.holders.WebViewHolder;
import com.lorvelix.components.common.controller.adapter.holder.IViewHolder;
import com.lorvelix.message.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class BBSListAdapter extends MultiTypeAdapter {

    public BBSListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected List<Class<? extends IViewHolder>> onInit() {
        List<Class<? extends IViewHolder>> l = new ArrayList<>();
        l.add(ActivitiesViewHolder.class);
        l.add(NormalSubjectViewHolder.class);
        l.add(NormalVoteViewHolder.class);
        l.add(PicVoteViewHolder.class);
        l.add(ReplyViewHolder.class);
        l.add(DeleteReplyViewHolder.class);
        l.add(WebViewHolder.class);
        l.add(EmptyViewHolder.class);
        l.add(ImgSubjecViewHolder.class);
        l.add(IMGADViewHolder.class);
        return l;
    }
}
