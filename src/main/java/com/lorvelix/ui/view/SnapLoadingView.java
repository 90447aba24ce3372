/*
 * Shows a frame-by-frame loading animation in an ImageView. display(false) plays a prepare
 * sequence and 231 ms later switches to the loading sequence. display(true), like loadFinished,
 * stops any view animation, shows a fixed frame, plays a change sequence and 231 ms later the
 * display sequence.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvelix.qdhuoxing.R;

public class SnapLoadingView extends ImageView {

    public SnapLoadingView(Context context) {
        super(context);
    }

    public SnapLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnapLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void display(boolean finished) {
        if(finished){
            loadFinished();
        }else{
            prepareAnim();
        }
    }

    private void prepareAnim() {
        QDAnimUtils.doFrameAnim(this, R.anim.snap_loading_prepare_anim, true);
        // View.postDelayed runs the switch on the UI thread.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingAnim();
            }
        },231);
    }

    final void loadingAnim(){
        QDAnimUtils.doFrameAnim(this, R.anim.snap_loading_anim);
    }

    private void changeAnim(){
        // Drops the previous drawable before the next frames load.
        setImageDrawable(null);
        System.gc();
        setImageResource(R.drawable.loading_00090);
        QDAnimUtils.doFrameAnim(this, R.anim.snap_loading_change_anim);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                endAnim();
            }
        }, 231);
    }

    final void endAnim(){
        QDAnimUtils.doFrameAnim(this,R.anim.snap_loading_display_anim);
    }


    public void loadFinished(){
        clearAnimation();
        changeAnim();
    }
}
