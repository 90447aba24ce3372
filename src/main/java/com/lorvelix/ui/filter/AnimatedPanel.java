/*
 * Base for a panel that builds its view lazily inside a parent. It slides the view in from the
 * bottom on show and out on hide, then reports the end of the hide through DismissListener. show
 * must come before hide, because hide uses the parent and view that show set and does nothing
 * while not shown.
 */
package com.lorvelix.ui.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.components.common.utils.AnimationUtil;

public abstract class AnimatedPanel implements View.OnClickListener {

	/**
	 * Set by show and cleared by hide; while it is false, hide returns at once, so a second hide
	 * is a no-op.
	 */
	private boolean shown;
	protected View view;

	protected ViewGroup parent;

	public SelectionListener selectListener;
	public DismissListener dismissListener;

	protected abstract View createView(LayoutInflater layoutInflater, ViewGroup parent);

	public final void show(ViewGroup viewGroup) {
		parent = viewGroup;
		parent.setOnClickListener(this);
		// The view is created and added only once, starting GONE; later shows reuse the same view.
		if (view == null) {
			view = createView(LayoutInflater.from(viewGroup.getContext()), viewGroup);
			viewGroup.addView(view);
			view.setVisibility(View.GONE);
		}
		onShow();
		AnimationUtil.bottomIn(view, 300, 0);
		shown = true;
	}

	protected void onShow() {

	}

	public final void hide() {
		if (!shown) {
			return;
		}
		AnimationUtil.bottomOut(view, 300, 0);
		// The dismiss listener fires 300 ms later, the same length as the slide-out, through
		// PanelHideRunnable.
		view.postDelayed(new PanelHideRunnable(this), 300);
		onHide();
		parent.setOnClickListener(null);
		parent = null;
		shown = false;
	}

	protected void onHide() {

	}

	public View getView2() {
		return view;
	}


	public boolean isShown() {
		return shown;
	}

	/**
	 * collapse and expand only toggle visibility, with no animation, and leave shown unchanged;
	 * before the first show the view is null and they do nothing.
	 */
	public void collapse() {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	public void expand() {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public interface SelectionListener {
		void onSelected(int mode, String input, int index);
	}

	public interface DismissListener {
		void onDismiss();
	}
}
