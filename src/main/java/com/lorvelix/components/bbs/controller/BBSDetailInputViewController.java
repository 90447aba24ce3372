package com.lorvelix.components.bbs.controller;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.b.a.a_2;
import com.lorvelix.components.common.controller.BaseInputViewController;

public class BBSDetailInputViewController extends BaseInputViewController {
    private View mBtnSend;
    public BBSDetailInputViewController(Activity context, View inputView, ListView listView, a_2.a_3 barConfig) {
        super(context, inputView, listView, barConfig);
    }

}
