/*
 * Adapts the theme list into grid tiles, each with a name, a cover image, a hot badge and a press
 * overlay. It holds the list GifEmoView fills and edits, by reference. onBindViewHolder picks how
 * each cover URL is loaded through ImageLoader. The owner gets click and long-click callbacks
 * carrying the row's current layout position.
 */
package com.lorvelix.ui.view.gif;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.group.MediaManager;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.qdhuoxing.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class GifGridAdapter extends RecyclerView.Adapter<GifGridAdapter.MyViewHolder>
{
	/**
	 * Caches the label, cover, badge and overlay views of one inflated tile.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder
	{
		public MyViewHolder(View view)
		{
			super(view);
			tv=(TextView) view.findViewById(R.id.textView);
			img=(ImageView) view.findViewById(R.id.image);
			hot=(ImageView) view.findViewById(R.id.hot);
			image_meng=(ImageView) view.findViewById(R.id.image_meng);
		}
		TextView tv;
		ImageView img;	
		ImageView hot;
		ImageView image_meng;
	}
	
	private LayoutInflater mInflater;
	
	/**
	 * 存放数据集合
	 */
	private ArrayList<QdThemes> mDatas;
	
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		//View for Item
		View mView=mInflater.inflate(R.layout.gif_grid_item, parent, false);
		
		//Create ViewHolder
		final MyViewHolder mVH=new MyViewHolder(mView);		
		
		return mVH;
	}
	
	//Interface of OnItemClick
	public interface OnItemClickLitener
	{
		void onItemClick(View view, int position);
		void onItemLongClick(View view, int position);
	}
	OnItemClickLitener mOnItemClickLitener;
	
	public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener)
	{
		// Only rows bound after this call get click and long-click listeners.
		this.mOnItemClickLitener = onItemClickLitener;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position)
	{
		QdThemes theme = mDatas.get(position);
		holder.tv.setText(theme.getName());
		// The hot badge shows on every type except 1, the same type that GifEmoView lets the user
		// delete.
		if(theme.getType()!=1){
			holder.hot.setVisibility(View.VISIBLE);
		}else{
			holder.hot.setVisibility(View.GONE);
		}
		ImageView img=holder.img;
		// Cleared first so a recycled tile does not show the previous cover while the new one
		// loads.
		img.setImageDrawable(null);
		
		if(!TextUtils.isEmpty(theme.getCover_gif_url())){
			// Absolute http or https URLs go straight to ImageLoader; any other non-empty value is
			// passed through MediaManager.getDownloadUrl with the "gif" kind.
			if(theme.getCover_gif_url().startsWith("http://") || theme.getCover_gif_url().startsWith("https://")){
				ImageLoader.getInstance().displayImage(theme.getCover_gif_url(), img);
			}
			else{
				String url = MediaManager.getDownloadUrl(theme.getCover_gif_url(), "gif");
				ImageLoader.getInstance().displayImage(url, img);
			}
		}else{
			// With no cover URL the tile gets a near-white background and no image.
			img.setBackgroundColor(Color.parseColor("#fffefefe"));
			img.setImageDrawable(null);
		}
		//If setOnItemClickLitener has implements
		if (mOnItemClickLitener != null)
		{
			//Set onClick
			holder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Read at click time so the position reflects any moves since binding.
					int pos=holder.getLayoutPosition();
					mOnItemClickLitener.onItemClick(holder.itemView, pos);
				}
			});
			
			//Set onLongClick
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					int pos=holder.getLayoutPosition();
					mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
					// Consumes the long press so no click is also delivered.
					return true;
				}
			});
		}
		
		// Darkens the overlay on press and restores it on release or cancel, returning false so
		// clicks still arrive.
		holder.itemView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View sender, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					holder.image_meng.setBackgroundColor(0x4c000000);
	        	}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
	        		holder.image_meng.setBackgroundColor(0x99000000);
	        	}	
				return false;
			}
		});
		
	}
	
	/**
	 * Keeps the caller's list by reference; edits to it need a matching notify call.
	 */
	public GifGridAdapter(Context Context, ArrayList<QdThemes> mDatas)
	{
		mInflater=LayoutInflater.from(Context);
		this.mDatas=mDatas;
	}
	
	@Override
	public int getItemCount()
	{
		return mDatas.size();
	}
	
	//Method of add the data
	public void addData(int position)
	{
		// Only notifies; the item must already be in the shared list at this position.
		notifyItemInserted(position);
	}
	
	//Method of delete the data
	public void removeData(int position)
	{
		// Removes from the shared list, so GifEmoView's themes shrink too, then notifies that row.
		mDatas.remove(position);
		notifyItemRemoved(position);
	}
}
