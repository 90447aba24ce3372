/*
 * Shows a row of seven medal slots, each an image paired with a count text, bound from a user's
 * medal list. setUserDetail keeps the result and walks its medals. Each type 1 medal whose id is 1
 * to 7 and whose count is positive reveals the matching count text and swaps the matching image to
 * its active drawable. Slots whose medals are missing, of another type or with a zero count are
 * not touched.
 */
package com.lorvelix.components.bbs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.model.net.data.UserDetailResult;
import com.lorvelix.qdhuoxing.R;

public class MedalGallaryView extends LinearLayout {

    /**
     * The images and the count texts pair by their digit, so a medal with id N updates mWeekN and
     * mLikeN together.
     */
    @AndroidView(R.id.iv_week_1)
    private ImageView mWeek1;
    @AndroidView(R.id.iv_week_2)
    private ImageView mWeek2;
    @AndroidView(R.id.iv_week_3)
    private ImageView mWeek3;
    @AndroidView(R.id.iv_week_4)
    private ImageView mWeek4;
    @AndroidView(R.id.iv_week_5)
    private ImageView mWeek5;
    @AndroidView(R.id.iv_week_6)
    private ImageView mWeek6;
    @AndroidView(R.id.iv_week_7)
    private ImageView mWeek7;
    @AndroidView(R.id.tv_like_1)
    private TextView mLike1;
    @AndroidView(R.id.tv_like_2)
    private TextView mLike2;
    @AndroidView(R.id.tv_like_3)
    private TextView mLike3;
    @AndroidView(R.id.tv_like_4)
    private TextView mLike4;
    @AndroidView(R.id.tv_like_5)
    private TextView mLike5;
    @AndroidView(R.id.tv_like_6)
    private TextView mLike6;
    @AndroidView(R.id.tv_like_7)
    private TextView mLike7;

    /**
     * Kept from the last setUserDetail call; nothing else in this class reads it.
     */
    private UserDetailResult mUserDetailResult;

    public MedalGallaryView(Context context) {
        super(context);
        init();
    }

    public MedalGallaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MedalGallaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Layout inflation precedes autowiring, since the fields are bound from the inflated children.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.bbs_mine_medal_gallary, this);
        AndroidAutowire.autowireView(this, this.getClass(), getContext());
    }

    /**
     * Each call only makes views visible and active and never hides or resets them, so slots set
     * by an earlier call stay as they were.
     */
    public void setUserDetail(UserDetailResult userDetailResult){
        mUserDetailResult = userDetailResult;

        // Both the argument and its myMedals list are dereferenced without a check, so neither may
        // be null.
        for(UserDetailResult.UserMedal medal : mUserDetailResult.myMedals){
            // Medals of any other type are skipped.
            if(medal.type == 1){
                // For example, a type 1 medal with id 3 and count 5 shows "5" in mLike3 and sets
                // the Wednesday active icon on mWeek3; an id outside 1 to 7 matches no case and is
                // ignored.
                switch(medal.medalId){
                    case 1:
                        // A count of zero or below leaves the slot as it is.
                        if(medal.count > 0){
                            mLike1.setVisibility(VISIBLE);
                            mLike1.setText(String.valueOf(medal.count));
                            // The active drawables come from the bbs component's resource class,
                            // while the view ids come from the app's resource class.
                            mWeek1.setImageResource(com.lorvelix.components.bbs.R.drawable.icon_bbs_medal_monday_active);
                        }
                        break;
                    case 2:
                        if(medal.count > 0) {
                            mLike2.setVisibility(VISIBLE);
                            mLike2.setText(String.valueOf(medal.count));
                            mWeek2.setImageResource(com.lorvelix.components.bbs.R.drawable.icon_bbs_medal_tuesday_active);
                        }
                        break;
                    case 3:
                        if(medal.count > 0) {
                            mLike3.setVisibility(VISIBLE);
                            mLike3.setText(String.valueOf(medal.count));
                            mWeek3.setImageResource(com.lorvelix.components.bbs.R.drawable.icon_bbs_medal_wednesday_active);
                        }
                        break;
                    case 4:
                        if(medal.count > 0) {
                            mLike4.setVisibility(VISIBLE);
                            mLike4.setText(String.valueOf(medal.count));
                            mWeek4.setImageResource(com.lorvelix.components.bbs.R.drawable.icon_bbs_medal_thursday_active);
                        }
                        break;
                    case 5:
                        if(medal.count > 0) {
                            mLike5.setVisibility(VISIBLE);
                            mLike5.setText(String.valueOf(medal.count));
                            mWeek5.setImageResource(com.lorvelix.components.bbs.R.drawable.icon_bbs_medal_friday_active);
                        }
                        break;
                    case 6:
                        if(medal.count > 0) {
                            mLike6.setVisibility(VISIBLE);
                            mLike6.setText(String.valueOf(medal.count));
                            mWeek6.setImageResource(com.lorvelix.components.bbs.R.drawable.icon_bbs_medal_saturday_active);
                        }
                        break;
                    case 7:
                        if(medal.count > 0) {
                            mLike7.setVisibility(VISIBLE);
                            mLike7.setText(String.valueOf(medal.count));
                            mWeek7.setImageResource(com.lorvelix.components.bbs.R.drawable.icon_bbs_medal_sunday_active);
                        }
                        break;
                }
            }
        }
    }
}
