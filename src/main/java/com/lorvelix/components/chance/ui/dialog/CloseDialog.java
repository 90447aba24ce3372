/*
 * Bottom dialog shown outside opening hours. It states the daily working hours and the opening
 * window, both derived from two millisecond timestamps. On show() it starts
 * CloseDialogRefreshRunnable, which writes a countdown into tvTime once a second while the dialog
 * is showing. The close button simply dismisses it.
 */
package com.lorvelix.components.chance.ui.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelix.components.common.widget.BottomInDialog;
import com.lorvelix.qdhuoxing.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CloseDialog extends BottomInDialog {

    public CloseDialog(Context context, long startTime, long endTime) {
        super(context);
        setContentView(R.layout.dialog_chance_close);
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        sTime = startTime;
        eTime = endTime;
        tvTime = (TextView) findViewById(com.lorvelix.components.chance.R.id.tv_Time);
        tvContent = (TextView)findViewById(R.id.tv_content);
        // Hours are truncated: 09:00 to 21:30 is 45,000,000 ms, which gives 12 after integer
        // division. format is a field initializer, so it is ready before this constructor body
        // runs.
        tvContent.setText("这是一个任性的组件，每天只工作"+((int)((eTime-sTime)/1000/3600))+"个小时\n营业时间："+format.format(new Date(startTime))+"-"+format.format(new Date(endTime)));
        findViewById(R.id.btn_close).setOnClickListener(new CloseDialogClickListener(this));
    }


    @Override
    public void show() {
        super.show();
        // This must come after super.show(), because the runnable does nothing unless isShowing()
        // is already true.
        mRefreshRunnable.run();
    }

    private SimpleDateFormat format = new SimpleDateFormat("HH:mm");

    TextView tvTime;
    private TextView tvContent;


    Runnable mRefreshRunnable = new CloseDialogRefreshRunnable(this);

    private long eTime;
    long sTime;

}
