package com.lorvelix.ui.view.diyEmoji;

/**
 * Listener for taps on a single item of an AbstractWheel.
 */
public interface OnWheelClickedListener {

    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
