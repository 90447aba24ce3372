/*
 * Grid adapter for a group's members that also drives the member-removal flow. In edit mode
 * (editMode 1) every member after the first shows a reduce icon whose click opens a confirm
 * dialog; confirming asks the group engine to remove the member and, on success, drops it from
 * members and redraws. When showAddItem is set, one extra tile after the members, labelled "remove
 * member", toggles edit mode through MemberClickListener.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.entity.GroupMember;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.image.BitmapUtils;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {

	List<GroupMember> members;
	private boolean showAddItem;
	long groupId;
	Context context;
	int editMode = 0;//0:view mode, 1: edit mode
	/**
	 * Holds the dialog most recently built by showRemoveDialog; the dismiss and result handlers
	 * close this instance.
	 */
	Dialog confirmDialog;
	
	public GroupMemberAdapter(List<GroupMember> members, boolean showAddItem, long groupId, Context context){
		this.members = members;
		this.context = context;
		this.showAddItem = showAddItem;
		this.groupId = groupId;
	}
	
	@Override
	public int getCount() {
		// With showAddItem, five members give six cells, the last being the toggle tile.
		return showAddItem ? members.size() + 1:members.size();
	}

	@Override
	public Object getItem(int position) {
		return getMember(position);
	}
	
	/**
	 * Only valid for positions below members.size(); the toggle tile has no member.
	 */
	public GroupMember getMember(int position){
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null){
			view = ((Activity)context).getLayoutInflater().inflate(R.layout.view_grid_group_msg_detail_item, null);
		}
		MemberViewHolder holder = null;
		if(view.getTag() != null){
			holder = (MemberViewHolder)view.getTag();
		}else{
			holder = new MemberViewHolder();
			holder.avatarView = (ImageView)view.findViewById(R.id.default_avatar);
			holder.reduceView = (ImageView)view.findViewById(R.id.reduce_iv);
			holder.nameView = (TextView)view.findViewById(R.id.grid_name_tv);
			holder.deleteView = (ImageView)view.findViewById(R.id.group_del_btn);
			view.setTag(holder);
		}
		// Recycled cells keep the previous binding, so visibility and enabled state are reset
		// before each bind.
		holder.reduceView.setVisibility(View.GONE);
		holder.deleteView.setVisibility(View.GONE);
		holder.avatarView.setVisibility(View.VISIBLE);
		view.setEnabled(true);
		
		if(showAddItem && position == members.size()){
			holder.avatarView.setVisibility(View.GONE);
			holder.deleteView.setVisibility(View.VISIBLE);
			holder.nameView.setText("移除成员");
		}else{
			GroupMember member = members.get(position);
			if(member != null){
				BitmapUtils.displayAvatar(holder.avatarView, null, member.avatar);
				
				String name = TextUtils.isEmpty(member.alias)? member.nick : member.alias;
				holder.nameView.setText(name);
				
				//show del icon for those member who can be removed
				if(editMode == 1 && position != 0){
					holder.reduceView.setVisibility(View.VISIBLE);
					holder.reduceView.setTag(member);
					holder.reduceView.setOnClickListener(deleteClickListener);
					view.setEnabled(false);
				}
			}
		}
		
		// A new listener per bind captures this position, which decides between toggling edit mode
		// and opening a profile.
		view.setOnClickListener(new MemberClickListener(this, position));
		return view;
	}

	
	
	View.OnClickListener deleteClickListener = new MemberRemoveClickListener(this);
	
	protected void showRemoveDialog(GroupMember member) {
		confirmDialog = DialogUtils.generateDialog(context, R.string.msg_detail_del_dialog_tip, new RemoveConfirmListener(this, member), new DismissClickListener(this));
		if(!confirmDialog.isShowing())
			confirmDialog.show();
	}

	

	
	class MemberViewHolder{
		ImageView avatarView;
		ImageView reduceView;
		ImageView deleteView;
		TextView nameView;
	}

}
