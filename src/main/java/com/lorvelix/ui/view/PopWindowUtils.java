/*
 * Builds and toggles PopupWindows for an Activity. One is a list popup sized to a share of the
 * screen width, and one is a single-message popup. Each getter first stores the context, which
 * must be an Activity because the builders cast it to get a LayoutInflater. If the held popup is
 * showing, the getter dismisses it and returns that same instance; otherwise it builds a new one.
 * Touching a popup's layout dismisses it and drops the reference, so the next call builds afresh.
 */
package com.lorvelix.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.PopWindowAdapter;

import java.util.List;

public class PopWindowUtils {
	PopupWindow popupWindow;

	public static final int POPWINDOW_IMAGE_TYPE = 0;
	public static final int POPWINDOW_PROFILE_TYPE = 1;

	/**
	 * Reference screen width for the width argument: width 550 on a 720 px screen gives 720 * 550
	 * / 1080 = 366 px.
	 */
	public static final double POPWINDOW_WIDTH_DESTINY = 1080;
	public static final double POPWINDOW_WIDTH = 550;

	Context context;

	protected PopupWindow initPopuptWindow(List<String> lists, View v,
			double width, int type,
			android.widget.AdapterView.OnItemClickListener listener) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View layout = inflater.inflate(R.layout.activity_popwindow_item, null,
				false);
		ListView mListView = (ListView) layout.findViewById(R.id.list_pop);
		PopWindowAdapter messageAdapter = null;
		// Type 0 uses global_alert_pop_item; any other value uses global_alert_pop_item1. The type
		// is also passed on to the adapter.
		if (type == POPWINDOW_IMAGE_TYPE) {
			messageAdapter = new PopWindowAdapter(context, lists,
					R.layout.global_alert_pop_item, type);
		} else {
			messageAdapter = new PopWindowAdapter(context, lists,
					R.layout.global_alert_pop_item1, type);
		}
		mListView.setAdapter(messageAdapter);
		mListView.setOnItemClickListener(listener);

		double popupWidth = layout.getWidth();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		// Scales the caller's 1080-based width to the real screen width; the height wraps the
		// list.
		int windowWidth = (int) (screenWidth * (width / POPWINDOW_WIDTH_DESTINY));

		popupWindow = new PopupWindow(layout, windowWidth,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		/* Touch返回 */
		layout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Nulling the field after dismissing lets the getters build a new popup. Returning
				// false leaves the touch unconsumed.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});

		return popupWindow;
	}

	/**
	 * @param width
	 *            以1080为参照
	 */
	public PopupWindow getPopupWindow(Context context, List<String> lists,
			View v, double width, int type,
			android.widget.AdapterView.OnItemClickListener listener) {
		// Set before building, because the builders read this field.
		this.context = context;
		// Acts as a toggle: a showing popup is closed and returned rather than rebuilt, and its
		// reference is kept.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return popupWindow;
		} else {
			return initPopuptWindow(lists, v, width, type, listener);
		}
	}

	public void dismiss() {
	}

	/**
	 * Closes a showing popup as a side effect and clears the reference; true means a popup was
	 * just dismissed.
	 */
	public boolean isShowing() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			return true;
		}
		return false;
	}

	public PopupWindow getPopupWindowDialog(Context context, int resId) {
		this.context = context;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return popupWindow;
		} else {
			return initPopuptWindowDialog(resId);
		}
	}

	/**
	 * Unlike the list popup, this one wraps both dimensions and is not made focusable.
	 */
	private PopupWindow initPopuptWindowDialog(int resId) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View layout = inflater.inflate(R.layout.activity_popwindow_dialog_item,
				null, false);
		popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		TextView tips = (TextView) layout.findViewById(R.id.pop_diaolg_tips);
		popupWindow.setOutsideTouchable(true);
		// resId 0 keeps the text already in the inflated layout.
		if (resId != 0)
			tips.setText(resId);
		/* Touch返回 */
		layout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		return popupWindow;
	}
}
