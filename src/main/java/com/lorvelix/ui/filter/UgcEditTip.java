/*
 * Overlay with up to three hints on the edit screen, at the top, centre and bottom, each with a
 * colored prefix. A static bit mask persisted under camera_edit_tip_n records which hints were
 * shown. show reads the mask, hides the hints already recorded, animates the rest in and records
 * only the centre bit itself. The overlay is removed by a tap.
 */
package com.lorvelix.ui.filter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.lorvelix.components.common.utils.AnimationUtil;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.PrefsUtils;

public class UgcEditTip {

    private View root;
    private View topTip;
    private View centerTip;
    private View bottomTip;
    private TextView topText;
    private TextView centerText;
    private TextView bottomText;
    ViewGroup container;

    /**
     * Inflates without attaching; show adds the root later. Prefixes of 4, 2 and 2 characters get
     * color_f52e34, and the rest keep color_8a8a8a.
     */
    public UgcEditTip(ViewGroup container) {
        this.container = container;
        root = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_ugc_edit_tip, container, false);

        topTip = root.findViewById(R.id.tip_top);
        centerTip = root.findViewById(R.id.tip_center);
        bottomTip = root.findViewById(R.id.tip_bottom);
        topText = (TextView) root.findViewById(R.id.tv_top);
        centerText = (TextView) root.findViewById(R.id.tv_center);
        bottomText = (TextView) root.findViewById(R.id.tv_bottom);

        centerText.setTextColor(container.getResources().getColor(R.color.color_8a8a8a));
        SpannableString s = new SpannableString("左右滑动切换滤镜");
        s.setSpan(new ForegroundColorSpan(container.getResources().getColor(R.color.color_f52e34)), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        centerText.setText(s);

        topText.setTextColor(container.getResources().getColor(R.color.color_8a8a8a));
        SpannableString s1 = new SpannableString("点击可设置自毁时间");
        s1.setSpan(new ForegroundColorSpan(container.getResources().getColor(R.color.color_f52e34)), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        topText.setText(s1);

        bottomText.setTextColor(container.getResources().getColor(R.color.color_8a8a8a));
        SpannableString s2 = new SpannableString("点击可保存至手机，稍后发");
        s2.setSpan(new ForegroundColorSpan(container.getResources().getColor(R.color.color_f52e34)), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bottomText.setText(s2);
    }

    // bit flags of tips already shown: 0x1 top, 0x2 center, 0x4 bottom
    private static int tipState = -1;

    /**
     * True until all three bits are set (0x1 | 0x2 | 0x4 = 0x7); any extra bit outside these keeps
     * it true.
     */
    public static boolean shouldShow() {
        loadState();
        return tipState != 0x7;
    }

    /**
     * Reads preferences only while tipState is below zero, so the value is loaded once and then
     * cached.
     */
    private static void loadState() {
        if (tipState < 0) {
            tipState = PrefsUtils.getInt(QDApplication.getContext(), "qdconfig",
                    "camera_edit_tip_n", 0);
        }
    }

    /**
     * ORs the given bits in and writes only when a bit is new: state 0x2 with tipShow 0x4 becomes
     * 0x6 with one write, and a second call with 0x4 writes nothing.
     */
    public static void saveState(byte tipShow) {
        loadState();
        if ((tipState & tipShow) != tipShow) {
            tipState |= tipShow;
            PrefsUtils.putInt(QDApplication.getContext(), "qdconfig",
                    "camera_edit_tip_n", tipState);
        }
    }

    public void show(View confirmButton) {
        int[] loc = new int[2];
        // The bottom tip's bottom margin is the root view's height minus the button's top in the
        // window, for example 1920 - 1700 = 220 px. It is set before addView, so the first layout
        // uses it.
        confirmButton.getLocationInWindow(loc);
        ((ViewGroup.MarginLayoutParams)bottomTip.getLayoutParams()).bottomMargin = confirmButton.getRootView().getHeight() - loc[1];
        container.addView(root);
        boolean showTop,showCenter,showBottom;
        root.measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);

        loadState();
        showTop = (tipState & 0x1) != 0x1;
        showCenter = (tipState & 0x2) != 0x2;
        showBottom = (tipState & 0x4) != 0x4;
        if (showCenter) {
            // Scales X from 0 around the tip's centre over 500 ms.
            Animation a = new ScaleAnimation(0, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            a.setDuration(500);
            centerTip.startAnimation(a);
            centerTip.setVisibility(View.VISIBLE);
        } else {
            centerTip.setVisibility(View.GONE);
        }
        // Only the centre bit is recorded here, whether or not that hint was shown; the top and
        // bottom bits stay unset unless saveState gets 0x1 or 0x4.
        saveState((byte) 0x2);

        if (showBottom) {
            AnimationUtil.scaleIn(0.10f, 1.0f, bottomTip, 600, 0);
        } else {
            bottomTip.setVisibility(View.GONE);
        }
        if (showTop) {
            AnimationUtil.scaleIn(0.45f, 0f, topTip, 600, 0);
        } else {
            topTip.setVisibility(View.GONE);
        }
        // A tap anywhere on the overlay removes all the hints at once.
        root.setOnClickListener(new UgcTipDismissListener(this));
    }

}
