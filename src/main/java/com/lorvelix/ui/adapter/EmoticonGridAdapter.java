/*
 * Grid adapter that turns an array of asset paths into 32dp emoticon images, with the entry "back"
 * drawn as a delete icon. getView reuses a recycled view through the EmojiCell stored in its tag,
 * or builds a new EmojiCell, then sets the bitmap from loadBitmap. Errors in building, binding or
 * loading are logged and turn into a null view or a null bitmap instead of propagating.
 */
package com.lorvelix.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvelix.utils.AssetLoader;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

/**
 * 表情网格视图适配器
 */
public class EmoticonGridAdapter extends BaseAdapter {
	private Context context = null;
	private String[] emoticonPaths = null;

	public EmoticonGridAdapter(Context context, String[] emoticonPaths) {
		super();
		this.context = context;
		this.emoticonPaths = emoticonPaths;
	}

	@Override
	public int getCount() {
		return this.emoticonPaths.length;
	}

	@Override
	public Object getItem(int position) {
		return this.emoticonPaths[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception below is logged and null is returned in place of a row view.
		try {
			EmojiCell emojiCell = null;
			View view = null;
			// 设置内容
			if (convertView == null && context != null) {
				// 实例化自定义控件包装类
				emojiCell = new EmojiCell();
				view = emojiCell.container;
				// 添加tag到view对象
				if (emojiCell.container != null) {
					emojiCell.container.setTag(emojiCell);
				}
			} else {
				// 缓存中获取tag
				emojiCell = (EmojiCell) convertView.getTag();
				// 复用convertView对象
				view = convertView;

			}
			// Both are null-checked because the EmojiCell constructor swallows its own exceptions
			// and can leave container unset; then no view is returned.
			if (emojiCell != null && view != null) {// 设置表情
				// 加载表情图片
				emojiCell.imageView.setImageBitmap(loadBitmap(position));
				if (position == this.emoticonPaths.length -1) {
				}
			} else {
				view = null;
			}
			return view;
		} catch (Exception e) {
			LogUtil.info("EmoGridViewAdapter", e.getMessage());
			return null;
		}
	}
	
	/**
	 * Returns null when the asset cannot be loaded, so the cell's image is cleared rather than
	 * left showing a recycled emoticon.
	 */
	private Bitmap loadBitmap(int position) {
		Bitmap bm = null;
		try {
			if ("back".equals(this.emoticonPaths[position])) {
				bm = AssetLoader.loadBitmap(context, "emoticon/default/chat_expression_btn_delete.png");
			} else {
				bm = AssetLoader.loadBitmap(context, this.emoticonPaths[position]);
				LogUtil.verbose("EmoGridViewAdapter", 
						"bitmap width>>>:"+bm.getWidth()+";height >>>"+bm.getHeight());
			}
		} catch (Exception e) {
			LogUtil.info("EmoGridViewAdapter", e.getMessage());
		}
		return bm;
	}

	public class EmojiCell {

		public EmojiCell() {
			try {
				AbsListView.LayoutParams containerParams = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				
				// container is the cell's root view; getView tags it with this EmojiCell so
				// recycled views give back their imageView.
				container = new LinearLayout(context);
				container.setLayoutParams(containerParams);
				container.setOrientation(LinearLayout.VERTICAL);
				container.setGravity(Gravity.CENTER);
				//添加ImageView
				imageView = new ImageView(context);
				int imgWidth = SystemUtils.dpToPx(context, 32.0F);
				LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
				imageParams.gravity = Gravity.CENTER;
				container.addView(imageView, imageParams);
			
			} catch (Exception e) {
				LogUtil.info("EmoGridViewAdapter", e.getMessage());
			}
		}
		
		//定义两个成员变量
		public LinearLayout container;
		public ImageView imageView;
	}

}
