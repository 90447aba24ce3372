/*
 * Switches the search screen's views by message: 1 shows the loaded themes, 2 the no-content
 * state, 3 the censored state, and 4148 finishes the activity.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorvelix.qdhuoxing.R;

class GifSearchHandler extends Handler{
    final GifSearchActivity activity;

    GifSearchHandler(GifSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what){
            case 1:
                // Both tips are hidden before the results are refreshed and the footer shown.
                activity.censoredTip.setVisibility(View.GONE);
                activity.noContent.setVisibility(View.GONE);
                activity.refreshResults();
                activity.footer.setVisibility(View.VISIBLE);
                break;
            case 2: {
                // The gif grid is hidden if visible, so the tip takes the place of earlier
                // results.
                if(activity.gifGrid.getVisibility() == View.VISIBLE){
                    activity.gifGrid.setVisibility(View.GONE);
                }
                activity.footer.setVisibility(View.VISIBLE);
                activity.censoredTip.setVisibility(View.VISIBLE);
                // censoredTip carries the no_content text here, shown together with the noContent
                // view.
                activity.censoredTip.setText(R.string.no_content);
                activity.noContent.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                if(activity.gifGrid.getVisibility() == View.VISIBLE){
                    activity.gifGrid.setVisibility(View.GONE);
                }
                activity.footer.setVisibility(View.VISIBLE);
                activity.censoredTip.setVisibility(View.VISIBLE);
                activity.censoredTip.setText(R.string.censored_tip);
                // Unlike case 2, noContent is hidden, so only the censored text shows.
                activity.noContent.setVisibility(View.GONE);
                break;
            }
            case 4148:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
