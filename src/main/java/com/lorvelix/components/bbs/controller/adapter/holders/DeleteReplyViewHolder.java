/*
 * Renders a comment with non-zero auditState, which ItemDataTypeUtil.getTYPEByComment maps to
 * TYPE_BBS_DELETE_REPLY, and binds only two text views from the Comment.
 */
package com.lorvelix.components.bbs.controller.adapter.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.controller.adapter.ItemDataTypeUtil;
import com.lorvelix.components.bbs.model.net.data.Comment;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.common.controller.adapter.holder.AbsBaseViewHolder;
import com.lorvelix.qdhuoxing.R;

/**
 * Rows for comments with non-zero auditState show the floor number and nickname, and that the
 * comment is deleted, with no body.
 */
@ViewHolder(type = ItemDataTypeUtil.TYPE_BBS_DELETE_REPLY)
public class DeleteReplyViewHolder extends AbsBaseViewHolder<Comment> {

    @AndroidView(R.id.tv_floor)
    private TextView tvFloor;

    @AndroidView(R.id.tv_name)
    private TextView tvName;

    @Override
    public void handleData(Comment data, int pos) {
        // floorCount is shown followed by the floor suffix.
        tvFloor.setText(data.floorCount + "楼");
        // userInfo must be non-null, since its nickName is read directly.
        tvName.setText(data.userInfo.nickName);
    }

    @Override
    protected View onCreatView(ViewGroup container, LayoutInflater inflater, Comment data) {
        // Inflated with a null parent, so the inflater does not apply the layout root's layout_
        // attributes.
        return inflater.inflate(R.layout.item_bbs_delete_comment, null);
    }
}
