/*
 * Input-bar controller for the BBS detail screen; it passes its activity, input view, list view
 * and bar config unchanged to the shared base controller.
 */
package com.lorvelix.components.bbs.controller;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.systembar.config.BarConfig;
import com.lorvelix.components.common.controller.BaseInputViewController;

public class BBSDetailInputViewController extends BaseInputViewController {
    private View mBtnSend;
    public BBSDetailInputViewController(Activity context, View inputView, ListView listView, BarConfig.Config barConfig) {
        super(context, inputView, listView, barConfig);
    }

}
