/*
 * Shows a full-screen, non-cancelable celebration when two users become friends. The constructor
 * hides every view and fills in the message and avatars, and show() then reveals the views in
 * stages. One animation listener on the left avatar's slide-in chains the stages: when that slide
 * ends the flowers grow in, and when the flowers finish the star, message and buttons appear. The
 * message states the time between two "yyyy-MM-dd HH:mm:ss" timestamps. Tapping the bottom button
 * dismisses the dialog and then notifies DialogCallback, while the close button only dismisses.
 */
package com.lorvelix.components.chance.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.components.chance.db.entity.Friend;
import com.lorvelix.components.chance.utils.ChanceUtil;
import com.lorvelix.db.model.ConfigData;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.AudioUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BecameFriendDialog extends Dialog {

    /**
     * Receives onPressToPage after the bottom button dismisses the dialog; it may be null, and
     * then that tap only dismisses.
     */
    DialogCallback mCallback;

    private ImageView ivLeft;
    private ImageView ivRight;
    View btnBottom;
    TextView tvContent;
    View btnClose;
    ImageView ivFlowers;
    ImageView ivStar;

    /**
     * Shared by both buttons: the close button only dismisses, while the other view it is attached
     * to (the bottom button) dismisses first and then calls the callback.
     */
    private View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.btn_close){
                dismiss();
            } else {
                dismiss();
                if(mCallback != null){
                    mCallback.onPressToPage();
                }
            }
        }
    };

    public BecameFriendDialog(Context context, Friend friend, DialogCallback callback, String createTime, String updateTime) {
        super(context, R.style.FullScreenDialog);
        // With cancelable set to false the back key cannot close the dialog, so only the two
        // buttons end it.
        setCancelable(false);
        mCallback = callback;
        setContentView(R.layout.dialog_becom_friend);
        ivLeft = (ImageView)findViewById(R.id.iv_left);
        ivRight = (ImageView)findViewById(R.id.iv_right);
        btnBottom = findViewById(R.id.btn_bottom);
        tvContent = (TextView)findViewById(R.id.tv_content);
        btnClose = findViewById(R.id.btn_close);
        ivFlowers = (ImageView) findViewById(R.id.iv_flowers);
        ivStar = (ImageView)findViewById(R.id.iv_stars);
        btnBottom.setOnClickListener(mOnclickListener);
        btnClose.setOnClickListener(mOnclickListener);

        // Every view starts hidden so that show() can reveal each one at its own stage; ivLeft and
        // ivRight become visible just before they slide in.
        btnClose.setVisibility(View.INVISIBLE);
        ivLeft.setVisibility(View.INVISIBLE);
        ivRight.setVisibility(View.INVISIBLE);
        btnBottom.setVisibility(View.INVISIBLE);
        tvContent.setVisibility(View.INVISIBLE);
        ivFlowers.setVisibility(View.INVISIBLE);
        ivStar.setVisibility(View.INVISIBLE);

        tvContent.setText(getContent(createTime, updateTime));

        ChanceUtil.setFriendAvatar(friend, ivRight);
        ChanceUtil.setMyAvatar(ivLeft);
    }

    /**
     * Builds the message from the gap between the two timestamps and counts only whole minutes.
     * Example: a gap of 3,725,000 ms is 3725 s and 62 min, so hour 1 and min 2 give
     * "...经过1小时2分...". A gap of exactly 7200 s is 120 min, so hour 2 and min 0 show only the
     * hours.
     */
    public String getContent(String createTime, String updateTime){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long l = 0;
        try {
            Date end = formatter.parse(updateTime);
            Date start = formatter.parse(createTime);
            l = end.getTime() - start.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = l / 1000;
        int min = (int) (diff / 60);
        int hour = min/60;
        min = min%60;

        StringBuilder content = new StringBuilder();
        content.append("恭喜你们！经过");
        // Zero and negative parts are left out, so a gap under one minute, or an updateTime
        // earlier than createTime, yields no duration.
        if(hour > 0){
            content.append(hour).append("小时");
        }
        if(min > 0){
            content.append(min).append("分");
        }
        content.append("你们已经达到100%的熟悉度");

        return content.toString();
    }

    @Override
    public void show() {
        super.show();
        // Stops whatever AudioUtil is playing, then plays the match sound only when
        // ConfigData.querySound() is true.
        AudioUtil.getInstance().stopPlayback();

        if(ConfigData.querySound()){
            AudioUtil.getInstance().playResource(com.lorvelix.components.chance.R.raw.match_success);
        }

        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);

        // The left avatar starts one parent-width to the left of its final spot and slides in over
        // 500 ms with a slight overshoot; fillAfter keeps it at the end position. The right avatar
        // mirrors this from one parent-width to the right.
        final TranslateAnimation aniLeftIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -1, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        aniLeftIn.setInterpolator(new OvershootInterpolator(1f));
        aniLeftIn.setFillAfter(true);
        aniLeftIn.setDuration(500);
        ivLeft.startAnimation(aniLeftIn);
        TranslateAnimation aniRightIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 1, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        aniRightIn.setInterpolator(new OvershootInterpolator(1f));
        aniRightIn.setFillAfter(true);
        aniRightIn.setDuration(500);
        ivRight.startAnimation(aniRightIn);
        // The listener is set only on the left slide, so each stage advances once; the right slide
        // finishes at the same time and has no follow-up.
        aniLeftIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // One listener serves both stages, so this reference check separates the end of
                // the left slide from the end of the flower animation.
                if (animation == aniLeftIn) {
                    ivFlowers.setVisibility(View.VISIBLE);
                    // The flowers grow from nothing while fading in, pivoting on their horizontal
                    // center and bottom edge.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);

                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.setInterpolator(new OvershootInterpolator(1f));
                    animationSet.addAnimation(scaleAnimation);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.setDuration(500);
                    animationSet.setFillAfter(true);
                    // Reusing this listener sends the end of the flower animation into the else
                    // branch below.
                    animationSet.setAnimationListener(this);
                    ivFlowers.startAnimation(animationSet);
                } else {
                    // Final stage: the star appears without any animation.
                    ivStar.setVisibility(View.VISIBLE);
                    tvContent.setVisibility(View.VISIBLE);
                    btnBottom.setVisibility(View.VISIBLE);
                    btnClose.setVisibility(View.VISIBLE);

                    // The bottom button rises over 200 ms from one of its own heights below its
                    // place.
                    TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
                    translateAnimation.setDuration(200);
                    btnBottom.startAnimation(translateAnimation);

                    // A single AlphaAnimation instance drives both the text and the close button,
                    // so they fade in together.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(200);
                    tvContent.startAnimation(alphaAnimation);
                    btnClose.startAnimation(alphaAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public interface DialogCallback{
        public void onPressToPage();
    }
}
