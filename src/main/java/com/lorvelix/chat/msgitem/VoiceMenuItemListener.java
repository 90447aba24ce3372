/*
 * Handles the long-press menu of a voice message. Row 0 toggles between speaker and earpiece
 * output and reports the new mode in a toast. Row 1 deletes the message, and other rows do
 * nothing. Deletion takes the same steps for one-to-one and group messages, using each table's
 * deleteMsgByRid. The holder's menuDialog is dismissed after any choice.
 */
package com.lorvelix.chat.msgitem;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.utils.AudioUtil;
import com.lorvelix.utils.FileUtils;

import org.json.JSONObject;

class VoiceMenuItemListener implements AdapterView.OnItemClickListener {

    final AudioMsgViewHolder holder;
    final QdBaseMsg msg;
    final int position;

    VoiceMenuItemListener(AudioMsgViewHolder holder,QdBaseMsg msg,int position){
        this.holder=holder;
        this.msg=msg;
        this.position=position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0: {
                //切换扬声器
                if (AudioUtil.getInstance().toggleSpeaker((Activity) holder.context)) {
                    Toast.makeText(holder.context, "现在是扬声器模式", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(holder.context, "现在是听筒模式", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 1: {
                //删除
                if (msg instanceof QdOneMsg) {
                    // The list row, playback and file are only touched when the database delete
                    // reports success, so a failed delete leaves the list and the audio file as
                    // they were.
                    if (QdOneMsg.deleteMsgByRid(msg.rowid)) {
                        // activityRef may be null or yield null. In that case the list row is not
                        // removed, but the playback and file cleanup below still run.
                        if (holder.activityRef != null && holder.activityRef.get() != null) {
                            holder.activityRef.get().removeItem2(this.position);
                        }
                        JSONObject json = MessageHelper.parseJson(msg.content);
                        String fullPath = json.optString("url");
                        // When the stored url is the file now playing, playback is stopped before
                        // the file is deleted. The url is resolved to a full path through
                        // AudioUtil before deletion.
                        if (AudioUtil.getInstance().isCurrentFile(fullPath)) {
                            AudioUtil.getInstance().stopPlayback();
                        }
                        FileUtils.deleteFile(AudioUtil.getInstance().getFullPath(fullPath));
                    }
                } else if (msg instanceof QdGroupMsg) {
                    // These are the same steps as the one-to-one branch, run against the group
                    // table.
                    if (QdGroupMsg.deleteMsgByRid(msg.rowid)) {
                        if (holder.activityRef != null && holder.activityRef.get() != null) {
                            holder.activityRef.get().removeItem2(this.position);
                        }
                        JSONObject json = MessageHelper.parseJson(msg.content);
                        String fullPath = json.optString("url");
                        if (AudioUtil.getInstance().isCurrentFile(fullPath)) {
                            AudioUtil.getInstance().stopPlayback();
                        }
                        FileUtils.deleteFile(AudioUtil.getInstance().getFullPath(fullPath));
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        if (holder.menuDialog.isShowing())
            holder.menuDialog.dismiss();
    }
}
