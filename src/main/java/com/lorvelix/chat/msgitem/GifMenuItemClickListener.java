/*
 * Handles a tap in a GIF message's menu dialog, using the favorite state, parsed gif, file path,
 * message and list position fixed when the menu opened. Row 0 toggles the favorite by calling
 * cancelCollect or collectGif. Row 1 forwards the message as msgtype 3 together with the file
 * path, and row 2 deletes the message. Afterward the holder's dialog is dismissed if it is still
 * showing.
 */
package com.lorvelix.chat.msgitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.ui.activity.TransitMsgActivity;

class GifMenuItemClickListener implements AdapterView.OnItemClickListener {
    final GifMessageHolder holder;
    /**
     * Captured when the menu was built. The same value chose the menu's label set, so row 0
     * removes the favorite exactly when its label offered removal.
     */
    final boolean favorited;
    final QdGif gif;
    final String path;
    final QdBaseMsg message;
    final int position;

    GifMenuItemClickListener(GifMessageHolder holder, boolean isFavorite, QdGif gif,
                             String gifPath, QdBaseMsg msg, int position) {
        this.holder = holder;
        this.favorited = isFavorite;
        this.gif = gif;
        this.path = gifPath;
        this.message = msg;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int dialogPosition, long id) {
        switch (dialogPosition) {
            case 0: { // 收藏或取消收藏
                if (favorited) {
                    holder.cancelCollect(gif);
                } else {
                    holder.collectGif(gif, path);
                }
            }
            break;
            case 1: { // 转发
                // With an empty or null path nothing is forwarded, yet the dialog below still
                // closes.
                if (!TextUtils.isEmpty(path)) {
                    TransitMsgContent transitMsgContent = new TransitMsgContent();
                    transitMsgContent.msgtype = 3;
                    transitMsgContent.content = message.content;
                    transitMsgContent.resPath = path;
                    TransitMsgActivity.start(holder.context, transitMsgContent);
                }
            }
            break;
            case 2: { // 删除
                holder.deleteMessage(message, position);
            }
            break;
        }
        if (holder.menuDialog.isShowing())
            holder.menuDialog.dismiss();
    }
}
