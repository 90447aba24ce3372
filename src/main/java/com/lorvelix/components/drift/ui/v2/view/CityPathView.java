/*
 * Lays out a horizontal strip of text labels joined by arrow icons, rebuilt from a list of names
 * by setPath. Every constructor applies the same background, vertical centring and padding.
 */
package com.lorvelix.components.drift.ui.v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelix.components.drift.R;
import com.lorvelix.utils.SystemUtils;

import java.util.List;

/**
 * 漂流瓶路径
 *
 */
public class CityPathView extends LinearLayout {
    private Context mContext;

    public CityPathView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CityPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CityPathView(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.drift_bg_bottle_path);
        setGravity(Gravity.CENTER_VERTICAL);
        int vp = SystemUtils.dpToPx(mContext, 4);
        int hp = SystemUtils.dpToPx(mContext, 5);
        // Padding is 5dp on the left, right and bottom and 4dp on top.
        setPadding(hp, vp, hp, hp);
    }

    /**
     * Rebuilds from scratch: n names give n labels and n - 1 arrows, so three names yield five
     * children; a null or empty list leaves the row empty.
     */
    public void setPath(List<String> info) {
        removeAllViews();
        if (info != null && !info.isEmpty()) {
            for (int i = 0; i < info.size(); i++) {
                addView(buildText(info.get(i)));
                // An arrow goes between two labels and never after the last one.
                if (i != info.size() - 1) {
                    addView(buildArrow());
                }
            }
        }
    }

    private TextView buildText(String text) {
        TextView tv = new TextView(mContext);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv.setTextColor(mContext.getResources().getColor(R.color.gray_333333));
        tv.setText(text);
        return tv;
    }

    private ImageView buildArrow() {
        ImageView iv = new ImageView(mContext);
        // 6dp of padding on each side spaces the arrow from the labels next to it.
        int pl = SystemUtils.dpToPx(mContext, 6);
        iv.setPadding(pl, 0, pl, 0);
        iv.setImageResource(R.drawable.drift_icon_bottle_arrow);
        return iv;
    }




}
