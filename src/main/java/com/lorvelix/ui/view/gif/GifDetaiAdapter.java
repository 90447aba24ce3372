/*
 * Adapts a list of QdGif items into GIF tiles, each with a progress bar, an image and an overlay
 * image. onCreateViewHolder inflates gif_grid_item2, and onBindViewHolder works out each item's
 * URL and hands the image view to GifFileCache, which hides the progress bar once loading
 * completes. The adapter keeps the caller's list by reference. Changes made through removeData, or
 * by the caller before addData, take effect in that shared list. Click and long-click are reported
 * by the row's current layout position.
 */
package com.lorvelix.ui.view.gif;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorvelix.display.image.cache.GifFileCache;
import com.lorvelix.image.listener.SimpleImageLoadingListener2;
import com.lorvelix.group.MediaManager;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.qdhuoxing.R;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

@SuppressLint("NewApi")
public class GifDetaiAdapter extends RecyclerView.Adapter<GifDetaiAdapter.MyViewHolder>
{
	/**
	 * Looks up the three child views once per inflated row, so rebinding a recycled row needs no
	 * further findViewById calls.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder
	{
		public MyViewHolder(View view)
		{
			super(view);
			pb=(ProgressBar) view.findViewById(R.id.image_progress);
			img=(ImageView) view.findViewById(R.id.image);
			image_meng=(ImageView) view.findViewById(R.id.image_meng);
		}
		ProgressBar pb;
		ImageView img;	
		ImageView image_meng;	
	}
	
	private LayoutInflater mInflater;
	
	/**
	 * 存放数据集合
	 */
	private ArrayList<QdGif> mDatas;
	
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		//View for Item
		View mView=mInflater.inflate(R.layout.gif_grid_item2, parent, false);
		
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
		// Click and long-click listeners are attached in onBindViewHolder only when this is
		// non-null, so rows bound before this call get none until they are bound again.
		this.mOnItemClickLitener = onItemClickLitener;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position)
	{
		// A recycled row is reset first: the spinner is shown, the old drawable is cleared and a
		// dark background is set, so the previous GIF does not linger while the new one loads.
		final ProgressBar pb=holder.pb;
		pb.setVisibility(View.VISIBLE);
		final ImageView img=holder.img;
		img.setImageDrawable(null);
		img.setBackgroundColor(0xff232327);
		
		String url=null;
		// Type 3 items use their stored URL as is; every other type passes its stored value
		// through MediaManager.getDownloadUrl with the "gif" kind.
		if(mDatas.get(position).getType()!=3){
			url = MediaManager.getInstance().getDownloadUrl(mDatas.get(position).getUrl(), "gif");
		}
		else{
			url = mDatas.get(position).getUrl();
		}
		
		// The tag joins the URL and the position, so "u" bound at position 4 is tagged "u_4" and
		// two rows showing the same URL get different tags.
		img.setTag(url+"_"+position);
		
		// Hide the progress bar once the GIF has loaded
		GifFileCache.getInstance().displayImage(url, img, new SimpleImageLoadingListener2() {
			@Override
			public void onLoadingComplete(String imageUri, View view, GifDrawable loadedImage) {
				pb.setVisibility(View.GONE);
			}
		});
		
		//If setOnItemClickLitener has implements
		if (mOnItemClickLitener != null)
		{
			//Set onClick
			holder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The position is read when the click happens rather than captured at bind
					// time, so it stays right after rows have been inserted or removed without a
					// rebind.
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
					// Returning true consumes the long press, so no ordinary click is also
					// reported for it.
					return true;
				}
			});
		}
		// Tints the overlay on press and restores it on release or cancel; returning false leaves
		// the event to the click and long-click handling.
		holder.itemView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View sender, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					holder.image_meng.setBackgroundColor(0x4c00aaff);
	        	}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
	        		holder.image_meng.setBackgroundColor(0x99000000);
	        	}	
				return false;
			}
		});
		
	}
	
	/**
	 * The list is kept by reference, not copied, so the caller's edits show here and must be
	 * followed by a notify call.
	 */
	public GifDetaiAdapter(Context Context, ArrayList<QdGif> mDatas)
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
		// Only notifies; the caller must already have inserted the item into the shared list at
		// this position, or the item count and the notifications disagree.
		notifyItemInserted(position);
	}
	
	//Method of delete the data
	public void removeData(int position)
	{
		// Removes from the shared list before notifying, so the caller's list shrinks too; an
		// index outside the list throws before any notification.
		mDatas.remove(position);
		notifyItemRemoved(position);
	}
}
