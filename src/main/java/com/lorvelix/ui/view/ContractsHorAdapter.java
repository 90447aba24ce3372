/*
 * Binds a list of QdContact entries to avatar cells in a RecyclerView, showing either a loaded
 * avatar or the first character of the name. Tapping the avatar opens ProfileActivity for contacts
 * with a jid and finishes the current Activity; otherwise it shows a dialog naming the contact.
 * The list is held by reference, so the owner changes it and then calls a notify method, while
 * removeData both removes and notifies. Item click and long-click callbacks are attached at bind
 * time, and only if a listener was already set.
 */
package com.lorvelix.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.protocol.model.QdContact;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.utils.image.BitmapUtils;

import java.util.List;

public class ContractsHorAdapter extends RecyclerView.Adapter<ContractsHorAdapter.MyViewHolder>{

	private LayoutInflater mInflater;
	/**
	 * This is the list instance the caller passed in, not a copy, so outside changes appear after
	 * a notify call.
	 */
	private List<QdContact> mDatas;
	Dialog mContractDialog;
	/**
	 * The avatar click handler casts this to Activity, so it must be an Activity whenever contacts
	 * with a jid are shown.
	 */
	Context mContext;
	public ContractsHorAdapter(Context context, List<QdContact> datas) {
		mInflater = LayoutInflater.from(context);
		this.mDatas = datas;
		mContext = context;
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		QdContact contact = mDatas.get(position);
		if (contact != null) {
			// A non-empty jid takes priority over the name. For example, a contact with a jid and
			// name "Ann" shows the avatar, while one with an empty jid and name "Ann" clears the
			// image and shows "A".
			if (!TextUtils.isEmpty(contact.jid)) {
				BitmapUtils.displayAvatar(holder.mImageView, null, contact.avatar);
				holder.mNickTv.setVisibility(View.GONE);
			} else if (!TextUtils.isEmpty(contact.name)) {
				String nick = contact.name.substring(0, 1);
				holder.mImageView.setImageDrawable(null);
				holder.mNickTv.setText(nick);
				holder.mNickTv.setVisibility(View.VISIBLE);
			}
		}
		// The click handler reads the contact back from the tag, so it follows whatever contact
		// this view was last bound to.
		holder.mImageView.setTag(contact);
		holder.mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QdContact contact = (QdContact) v.getTag();
				if (contact != null) {
					if (!TextUtils.isEmpty(contact.jid)) {
						Intent intent = new Intent(mContext, ProfileActivity.class);
						intent.putExtra("jid", contact.jid);
						mContext.startActivity(intent);
						((Activity)mContext).finish();
						((Activity)mContext).overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
					} else {
						ShowContractDialog(contact.name);
					}
				}
			}
		});
		//如果设置了回调，则设置点击事件
		if (mOnItemClickLitener != null)
		{
			holder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The position is read at click time instead of using the bound position,
					// which can be stale after inserts or removals.
					int pos = holder.getLayoutPosition();
					mOnItemClickLitener.onItemClick(holder.itemView, pos);
				}
			});

			holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					int pos = holder.getLayoutPosition();
					mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
					return true;
				}
			});
		}
	}

	protected void ShowContractDialog(String name){
		final Resources res= mContext.getResources();
		String contractTip = String.format(res.getString(R.string.profile_info_contract_tip), name);
		// The dialog is kept in a field so the button listener can dismiss this same dialog; each
		// call replaces the previous reference.
		mContractDialog = DialogUtils.generateDialog(mContext, contractTip, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mContractDialog.dismiss();
			}
			});
		mContractDialog.show();
	}
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		MyViewHolder holder = new MyViewHolder(mInflater.inflate(
				R.layout.filter_chat_detail, parent,false));
		return holder;
	}

	public void addData(int position)
	{
		notifyItemInserted(position);
	}

	public void removeData(int position)
	{
		mDatas.remove(position);
		notifyItemRemoved(position);
	}

	class MyViewHolder extends RecyclerView.ViewHolder
	{
		ImageView mImageView;
		TextView mNickTv;

		public MyViewHolder(View view)
		{
			super(view);
			mImageView = (ImageView) view.findViewById(R.id.avatar);
			mNickTv = (TextView) view.findViewById(R.id.contract_nick);
		}
	}
	
	/**
	 * 设置回调接口
	 */
	OnItemClickLitener mOnItemClickLitener ;

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
	{
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
	
	public interface OnItemClickLitener
	{
		void onItemClick(View view, int position);
		void onItemLongClick(View view, int position);
	}

}
