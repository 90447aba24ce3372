/*
 * Callback receiving a picked swatch's index and its paint color.
 */
package com.lorvelix.ui.view.diyEmoji;

public interface OnColorSelected {
	public void OnColorSelected(int position, int color);
}
