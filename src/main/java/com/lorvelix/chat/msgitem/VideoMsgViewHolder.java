/*
 * Shows a video message as a thumbnail with an upload-progress or play overlay chosen from the
 * message status. bindContent parses msg.content once and shares the JSON with the click listener,
 * which opens the player, while the long-press listener calls showMenu. Thumbnails come from
 * WeakBitmapCache keyed by path, are decoded from the file on a miss, and are sized so the longer
 * side is 250dp. showMenu keeps its dialog in menuDialog for VideoMenuItemListener to dismiss.
 * onResend sends the stored url again through the one-to-one or group engine.
 */
package com.lorvelix.chat.msgitem;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.MessageManager;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.model.WeakBitmapCache;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

@ViewHolder(type = {10007, 10008})
public class VideoMsgViewHolder extends BaseMsgViewHolder{

    @AndroidView(R.id.message_layout)
    private View messageLayout;

    @AndroidView(R.id.message_image)
    private ImageView thumbnailView;

    @AndroidView(R.id.btn_play)
    private ImageView playButton;

    @AndroidView(R.id.msg_image_progress)
    private ProgressBar progressBar3;
    // This view is optional, so layouts without it leave progressText null; that is why every use
    // is guarded.
    @AndroidView(value=R.id.msg_image_progress_txt, required=false)
    private TextView progressText;

    Dialog menuDialog;

    @Override
    protected View createView(ViewGroup parent, LayoutInflater inflater, QdBaseMsg msgItem) {
        if (msgItem.direct == 0)
            return inflater.inflate(R.layout.msg_video_item_right, null);
        else
            return inflater.inflate(R.layout.msg_video_item_left, null);
    }

    @Override
    protected void bindContent() {
        if (msg==null) return;

        QdBaseMsg qdOneMsg = msg;
        bindAvatar(qdOneMsg);
        bindStatus(qdOneMsg);
        messageLayout.setOnLongClickListener(new VideoMsgLongClickListener(this,qdOneMsg));

        JSONObject json = MessageHelper.parseJson(qdOneMsg.content);
        messageLayout.setOnClickListener(new VideoMsgClickListener(this,qdOneMsg,json));
        // The decode bounds are a 250dp square, and the same 250dp sets the displayed size below.
        int width = SystemUtils.dpToPx(QDApplication.getContext(), 250.0F);
        int height = width;

        String path = json.optString("path");

        // Thumbnails are cached by path, so rebinding the same message skips decoding. A cache
        // miss decodes the file and stores any decoded result.
        Bitmap bitmap = WeakBitmapCache.getInstance().getBitmap(path);
        if (bitmap == null) {
            bitmap = BitmapUtils.decodeScaledFile(path, width, height);
            if (bitmap != null)
                WeakBitmapCache.getInstance().putBitmap(path, bitmap);
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) thumbnailView.getLayoutParams();
        if (bitmap != null) {
            // The scale makes the longer side equal 250dp in pixels and keeps the aspect ratio. At
            // 3x density 250dp is 750px, so a 500x250 bitmap gets scale 1.5 and shows at 750x375.
            // With no bitmap, the layout params keep their current size and the image is cleared
            // to null.
            float scale = SystemUtils.dpToPx(QDApplication.getContext(), 250.0F) * 1.0f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            params.width = (int) (bitmap.getWidth() * scale);
            params.height = (int) (bitmap.getHeight() * scale);
            thumbnailView.setLayoutParams(params);
        }
        thumbnailView.setImageBitmap(bitmap);
        // Status 0 shows the progress bar and hides play. Statuses 1, 3 and 4 show play. Any other
        // status hides both.
        if (qdOneMsg.stat == 0) {
            progressBar3.setVisibility(View.VISIBLE);
            if(progressText!=null){
                if (qdOneMsg.img_progress > 0){
                    // Progress above 98 is capped at 98 in the message itself, so the text never
                    // reads 99 or 100 while status is 0. The text is only rewritten when progress
                    // is above zero.
                    if (qdOneMsg.img_progress > 98)
                        qdOneMsg.img_progress = 98;
                    progressText.setText(qdOneMsg.img_progress + "%");
                }
                progressText.setVisibility(View.VISIBLE);
            }
            playButton.setVisibility(View.GONE);
        } else if (qdOneMsg.stat == 1 || qdOneMsg.stat == 3
                || qdOneMsg.stat == 4 ) {
            progressBar3.setVisibility(View.GONE);
            if(progressText!=null){
                progressText.setVisibility(View.GONE);
            }
            playButton.setVisibility(View.VISIBLE);
        }else{
            progressBar3.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            if(progressText!=null){
                progressText.setVisibility(View.GONE);
            }
        }
    }

    final void showMenu(QdBaseMsg qdMsgItem, int position) {
        String title = getDisplayName(qdMsgItem);
        // Menu rows come from msg_del_menus_arr; VideoMenuItemListener acts only on row 0, which
        // deletes.
        List<String> menus = Arrays.asList(context.getResources().getStringArray(R.array.msg_del_menus_arr));
        menuDialog = DialogUtils.generateListDialog(context, menus, title, new VideoMenuItemListener(this,qdMsgItem,position));
        menuDialog.show();
    }

    @Override
    protected void onResend(QdBaseMsg  content) {
        // Resend takes the "url" field, not the "path" used for the thumbnail. It sends through
        // sendImageMsg for one-to-one chats or sendMsgContent for groups; other types are ignored.
        JSONObject json = MessageHelper.parseJson(content.content);
        String path = json.optString("url");

        if (content instanceof QdOneMsg) {
            MessageManager.getInstance().sendImageMsg((QdOneMsg) content, path, null);
        }else if (content instanceof QdGroupMsg) {
            GroupMessageEngine.getInstance().sendMsgContent((QdGroupMsg) content, path, null);
        }
    }
}
