/*
 * Horizontal row of round color swatches for picking a background color. Construction inflates the
 * scrollable box, finds the radio buttons by id, and gives each a two-state background drawn from
 * mColors plus a check listener. When a button becomes checked, the registered OnColorSelected
 * receives its index and the color held in mColors at that index at that moment. setCurRadio
 * drives the selection from code, and reSetData swaps the color array.
 */
package com.lorvelix.ui.view.diyEmoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class DiyEditBgSelector extends RelativeLayout{
	/**
	 * These button ids pair by index with mColors. initRadioGroup walks mColors.length entries, so
	 * mColors must not hold more than these nine entries.
	 */
	private int[] mRadioBgID = { R.id.radio_bg1, R.id.radio_bg2, R.id.radio_bg3, R.id.radio_bg4 
			, R.id.radio_bg5, R.id.radio_bg6, R.id.radio_bg7, R.id.radio_bg8
			, R.id.radio_bg9};
	int[] mColors = new int[] { 0xfff5f5f5, 0xff4e4e4e, 0xff765cf7, 0xff3fb6fb
			, 0xff40f29c, 0xfffdea42, 0xfff8794c, 0xfff84747
			, 0xfffd4895 };
	
	private LayoutInflater mInflater;
	private HorizontalScrollView mHsview;
	private List<RadioButton> mRbs = new ArrayList<RadioButton>();
	
	OnColorSelected mOnColorSelected;
	
	private Context mContext;
	
	public DiyEditBgSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initUI();
	}
	
	public DiyEditBgSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initUI();
	}

	public DiyEditBgSelector(Context context) {
		super(context);
		mContext = context;
		initUI();
	}
	/**
	 * 初始化 该view所有子view
	 */
	private void initUI() {
		mInflater = LayoutInflater.from(mContext);
		// Inflated with a null parent, so the box's own root layout params are not applied; the
		// MATCH_PARENT width and WRAP_CONTENT height given to addView below take their place.
		mHsview = (HorizontalScrollView) mInflater.inflate(R.layout.diy_editbg_selector_box, null);
		LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
		ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(mHsview,params);
		initRadioGroup();
	}
	public void initRadioGroup(){
		if (mColors != null) {
			for (int i = 0; i < mColors.length; i++) {
				final int position = i;
				RadioButton rb = (RadioButton) mHsview
						.findViewById(mRadioBgID[i]);
				mRbs.add(rb);
				// This runs during construction, before layout, so the width and height passed are
				// normally 0 and creatBgSelector uses its fallback size.
				rb.setBackgroundDrawable(creatBgSelector(i,rb.getWidth(),rb.getHeight()));
				rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unchecking also fires this listener, but only the newly checked button
						// reports. The color is read from mColors when the callback runs.
						if (isChecked && mOnColorSelected != null) {
							mOnColorSelected.OnColorSelected(position, mColors[position]);
						}
					}
				});
			}
		}
	}
	/**
	 * Checks the button at position and unchecks the rest; a position outside 0..size-1 leaves
	 * every button unchecked. Checking a button fires its listener, so this also notifies
	 * mOnColorSelected.
	 */
	public void setCurRadio(int position) {
		for (int i = 0; i < mRbs.size(); i++) {
			if(i==position){
				mRbs.get(i).setChecked(true);
			}else{
				mRbs.get(i).setChecked(false);
			}
		}
	}
	/**
	 * Only replaces the array: the backgrounds already drawn keep their colors, while later check
	 * callbacks report colors from the new array.
	 */
	public void reSetData(int[] data) {
		mColors = data;
	}
	public void setOnColorSelected(OnColorSelected onColorSelected) {
		mOnColorSelected = onColorSelected;
	}
	/**
	 * Builds two w×h bitmaps on a fixed dark fill. The checked one has a circle spanning the
	 * shorter side; the unchecked one has a circle of half that radius. If a size is missing,
	 * height becomes 26dp and width becomes a ninth of the display width, but no less than that
	 * height. Example: a 1080 px display and dpToPx returning 78 give w=120 and h=78, with radii
	 * 39 and 19.5.
	 */
	private StateListDrawable creatBgSelector(int index,int w,int h) {
		WindowManager wm = (WindowManager) this.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = SystemUtils.dpToPx(mContext, 26.0F);		
		if (w<=0) {
			if (width/9<height) {
				w = height;
			}else{
				w = width/9;
			}
		}
		if (h<=0) {
			h = height;
		}
		
		StateListDrawable stateListDrawable = new StateListDrawable();
		BitmapDrawable checkbitmapDrawable;
		Bitmap checkbitmap = Bitmap.createBitmap(w, h,
				Bitmap.Config.RGB_565);
		Canvas check = new Canvas(checkbitmap);
		checkbitmap.eraseColor(0xff141414);
		Paint checkpaint = new Paint();
		checkpaint.setColor(mColors[index]);
		checkpaint.setAntiAlias(true);
		checkpaint.setStyle(Paint.Style.FILL);
		check.drawCircle(w / 2.0F, h / 2.0F, Math.min(w / 2.0F, h / 2.0F), checkpaint);
		checkbitmapDrawable = new BitmapDrawable(checkbitmap);
		stateListDrawable.addState(new int[] {android.R.attr.state_checked },
				checkbitmapDrawable);

		BitmapDrawable normalbitmapDrawable;
		Bitmap normalbitmap = Bitmap.createBitmap(w, h,
				Bitmap.Config.RGB_565);
		normalbitmap.eraseColor(0xff141414);
		Canvas normal = new Canvas(normalbitmap);
		Paint npaint = new Paint();
		npaint.setColor(mColors[index]);
		npaint.setAntiAlias(true);
		npaint.setStyle(Paint.Style.FILL);
		normal.drawCircle(w / 2.0F, h / 2.0F, Math.min(w / 2.0F, h / 2.0F) / 2.0F, npaint);
		normalbitmapDrawable = new BitmapDrawable(normalbitmap);
		// The negated state matches any state set without checked. The checked entry was added
		// first, so it wins whenever the button is checked.
		stateListDrawable.addState(new int[] {-android.R.attr.state_checked },
				normalbitmapDrawable);

		return stateListDrawable;
	}
}
