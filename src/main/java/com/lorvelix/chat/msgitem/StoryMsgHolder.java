/*
 * Renders a chat row that shares a story. bindContent parses the message content as a StoryMsg,
 * loads its local thumbnail through a weak bitmap cache and sizes the image so its longer side is
 * 250dp. It then fills in the type badge, the creator's avatar and the creator's name. The tap and
 * long-press listeners are attached only when a thumbnail is available. The long press opens a
 * delete menu whose dialog is kept in menuDialog, so that StoryMenuItemClickListener can dismiss
 * it. onResend resends through the one-to-one or group engine, depending on the message class.
 */
package com.lorvelix.chat.msgitem;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.StoryMsg;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.MessageManager;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.model.WeakBitmapCache;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

@ViewHolder(type={
		10027, 10026
})
public class StoryMsgHolder extends BaseMsgViewHolder{
	
	@AndroidView(value = R.id.msg_content, required = false)
    protected RelativeLayout contentLayout;
	
	@AndroidView(value = R.id.message_story_image, required = false)
	protected PorterShapeImageView storyImage;

	@AndroidView(value = R.id.story_avatar, required = false)
	protected ImageView avatarView3;
	
	@AndroidView(value = R.id.story_creater_tv, required = false)
	protected TextView creatorText;
	
	@AndroidView(value = R.id.story_type, required = false)
	protected ImageView typeIcon;

	// Set by showDeleteMenu and read by StoryMenuItemClickListener; it stays null until the first
	// long press.
	Dialog menuDialog;

	@Override
	protected View createView(ViewGroup parent, LayoutInflater inflater, QdBaseMsg msg) {
		// direct 0 uses the right-hand layout; any other value uses the left-hand one.
		if(msg.direct == 0){
			return inflater.inflate(R.layout.msg_story_item_right, null);
		}else{
			return inflater.inflate(R.layout.msg_story_item_left, null);
		}
	}

	@Override
	protected void bindContent() {
		if(msg == null){
			return;
		}
		bindAvatar(msg);
		// maxDiet, 250dp in pixels, bounds the decoded thumbnail in both dimensions.
		StoryMsg storyMsg = new Gson().fromJson(msg.content, StoryMsg.class);
		int maxDiet = SystemUtils.dpToPx(QDApplication.getContext(), 250.0F);
		Bitmap bitmapThumb = null;
		if (storyMsg.localThumb != null) {
			// The cache is checked first; on a miss, the file is decoded to at most maxDiet per
			// side, cropped with cropToThreeFourths and stored under the same path.
			bitmapThumb = WeakBitmapCache.getInstance().getBitmap(storyMsg.localThumb);
			if (bitmapThumb == null) {
				Bitmap srcBitmap = BitmapUtils.decodeScaledFile(storyMsg.localThumb, maxDiet, maxDiet);
				if (srcBitmap != null) {
					bitmapThumb = BitmapUtils.cropToThreeFourths(srcBitmap, false);
					WeakBitmapCache.getInstance().putBitmap(storyMsg.localThumb, bitmapThumb);
				}
				WeakBitmapCache.getInstance().putBitmap(storyMsg.localThumb, bitmapThumb);
			}
		}

		// With no thumbnail, the row gets no listeners, no sizing and no call to
		// super.bindContent.
		if (bitmapThumb != null) {
			contentLayout.setOnLongClickListener(new StoryLongClickListener(this,msg));
			contentLayout.setOnClickListener(new StoryClickListener(this,msg));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) storyImage.getLayoutParams();
			RelativeLayout.LayoutParams paramsContentView = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();

			// 将缩略图最长边缩放到250dp
			float scale = 1.0f * SystemUtils.dpToPx(QDApplication.getContext(), 250.0F) / Math.max(bitmapThumb.getWidth(), bitmapThumb.getHeight());
			params.width = (int) (bitmapThumb.getWidth() * scale);
			params.height = (int) (bitmapThumb.getHeight() * scale);
			storyImage.setLayoutParams(params);
			paramsContentView.width = params.width;
			contentLayout.setLayoutParams(paramsContentView);
			
			storyImage.setImageBitmap(bitmapThumb);
			
			// Type '3' shows the gif badge and '2' the video badge; any other value hides the
			// badge.
			if(storyMsg.type.equals("3")){
				typeIcon.setImageResource(R.drawable.global_icon_prompt_gif);
				typeIcon.setVisibility(View.VISIBLE);
			}else if(storyMsg.type.equals("2")){
				typeIcon.setImageResource(R.drawable.global_icon_prompt_video);
				typeIcon.setVisibility(View.VISIBLE);
			}else{
				typeIcon.setVisibility(View.GONE);
			}
			BitmapUtils.displayAvatar(avatarView3, storyMsg.gender, storyMsg.avatar);
			// The display nick of the cached user is preferred over the nickname stored in the
			// story, and '的随手拍' is appended to either.
			UserInfo storyUser = UserInfoCache.getInstance().getUserInfo(storyMsg.jid, true);
			StringBuilder strName = new StringBuilder();
			if (storyUser != null){
				strName.append(storyUser.getDispalyNick());
			} else {
				strName.append(storyMsg.nickname);
			}
			strName.append("的随手拍");
			creatorText.setText(strName.toString());
			// The base binding runs last, after the story-specific views are filled.
			super.bindContent();
		}
	}
	
	final void showDeleteMenu(QdBaseMsg mQdBaseMsg,int mPosition) {
		// The dialog title is the message's display name and the entries come from
		// msg_del_menus_arr; the listener treats entry 0 as delete.
		String display = getDisplayName(mQdBaseMsg);
		List<String> menus = Arrays.asList(context.getResources().getStringArray(R.array.msg_del_menus_arr));
		menuDialog = DialogUtils.generateListDialog(context, menus, display, new StoryMenuItemClickListener(this,mQdBaseMsg,mPosition));
		menuDialog.show();
	}

	@Override
	protected void onResend(QdBaseMsg msg) {
		// The sender is chosen by class: thumbnail send for one-to-one and local-thumbnail send
		// for group; any other class is ignored.
		if(msg instanceof QdOneMsg){//*单人
			MessageManager.getInstance().sendThumbMsg(((QdOneMsg) msg), null);
		}else if(msg instanceof QdGroupMsg){//*群
			GroupMessageEngine.getInstance().sendLocalThumbMsg(((QdGroupMsg) msg), null);
		}
	}
	
	

}
