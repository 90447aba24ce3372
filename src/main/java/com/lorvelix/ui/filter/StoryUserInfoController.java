/*
 * Binds a story author's header: the avatar frame, the nickname with optional pendant text, and a
 * row of channel tags that each open their channel. bind is the entry point and rebuilds the tags
 * on every call, but the avatar image is reloaded only when the jid changes. showTitleHint hides
 * the nickname and shows a tip that widens over 300 ms while the avatar sizes animate through
 * TitleWidthUpdater. TitleResetRunnable sets the tip text after 300 ms.
 */
package com.lorvelix.ui.filter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelix.components.common.utils.CommonUtil;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.components.story.view.NHorizontalScrollView;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.view.StrokeTextView;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class StoryUserInfoController {

    /**
     * context, avatarView, tipView and defaultAvatarBg are package-visible because the channel
     * listener and the animation helpers read them.
     */
    Context context;

    ImageView avatarView;
    private View frameView;
    private StrokeTextView nickView;
    /**
     * Jid from the last bind; the avatar load is skipped when the same jid is bound again.
     */
    private String currentJid;
    private View titleBar;
    TextView tipView;
    ImageView defaultAvatarBg;
    private NHorizontalScrollView channelScroll;
    private LinearLayout channelLayout;
    private boolean updating = false;

    /**
     * Set by addChannelTags: the display width minus 20 dp on each side.
     */
    private int screenWidth;
    /**
     * Measured full width of the tag row from addChannelTags.
     */
    private int scrollWidth;

    String tag = "StoryUserInfoController";

    public StoryUserInfoController(View root) {
        context = root.getContext();

        frameView = root.findViewById(R.id.avatar_frame);
        avatarView = (ImageView) root.findViewById(R.id.avatar);
        nickView = (StrokeTextView) root.findViewById(R.id.tv_nick);
        titleBar = root.findViewById(R.id.layout_title_bar);
        tipView = (TextView) root.findViewById(R.id.tv_tip);
        defaultAvatarBg = (ImageView) root.findViewById(R.id.default_avatar_bg);
        channelScroll = (NHorizontalScrollView) root.findViewById(R.id.scrollView_channels);
        channelLayout = (LinearLayout) root.findViewById(R.id.layout_channels);

        nickView.setup(1, context.getResources().getColor(R.color.black_36_transparent));

    }

    /**
     * For a user the frame is shown and the avatar may load; otherwise the frame is hidden. The
     * click listener goes on the frame's parent, so a tap anywhere in that parent triggers it. A
     * null or empty channel list gives no tags.
     */
    public void bind(boolean isUser, String jid, String name, String portrait, String small, List<StoryChannel> channels, String avatarPendant, View.OnClickListener l) {
        if (isUser) {
            frameView.setVisibility(View.VISIBLE);

            // An empty currentJid forces a load, as on the first bind; a null jid loads nothing
            // and leaves the current avatar image.
            if (TextUtils.isEmpty(currentJid) || !currentJid.equals(jid)) {
                if (jid == null) {

                } else if (CurrentUser.getUser() != null && jid.equals(CurrentUser.getUser().jid)) {
                    // The logged-in user's own avatar comes from local storage instead of
                    // portrait.
                    BitmapUtils.displayLocalAvatar(avatarView);
                } else {
                    BitmapUtils.displayAvatarOrDefault(avatarView, portrait, true, CommonUtil.getDisplayAvatar(jid, small), true);
                }
            }

        } else {
            frameView.setVisibility(View.GONE);
        }

        currentJid = jid;

        ((View)frameView.getParent()).setOnClickListener(l);
        nickView.setText(CommonUtil.getDisplayName(jid, name));

        if (!TextUtils.isEmpty(avatarPendant)) {
            nickView.append(" " + avatarPendant);
        }

        // Copied into a fresh list, so the tag listeners hold their own list rather than the
        // caller's.
        List<StoryChannel> channelTags = new ArrayList<>();
        if (channels != null && !channels.isEmpty()) {
            channelTags.addAll(channels);
        }

        addChannelTags(channelTags);
    }

    /**
     * Replaces all tags with one TextView per channel: 14 dp side padding, 3 dp vertical padding
     * and a 10 dp right margin, each opening its channel on click. It then measures the row
     * unconstrained to record its full width.
     */
    private void addChannelTags(List<StoryChannel> channels) {
        channelLayout.removeAllViews();
        for (int i = 0; i < channels.size(); i++) {
            int padding = SystemUtils.dpToPx(context, 14);
            int paddingVer = SystemUtils.dpToPx(context, 3);
            int margin = SystemUtils.dpToPx(context, 5);
            TextView textView = new TextView(context);
            textView.setBackgroundResource(R.drawable.story_bg_final_channels);
            textView.setPadding(padding, paddingVer, padding, paddingVer);
            textView.setTextColor(context.getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
            textView.setTextSize(11);
            textView.setText(channels.get(i).title);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, margin*2, 0);

            textView.setOnClickListener(new ChannelItemClickListener(this, channels, i));
            channelLayout.addView(textView, layoutParams);
        }

        // On a 1080 px display at 3x density: 1080 - 60 * 2 = 960.
        screenWidth = SystemUtils.getDisplayWidth(context) - SystemUtils.dpToPx(context, 20) * 2;
        LogUtil.verbose(tag, "screenWidth:" + screenWidth);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        channelLayout.measure(w, h);
        scrollWidth = channelLayout.getMeasuredWidth();
        LogUtil.verbose(tag, "scrollLinearLayoutWidth:" + scrollWidth);
    }

    /**
     * Returns early once the nickname is hidden, so the hint runs only while the nickname is
     * visible.
     */
    public void showTitleHint() {
        if (nickView.getVisibility() == View.GONE) {
            return;
        }

        nickView.setVisibility(View.GONE);

        // Start and end sizes: avatarView goes from 21 to 30 dp and defaultAvatarBg from 22 to 32
        // dp, matching the argument order passed to TitleWidthUpdater.
        int a = SystemUtils.dpToPx(context, 21);
        int b = SystemUtils.dpToPx(context, 22);
        int c = SystemUtils.dpToPx(context, 30);
        int d = SystemUtils.dpToPx(context, 32);

        // Sets the tip text after 300 ms, the same length as the width animation.
        MainThreadPoster.postDelayed(new TitleResetRunnable(this), 300);

        Paint paint = tipView.getPaint();
        // Target width is the text width plus 21 dp; for example, 180 px of text at 3x density
        // gives 180 + 63 = 243.
        int width = (int)paint.measureText("点我头像可看更多故事") + a;

        // Starts at zero width so the tip grows from nothing; the updater requests layout on each
        // frame.
        tipView.getLayoutParams().width = 0;

        // Values 1 to 100 become a fraction inside TitleWidthUpdater.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.addUpdateListener(new TitleWidthUpdater(this, a, c, b, d, width));
        tipView.setVisibility(View.VISIBLE);
        valueAnimator.setDuration(300).start();
    }

}
