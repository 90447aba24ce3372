/*
 * Runs the result screen's view updates by message: 1 after a page of gifs loads, and 2 or 3 to
 * show the save dialog.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class GifSearchResultHandler extends Handler{
    final GifSearchResultActivity activity;

    GifSearchResultHandler(GifSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what){
            case 1:
                activity.refreshList();
                // Clearing the scroller state after the refresh ends the current pull.
                activity.scroller.clearState();
                activity.footerView.setVisibility(View.VISIBLE);
                break;
            case 2:
                // Case 2 passes true and also hides the right button; case 3 passes false and
                // leaves the button as it is.
                activity.showSaveDialog(true);
                activity.rightButton.setVisibility(View.GONE);
                break;
            case 3:
                activity.showSaveDialog(false);
                break;
            default:
                break;
        }
    }
}
