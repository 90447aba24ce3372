package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.utils.image.BitmapUtils;

import java.util.List;

/**
 * The row of avatars of the people nearby in a Bluetooth chat. When Bluetooth is off the row is
 * emptied and greyed.
 */
public class LanChatHeaderView extends LinearLayout {

    private static final float OFF_ALPHA = 0.4f;

    public LanChatHeaderView(Context context) {
        this(context, null);
    }

    public LanChatHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void initData(List<UserInfo> users) {
        refreshData(users);
    }

    public void refreshData(List<UserInfo> users) {
        removeAllViews();
        setAlpha(1f);
        if (users == null) {
            return;
        }
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (UserInfo user : users) {
            ImageView avatar = new ImageView(getContext());
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            addView(avatar, lp);
            BitmapUtils.displayAvatar(avatar, user.gender, user.avatar);
        }
    }

    public void setOff() {
        removeAllViews();
        setAlpha(OFF_ALPHA);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
