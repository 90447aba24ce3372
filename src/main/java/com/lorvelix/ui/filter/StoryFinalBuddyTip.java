/*
 * Overlay tip added to a container, showing a centre hint with a colored prefix and removed when
 * tapped. Whether the hint shows depends on one int persisted under story_final_buddy_tip_show,
 * read once into a static cache; the value 0x4 means it is not shown. saveState stores the value
 * as given, replacing it rather than combining bits.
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

import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.PrefsUtils;

public class StoryFinalBuddyTip {

    private View root;
    private View centerTip;
    private TextView textView;
    ViewGroup container;

    /**
     * Inflates without attaching; showTip adds the root later. The first three characters get
     * color_f52e34, and the rest keep color_8a8a8a.
     */
    public StoryFinalBuddyTip(ViewGroup container) {
        this.container = container;
        root = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_story_final_buddy_tip, container, false);
        centerTip = root.findViewById(R.id.tip_center);
        textView = (TextView) root.findViewById(R.id.tv_center);

        textView.setTextColor(container.getResources().getColor(R.color.color_8a8a8a));
        SpannableString s = new SpannableString("向左划可查看更多");
        s.setSpan(new ForegroundColorSpan(container.getResources().getColor(R.color.color_f52e34)), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(s);
    }

    /**
     * -1 means not read yet; loadState fills it from preferences on first use, and later calls
     * reuse the cached value.
     */
    private static int tipState = -1;

    public static boolean shouldShow() {
        loadState();
        return tipState != 0x4;
    }

    private static void loadState() {
        if (tipState < 0) {
            tipState = PrefsUtils.getInt(QDApplication.getContext(), "qdconfig",
                    "story_final_buddy_tip_show", 0);
        }
    }

    /**
     * Stores the exact value and writes preferences only when it differs, so saving the same value
     * twice costs one write.
     */
    public static void saveState(byte tipShow) {
        loadState();
        if (tipState != tipShow) {
            tipState = tipShow;
            PrefsUtils.putInt(QDApplication.getContext(), "qdconfig",
                    "story_final_buddy_tip_show", tipState);
        }
    }

    public void showTip() {
        container.addView(root);
        boolean showCenter;
        root.measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);

        loadState();
        showCenter = tipState != 0x4;

        if (showCenter) {
            // Scales X from 0 to full with the pivot at the right edge, so the tip grows leftward
            // over 340 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(340);
            centerTip.startAnimation(scaleAnimation);
            centerTip.setVisibility(View.VISIBLE);
        } else {
            centerTip.setVisibility(View.GONE);
        }

        // A tap anywhere on the root removes the whole overlay; no state is saved here.
        root.setOnClickListener(new TipDismissListener(this));
    }

}
