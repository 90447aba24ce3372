package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.qdhuoxing.R;

/**
 * The like button on a received picture. It counts the taps on that message (restored from the
 * message by initStatus); once liked it shows the red heart, and each tap makes it pop.
 */
public class FavorBtn extends ImageView {

    private int clickTimes;

    public FavorBtn(Context context) {
        super(context);
    }

    public FavorBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initStatus(int clickTimes) {
        this.clickTimes = clickTimes;
        setImageResource(clickTimes > 0 ? R.drawable.icon_red_heart : R.drawable.icon_like);
    }

    public int getClickTimes() {
        return clickTimes;
    }

    /** One more like on the message. */
    public void onClick(QdOneMsg msg) {
        initStatus(clickTimes + 1);
        setScaleX(1.3f);
        setScaleY(1.3f);
        animate().scaleX(1f).scaleY(1f).setDuration(150).start();
    }
}
