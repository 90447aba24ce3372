package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.qdhuoxing.R;

/**
 * The panel over a group chat for turning the light off (muting the group by vote): a title, a
 * line on how the vote stands and the button to propose or join. The screen wires the button and
 * says what to show.
 */
public class MaskGroupActionView extends CloseLightView {

    private static final long ANIM_DURATION = 300;

    private TextView titleView;
    private TextView contentView;
    private Button actionButton;

    public MaskGroupActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        actionButton = (Button) findViewById(R.id.close_light_oper_btn);
    }

    /** A proposer sees the title of a vote under way, everyone else the invitation to propose. */
    public void setBlackTitle(GroupInfo groupInfo) {
        titleView.setText(groupInfo.proposer ? R.string.close_light_title_2 : R.string.close_light_title);
    }

    /** The button works until this member has proposed or joined the vote. */
    public void setBlackBtn(GroupInfo groupInfo) {
        actionButton.setText(R.string.close_light);
        actionButton.setEnabled(!groupInfo.light_btn_status);
    }

    public void setBlackContent(int resId) {
        contentView.setText(resId);
    }

    /** How the vote stands: the seconds left and the number of members who joined. */
    public void setBlackContent(GroupInfo groupInfo, int secondsLeft, int count) {
        contentView.setText(getContext().getString(R.string.close_light_alert_info_2, secondsLeft, count));
    }

    public void show() {
        clearAnimation();
        animate().cancel();
        setTranslationY(0);
        setVisibility(VISIBLE);
    }

    public void hide() {
        clearAnimation();
        setVisibility(GONE);
    }

    /** Slides down into place from above. */
    public void showWithAnim() {
        setVisibility(VISIBLE);
        setTranslationY(-getHeight());
        animate().translationY(0).setDuration(ANIM_DURATION).setListener(null).start();
    }

    /** Slides up out of sight, then is hidden. */
    public void hideWithAnim() {
        animate().translationY(-getHeight()).setDuration(ANIM_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                setTranslationY(0);
            }
        }).start();
    }
}
