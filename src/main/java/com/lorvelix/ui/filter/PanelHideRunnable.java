/*
 * Runs after a panel's hide delay and notifies its dismiss listener, if one is set when it runs.
 */
package com.lorvelix.ui.filter;

class PanelHideRunnable implements Runnable {

    final AnimatedPanel panel;

    PanelHideRunnable(AnimatedPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (panel.dismissListener != null) {
            panel.dismissListener.onDismiss();
        }
    }
}
