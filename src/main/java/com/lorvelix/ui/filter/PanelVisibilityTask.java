package com.lorvelix.ui.filter;

import android.view.View;

/**
 * Shows the root view only while there are new filter categories.
 */
class PanelVisibilityTask implements Runnable {

    final FilterMenu2 panel;

    PanelVisibilityTask(FilterMenu2 panel){
        this.panel=panel;
    }

    @Override
    public void run() {
        // The count is read when the task runs, so it reflects the most recent updateBadge call.
        if(panel.newFilterCount >0){
            panel.rootView.setVisibility(View.VISIBLE);
        }else{
            panel.rootView.setVisibility(View.GONE);
        }
    }
}
