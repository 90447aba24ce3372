/*
 * Shows the photo screens' action dialogs (block a poster, delete a photo group, add a liked tag)
 * and plays a short overlay animation inside a RelativeLayout. The block and delete menus each
 * build a two-item list dialog whose first item sends a RequestData call that reports to the
 * caller's callback. The tag dialog adds the tag on screen, sends it to the server, then calls
 * aniItem. aniItem inflates one overlay view and its animations on first use and reuses them,
 * while the isAni flag makes a new call remove a still-running overlay before inerAni inserts it
 * again just after the view with id layout_template.
 */
package com.lorvelix.components.photo.controller.activity;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.photo.controller.dialog.AddPriseDialog;
import com.lorvelix.components.photo.model.net.RequestData;
import com.lorvelix.components.photo.model.net.data.PhotoTags;
import com.lorvelix.components.photo.model.net.data.UserInfo;
import com.lorvelix.components.photo.view.PhotoTagLayout;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.view.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoBaseActivity extends QDActivity{
    Dialog mDelDialog;
    Dialog mBlockDialog;

    protected void showBlockMenu(final UserInfo info, final UICallBack<Boolean> back){
        // A new dialog is built on every call unless the previous one is still showing, so
        // repeated taps never stack two menus.
        if (mBlockDialog == null || (!mBlockDialog.isShowing())) {
            List<String> data = new ArrayList<String>(2);
            data.add("屏蔽" + info.nickname+"发的照片");
            data.add("取消");
            mBlockDialog = DialogUtils.generateListDialog(this, data, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Both items dismiss the dialog; only position 0, the block entry, sends a
                    // request, and "取消" just closes it.
                    mBlockDialog.dismiss();
                    if(0 == position){
                        // The dialog ignores the result; it goes straight to back.
                        new RequestData().addBlackList(info.jid, back);
                    }
                }
            });
            // The dialog was just created, so this check in practice always opens it.
            if(!mBlockDialog.isShowing()){
                mBlockDialog.show();
            }
        }
    }

    protected void showDelMenu(final String groupid, final UICallBack<Boolean> back){
        // Same guard as the block menu: a visible delete menu suppresses a second one.
        if (mDelDialog == null || (!mDelDialog.isShowing())) {
            List<String> data = new ArrayList<String>(2);
            data.add("删除该内容");
            data.add("取消");
            mDelDialog = DialogUtils.generateListDialog(this, data, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mDelDialog.dismiss();
                    if(0 == position){
                        // Only position 0, the delete entry, sends the request; back receives its
                        // result.
                        new RequestData().deletePhoto(groupid, back);
                    }
                }
            });
            if(!mDelDialog.isShowing()){
                mDelDialog.show();
            }
        }
    }

    /*---------------------------下面是添加喜欢----------------------------------*/

    AddPriseDialog mAddPriseDialog;



    protected void showAddTagDialog(final PhotoTagLayout tagLayout, final String jid, final String groupid){
        if(mAddPriseDialog == null || (!mAddPriseDialog.isShowing())){
            mAddPriseDialog = new AddPriseDialog(this, new AddPriseDialog.OnPriseListener() {
                @Override
                public void onPrise(String tag) {
                    // Clearing the reference means the next call always builds a fresh dialog.
                    mAddPriseDialog = null;
                    PhotoTags photoTag = new PhotoTags();
                    photoTag.tag = tag;
                    // The tag is shown at once as liked by the current user with a count of 1,
                    // without waiting for the server.
                    photoTag.myAdmire = 1;
                    photoTag.goodnum = 1;
                    photoTag.fromjid = CurrentUser.getUser().jid;
                    tagLayout.addSingleTag(photoTag, 3);
                    RequestData requestData = new RequestData();
                    // tagid is not assigned here, so it is sent with the default held by a new
                    // PhotoTags; the null callback means the reply is not handled.
                    requestData.prisePhoto(true, jid, groupid, photoTag.tagid, photoTag.tag, null);
                    tagLayout.setLayoutTransition(null);
                    // The cast requires the tag layout's parent to be a RelativeLayout that also
                    // holds a view with id layout_template, which inerAni looks up.
                    aniItem((RelativeLayout)tagLayout.getParent(), false, photoTag.tag);
                }
            });
            mAddPriseDialog.show();
        }
    }

    /*---------------------------下面是动画----------------------------------*/
    View mAniView;
    private View mAniPriseView;
    private View mAniHeartView;
    private TextView mAniTagView;

    private Animation mAni;
    private Animation mAniSec;
    private Animation mParentAni;

    /**
     * True from inerAni until the posted end runnable has removed the overlay.
     */
    boolean isAni;
    protected void aniItem(final RelativeLayout layout, final boolean isPrise, final String str){
        if(mAniView == null) {
            // Inflated once with the first layout's context, then moved between layouts; its top
            // and bottom are aligned to layout_template in whichever layout receives it.
            mAniView = LayoutInflater.from(layout.getContext()).inflate(R.layout.item_photo_ani, layout, false);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAniView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.layout_template);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.layout_template);
            mAniPriseView = mAniView.findViewById(R.id.tv_plus);
            mAniHeartView = mAniView.findViewById(R.id.iv_heart);
            mAniTagView = (TextView) mAniView.findViewById(R.id.tv_content);

            mAni = getViewAni();
            mAniSec = getViewAni();

            // The overlay fades in and then, through one reverse repeat, fades out; inerAni
            // replaces the 500 ms duration, so a full run lasts 2×450 = 900 ms or 2×600 = 1200 ms.
            mParentAni = new AlphaAnimation(0.0f, 1.0f);
            mParentAni.setDuration(500);
            mParentAni.setFillEnabled(false);
            mParentAni.setRepeatCount(1);
            mParentAni.setRepeatMode(Animation.REVERSE);
        }

        // A like shows only the plus view; a new tag shows the heart with the tag text.
        if(isPrise){
            mAniPriseView.setVisibility(View.VISIBLE);
            mAniHeartView.setVisibility(View.GONE);
            mAniTagView.setVisibility(View.GONE);
        }else{
            mAniPriseView.setVisibility(View.GONE);
            mAniHeartView.setVisibility(View.VISIBLE);
            mAniTagView.setVisibility(View.VISIBLE);
        }

        // Detaching the listener stops the old run's end callback from removing the new overlay or
        // clearing isAni; removal and restart are posted so they run after the current frame.
        if(isAni){
            mAniView.clearAnimation();

            mParentAni.setAnimationListener(null);

            mAniPriseView.clearAnimation();
            mAniHeartView.clearAnimation();
            layout.post(new Runnable() {
                @Override
                public void run() {
                    if(mAniView.getParent() != null){
                        ((ViewGroup) mAniView.getParent()).removeView(mAniView);
                    }
                    inerAni(isPrise, layout, str);
                }
            });
        }else{
            inerAni(isPrise, layout, str);
        }
    }

    private Animation getViewAni(){
        // Each call makes a separate set, so mAni and mAniSec can carry different start offsets;
        // the view shrinks from 1.5× to 1× around its centre while fading in over 300 ms.
        AnimationSet animSet = new AnimationSet(false);
        ScaleAnimation scale = new ScaleAnimation(1.5f, 1.0f,1.5f,1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        animSet.addAnimation(scale);
        animSet.addAnimation(alpha);
        animSet.setDuration(300);
        animSet.setZAdjustment(Animation.ZORDER_TOP);
        animSet.setFillEnabled(false);
        return animSet;
    }

    final void inerAni(boolean isPrise, final RelativeLayout layout, String str){
        // Inserting right after layout_template in child order draws the overlay above it.
        layout.addView(mAniView, layout.indexOfChild(layout.findViewById(R.id.layout_template)) + 1);

        // Reset because the same Animation objects are reused on every run.
        mParentAni.reset();
        mAni.reset();
        mAniSec.reset();

        if (isPrise) {
            mAniPriseView.setAnimation(mAni);
            // Plus sign: 150 ms delay plus 300 ms scale ends at 450 ms, exactly as the parent
            // finishes fading in.
            mAni.setStartOffset(150);
            mParentAni.setDuration(450);
            mAni.start();
        }else{
            mParentAni.setDuration(600);
            mAniTagView.setText(str);
            mAniHeartView.setAnimation(mAni);
            mAniTagView.setAnimation(mAniSec);
            // The text follows the heart by 150 ms: heart enters 150–450 ms, text 300–600 ms,
            // matching the 600 ms parent fade-in.
            mAniSec.setStartOffset(300);
            mAni.setStartOffset(150);
            mAni.start();
            mAniSec.start();
        }

        mAniView.startAnimation(mParentAni);
        isAni = true;
        mParentAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.w("anishow", "end");
                // Removal is posted rather than done inside the callback, which the view system
                // can run while drawing the animated view.
                layout.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mAniView.getParent() != null){
                            ((ViewGroup) mAniView.getParent()).removeView(mAniView);
                        }
                        isAni = false;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
