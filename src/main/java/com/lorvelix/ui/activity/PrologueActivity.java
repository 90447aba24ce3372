/*
 * Plays a fullscreen three-page intro, driven by taps on a single next view. Each page swaps in
 * its images, sliding the previous pair out while the new pair slides in. Taps then alternate
 * between fading the page's text image in and fading it out, and each fade-out advances pageIndex.
 * Listener objects and a delayed start runnable, each given this activity, take over at animation
 * ends, so pageIndex, textVisible and the views are state shared with them. Once the last page's
 * text is showing, the next tap disables input and plays the final scale animation.
 */
package com.lorvelix.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.MyTextView;

public class PrologueActivity extends QDActivity implements View.OnClickListener {

    private ImageView currentBg;
    private ImageView nextBg;
    private ImageView textImage;
    private ImageView leftImage;
    private ImageView rightImage;
    private View nextView;
    private MyTextView nextText;
    private boolean textVisible = false;
    private ImageView finalBg;
    ImageView finalImage;
    private View finalView;
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags must be set before any content is added, so they come ahead of
        // super.onCreate and setContentView.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prologue);
        initViews();

        // The first page starts 300 ms later through the handler, after initViews has sized the
        // views.
        handler.postDelayed(new PrologueStartRunnable(this), 300);
    }

    /**
     * Current page, from 0 to 2; advancePage raises it when the text fades out.
     */
    int pageIndex = 0;

    /**
     * Pages 1 and 2 use the previous page's current and next images as left and right, so the old
     * pair slides out while the new one slides in. For example, page 1 sets left to prologue_1 and
     * right to prologue_2, which were page 0's pair. Any index beyond 2 leaves every id at 0.
     */
    final void updatePageImages(){
        int currentBitmapRes = 0 ;
        int nextBitmapRes = 0;
        int leftBitmapRes = 0;
        int rightBitmapRes = 0;
        int textBitmapRes = 0;
        switch(pageIndex){
            case 0:
                currentBitmapRes = R.drawable.prologue_1;
                nextBitmapRes = R.drawable.prologue_2;
                textBitmapRes = R.drawable.prologue_3;
                break;
            case 1:
                currentBitmapRes = R.drawable.prologue_2_1;
                leftBitmapRes = R.drawable.prologue_1;
                rightBitmapRes = R.drawable.prologue_2;
                textBitmapRes = R.drawable.prologue_2_3;
                nextBitmapRes = R.drawable.prologue_2_2;
                break;
            case 2:
                currentBitmapRes = R.drawable.prologue_3_1;
                leftBitmapRes = R.drawable.prologue_2_1;
                rightBitmapRes = R.drawable.prologue_2_2;
                textBitmapRes = R.drawable.prologue_3_3;
                nextBitmapRes = R.drawable.prologue_3_2;
                break;
        }
        currentBg.setImageResource(currentBitmapRes);
        nextBg.setImageResource(nextBitmapRes);
        // Page 0 keeps whatever left and right images the views already had.
        if(pageIndex > 0){
            leftImage.setImageResource(leftBitmapRes);
            rightImage.setImageResource(rightBitmapRes);
        }
        // The text is hidden and its next image loaded, so the following tap can fade it in.
        textImage.setVisibility(View.GONE);
        textImage.setImageResource(textBitmapRes);
        animateOut();
        animateIn();
    }

    private void animateOut(){
        rightImage.setVisibility(View.VISIBLE);
        leftImage.setVisibility(View.VISIBLE);
        Animation slideOutRight = AnimationUtils.loadAnimation( this, R.anim.slide_out_right);
        Animation slideOutLeft = AnimationUtils.loadAnimation( this, R.anim.slide_out_from_left);
        // With fill-after off, the views return to their layout place when the slide ends;
        // clearAnimations hides them later.
        slideOutRight.setFillAfter(false);
        slideOutLeft.setFillAfter(false);
        slideOutRight.setDuration(600);
        slideOutLeft.setDuration(600);
        rightImage.setAnimation(slideOutRight);
        leftImage.setAnimation(slideOutLeft);
    }

    private void animateIn(){
        Animation slideInLeft = AnimationUtils.loadAnimation( this, R.anim.slide_in_from_left);
        Animation slideInRight = AnimationUtils.loadAnimation( this, R.anim.slide_in_right);
        slideInLeft.setFillAfter(false );
        slideInRight.setFillAfter(false);
        slideInLeft.setDuration(600);
        slideInRight.setDuration(600);
        currentBg.setAnimation(slideInLeft);
        nextBg.setAnimation(slideInRight);
        // Only the current image's slide-in carries the listener, so it fires once per page.
        slideInLeft.setAnimationListener(slideInListener);
    }

    Animation.AnimationListener slideInListener = new SlideInAnimationListener(this);

    /**
     * Stops every running animation and hides the side images, so a tap made during a transition
     * starts from a settled screen.
     */
    void clearAnimations(){
        nextBg.clearAnimation();
        currentBg.clearAnimation();
        textImage.clearAnimation();
        rightImage.clearAnimation();
        leftImage.clearAnimation();
        rightImage.setVisibility(View.GONE);
        leftImage.setVisibility(View.GONE);
    }

    /**
     * Each call toggles the text. If it is showing, it fades out over 500 ms, pageIndex moves on,
     * and fadeOutListener handles the end. If it is hidden, it is made visible and fades in. For
     * example, taps 1 and 2 on page 0 fade it in and then out, leaving pageIndex at 1.
     */
    final void advancePage(){
        if(textVisible){
            AlphaAnimation fadeOutText = new AlphaAnimation(1,0);
            fadeOutText.setDuration(500);
            textImage.setAnimation(fadeOutText);
            fadeOutText.setAnimationListener(fadeOutListener);
            textVisible = false;
            pageIndex++;
        }else{
            textImage.setVisibility(View.VISIBLE);
            AlphaAnimation textFadeIn = new AlphaAnimation(0,1);
            textFadeIn.setDuration(500);
            textImage.setAnimation(textFadeIn);
            textVisible = true;
        }
    }

    Animation.AnimationListener fadeOutListener = new PrologueAnimationEndListener(this);

    private void initViews() {
        currentBg = (ImageView) findViewById(R.id.prologue_iv);
        nextBg = (ImageView) findViewById(R.id.prologue_iv_1);
        textImage = (ImageView) findViewById(R.id.prologue_tv);
        leftImage = (ImageView) findViewById(R.id.prologue_iv_o);
        rightImage = (ImageView) findViewById(R.id.prologue_iv_o_1);
        nextView = findViewById(R.id.prologue_next_view);
        finalImage = (ImageView) findViewById(R.id.prologue_final_iv);
        finalView = findViewById(R.id.prologue_final_view);
        finalBg = (ImageView) findViewById(R.id.prologue_final_bg);
        nextText = (MyTextView) findViewById(R.id.prologue_next);
        nextView.setOnClickListener(this);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Backgrounds keep a 640 by 722 ratio at full screen width; for example, a 1080 px width
        // gives scale 1.6875 and height 1218. All four views share this one LayoutParams instance,
        // and so its size.
        float scale = 1.0f*screenWidth / 640.0f;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) currentBg.getLayoutParams();
        lp.height = (int) (scale*722);
        lp.width = screenWidth;
        nextBg.setLayoutParams(lp);
        currentBg.setLayoutParams(lp);
        rightImage.setLayoutParams(lp);
        leftImage.setLayoutParams(lp);

        FrameLayout.LayoutParams finalLP = (FrameLayout.LayoutParams) finalImage.getLayoutParams();
        finalLP.width = screenWidth;
        // The final image keeps a 720 by 1280 ratio; for example, a 1080 px width gives a 1920 px
        // height.
        finalLP.height = (int) (1.0f*screenWidth / 720.0f * 1280.0f);
        finalImage.setLayoutParams(finalLP);
    }

    /**
     * Created with the looper of the thread that builds the activity, so posted runnables run on
     * that thread.
     */
    Handler handler = new Handler();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prologue_next_view:
                // Taps take this branch until page 2's text is shown. The sixth tap (page 0 in and
                // out, page 1 in and out, page 2 in, then this one) is the first to reach the else
                // branch.
                if(pageIndex < 2 || !textVisible) {
                    clearAnimations();
                    advancePage();
                }else{
                    // The next view is disabled so further taps cannot restart the final
                    // animation.
                    nextView.setEnabled(false);
                    finalView.setVisibility(View.VISIBLE);
                    Animation scaleAnim = AnimationUtils.loadAnimation(this, R.anim.scale_prolo_anim);
                    scaleAnim.setDuration(1200);
                    finalImage.setAnimation(scaleAnim);
                    scaleAnim.setAnimationListener(finalListener);
                }
                break;
        }
    }

    Animation.AnimationListener finalListener = new PrologueScaleAnimListener(this);

}
