/*
 * Grid adapter that shows a list of drawables as emoji cells and reports taps and long presses to
 * an OnItemActionListener. getView builds a new cell for each call, tags it with its position and
 * attaches the adapter's shared touch, long-click and click listeners, which read that tag plus
 * the adapter's type and listener fields. For type 0 the first cell is a plain ImageView; every
 * other cell is inflated from diy_emoji_grid_item_view.
 */
package com.lorvelix.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvelix.qdhuoxing.R;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class EmojiGridAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<Drawable> drawables = null;
	private LayoutInflater inflater;
	
	/**
	 * Passed back with every click and long press; the value 0 also selects the plain first cell
	 * in getView.
	 */
	int type = 0;
	
	public interface OnItemActionListener{
		public void onClickItem(int type,int positon);
		public void onLongClickItem(int type,int position);
	}
	
	public EmojiGridAdapter(Context context, ArrayList<Drawable> drawables,int type,OnItemActionListener listener) {
		super();
		this.context = context;
		this.drawables = drawables;
		inflater = LayoutInflater.from(this.context);
		this.type = type;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return this.drawables.size();
	}

	@Override
	public Object getItem(int position) {
		return this.drawables.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates or creates a fresh view.
		View view = null;
		if(type == 0 && position == 0){
			ImageView imageView = new ImageView(context);
			view = imageView;
			view.setTag(position);
			((ImageView)view).setImageDrawable(drawables.get(position));
		}else{
			view = inflater.inflate(R.layout.diy_emoji_grid_item_view,null);
			view.setTag(position);
			bindImage(view,position);
		}
		view.setOnTouchListener(touchListener);
		view.setOnLongClickListener(longClickListener);
		view.setOnClickListener(clickListener);
		return view;
	}

    private void bindImage(View view,int position){
        PorterShapeImageView imageView = (PorterShapeImageView) view.findViewById(R.id.message_image);
        imageView.setImageDrawable(drawables.get(position));
    }
	
	/**
	 * Field initializers run before the constructor body, so these shared listeners exist before
	 * getView attaches them.
	 */
	private View.OnTouchListener touchListener = new EmojiTouchListener(this);
	OnItemActionListener listener;
	
	private View.OnLongClickListener longClickListener = new EmojiLongClickListener(this);
	private View.OnClickListener clickListener = new EmojiClickListener(this);

}
