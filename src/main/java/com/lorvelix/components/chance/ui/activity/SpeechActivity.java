/*
 * Runs a hold-to-record voice screen: pressing the button hides the rotating hint text and shows a
 * fresh recording animation, and recording starts only once that animation reports it has started.
 * Releasing the button stops the recorder. The recorder's seconds, volume and stop callbacks
 * update views through runOnUiThread. mIsRecordStart is shared by the touch handler and the
 * animation callback, so a release before the animation finishes means recording never starts. A
 * stop with fewer than 2 seconds shows a toast and brings the hints back. Longer recordings go to
 * SearchFriendsActivity when the launching intent has an action, or are returned as the result
 * otherwise.
 */
package com.lorvelix.components.chance.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.tint.StatusBarTintHelper;
import com.lorvelix.components.chance.ui.view.recordview.AnimationView;
import com.lorvelix.components.chance.util.AudioRecorder;
import com.lorvelix.components.chance.util.SystemTool;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.FileUtils;

public class SpeechActivity extends Activity implements  View.OnClickListener, AnimationView.SpeechAnimListener, AudioRecorder.AudioRecordListener {
    private static final String TAG = SpeechActivity.class.getSimpleName();
    private RelativeLayout mAnimationViewLayout;
    AnimationView mAnimationView;

    private Button mBtnSpeech;
    private ImageView mCloseView;
    private String[] mSpeechTextArray;
    /**
     * Loops the hint text: when the in-animation ends, the out-animation plays; when the
     * out-animation ends, a new random line is set and the in-animation plays again.
     */
    private Animation.AnimationListener mSpeechTextAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // showRecordingLayout sets the hint to GONE, so this check ends the loop while
            // recording instead of restarting it.
            if(mHintView.getVisibility() ==  View.VISIBLE) { //录音开始不做处理
                // The hint and the title both use the single mAnimIn instance, so comparing
                // against that instance tells which direction just finished.
                if(animation.equals(mAnimIn)) {
                    mHintView.startAnimation(mAnimOut);
                } else {
                    // The title is made invisible when recording starts, so it fades back in on
                    // the first text change after that.
                    if (mHintTitleView.getVisibility() == View.INVISIBLE) {
                        mHintTitleView.setVisibility(View.VISIBLE);
                        mHintTitleView.startAnimation(mAnimIn);
                    }
                    String text = getRandomSpeechText();
                    mHintView.setText(text);
                    mHintView.startAnimation(mAnimIn);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    TextView mHintView;
    TextView mHintTitleView;

    Animation mAnimIn;
    Animation mAnimOut;

    AudioRecorder mAudioRecorder;
    /**
     * Set true on press and false on release. It is read in onStartAnimationEnd to decide whether
     * the button is still held.
     */
    volatile boolean mIsRecordStart = false;

    public static final String RECORD_FILE_RESULT_KEY = "RECORD_FILE_RESULT_KEY";
    public static final String RECORD_SECONDS_RESULT_KEY = "RECORD_SECONDS_RESULT_KEY";
    public static final String SPEECH_ACTION_START_MATCH = "SPEECH_ACTION_START_MATCH";
    public static final String SPEECH_BACKGROUND_KEY = "SPEECH_BACKGROUND_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_components_chance_speech);
        initViews();
        initHintTextView();
    }

    private void initViews() {
        // Optional path to a background image file, decoded into a bitmap for the root layout.
        String img = getIntent().getStringExtra(SPEECH_BACKGROUND_KEY);
        if(!TextUtils.isEmpty(img)) {
            RelativeLayout speechLayout = (RelativeLayout) findViewById(R.id.speech_root_layout);
            Bitmap originBitmap = BitmapFactory.decodeFile(img);
            speechLayout.setBackgroundDrawable(new BitmapDrawable(originBitmap));
        }

        StatusBarTintHelper tintManager = new StatusBarTintHelper(this);
        tintManager.setTintEnabled(true);
        tintManager.setTintResource(android.R.color.transparent);


        mBtnSpeech = (Button) findViewById(R.id.welcome_speech_btn);
        // Returns false so the button still receives its normal touch handling after this
        // listener.
        mBtnSpeech.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mIsRecordStart = true;
                    showRecordingLayout();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mIsRecordStart = false;
                    stopRecording();
                    // The stop layout is shown only if the recording animation had already
                    // started.
                    if (mAnimationView.isAnimStart()) { //只有录音动画开始后，才显示其他动画
                        showStopLayout();
                    }
                }
                return false;
            }
        });
        mAnimationViewLayout = (RelativeLayout) findViewById(R.id.speech_volume_anim_layout);
        mHintView = (TextView) findViewById(R.id.welcome_hint_speech_text);
        mHintTitleView = (TextView) findViewById(R.id.welcome_hint_title_text);

        mCloseView = (ImageView) findViewById(R.id.welcome_close_btn);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initHintTextView() {
        mSpeechTextArray = getResources().getStringArray(com.lorvelix.components.chance.R.array.speech_text_list);

        mAnimIn = AnimationUtils.loadAnimation(this, com.lorvelix.components.chance.R.anim.speech_text_in);
        mAnimOut = AnimationUtils.loadAnimation(this, com.lorvelix.components.chance.R.anim.speech_text_out);
        mAnimIn.setAnimationListener(mSpeechTextAnimListener);
        mAnimOut.setAnimationListener(mSpeechTextAnimListener);
        mHintView.startAnimation(mAnimIn);
    }

    final String getRandomSpeechText() {
        String text = "";
        if(mSpeechTextArray !=null && mSpeechTextArray.length != 0) {
            // Math.random() is in [0,1), so the index is always in range; for example, length 5
            // and 0.99 give index 4.
            int index = (int)(mSpeechTextArray.length * Math.random());
            text = mSpeechTextArray[index];
        }
        return text;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.welcome_speech_btn:
                break;
        }
    }

    final void showRecordingLayout() {
        mHintView.setVisibility(View.GONE);
        mHintTitleView.setVisibility(View.INVISIBLE);
        mHintView.clearAnimation();
        mHintTitleView.clearAnimation();

        // Every press replaces the previous AnimationView with a new one, so no animation state
        // carries over between recordings.
        if (mAnimationView != null) {
            mAnimationViewLayout.removeView(mAnimationView);
        }
        mAnimationView = new AnimationView(this);
        mAnimationViewLayout.addView(mAnimationView);
        //录音动画开始完成后再开始录音
        mAnimationView.setListener(this);
        mAnimationView.showView();
    }

    final void showStopLayout() {
        if(mAnimationView != null) {
            mAnimationView.clean();
            mAnimationView.setVisibility(View.GONE);
        }
        mHintView.setVisibility(View.VISIBLE);
        mHintTitleView.setVisibility(View.VISIBLE);
        if(mAnimIn != null) {
            mHintView.startAnimation(mAnimIn);
            mHintTitleView.startAnimation(mAnimIn);
        }
    }

    private void resetSpeechLayout() {
        if(mAnimationView != null) {
            mAnimationView.clean();
        }
    }


    private void startRecording() {
        // The recorder is created once and then reused, so the listener and file path are set only
        // on first use.
        if(mAudioRecorder == null) {
            mAudioRecorder = new AudioRecorder();
            mAudioRecorder.setAudioRecordListener(this);
            mAudioRecorder.setRecordFilePath(FileUtils.getRootPath() + "chance");
        }
        // Caps recording at 60 seconds, which the countdown in onRecordSeconds assumes.
        mAudioRecorder.setMaxRecordTime(60);
        mAudioRecorder.startRecording();
    }
    final void stopRecording() {
        if(mAudioRecorder != null) {
            mAudioRecorder.stopRecording();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onRecordSeconds(final int second) {
        //录音最后几秒显示剩余秒数
        if (second >= 50) {
            // For example, second 50 shows 10 and second 59 shows 1.
            final int remainingSeconds = 60 - second;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAnimationView.setText("" + remainingSeconds);
                }
            });
        }
    }

    @Override
    public void onVolumeUpdated(double volume) {
        // Non-positive volumes are ignored, so the animation keeps its last scale.
        if(volume <= 0)
            return;

        // Maps volume onto a scale from 1.0 to 2.6: volume 50 gives 1.3, volume 20 gives 0.52 and
        // is raised to 1.0, and volume 150 gives 3.9 and is lowered to 2.6.
        final float realValue = Math.min(Math.max((float) (volume/100.0*2.6f), 1.0f), 2.6f);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAnimationView.setScaleSize(realValue);
            }
        });
    }


    @Override
    public void onRecordStop(final String filePath, final int second) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Recordings shorter than 2 seconds are rejected, and the hint layout returns.
                if(second < 2) {
                    showToast();
                    showStopLayout();
                } else {
                    startSearchFriendsActivity(filePath, second);
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Finishing also clears the animation and stops any recording still in progress, so
        // leaving while holding the button does not keep the recorder running.
        resetSpeechLayout();
        stopRecording();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    public void onBackPressed() {
        // When the launching intent has any action, leaving still opens SearchFriendsActivity
        // before this screen closes.
        String action = getIntent().getAction();
        if(!TextUtils.isEmpty(action)) {
            Intent intent = new Intent();
            intent.setClass(SpeechActivity.this, SearchFriendsActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    //动画回调
    @Override
    public void onStartAnimationEnd() {
        // Starts recording only if the button is still held when the start animation ends.
        if(mIsRecordStart)
            startRecording();
    }


    final void showToast() {
        View layout = getLayoutInflater().inflate(com.lorvelix.components.chance.R.layout.speech_toast_layout, (ViewGroup)findViewById(com.lorvelix.components.chance.R.id.speech_toast_root_layout));
        Toast toast = new Toast(getApplicationContext());
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Centres the toast, shifted up by 40dp converted to pixels.
        toast.setGravity(Gravity.CENTER, 0, -SystemTool.dip2px(this, 40.0f));
        toast.show();
    }

    /**
     * Both paths put the file path and seconds in the extras. They are either passed to
     * SearchFriendsActivity or returned with RESULT_OK, and then this screen finishes.
     */
    final void startSearchFriendsActivity(String filePath, int second) {
        String action = getIntent().getAction();
        Intent intent = new Intent();
        intent.putExtra(RECORD_FILE_RESULT_KEY, filePath);
        intent.putExtra(RECORD_SECONDS_RESULT_KEY, second);
        if(!TextUtils.isEmpty(action)) {
            intent.setClass(SpeechActivity.this, SearchFriendsActivity.class);
            startActivity(intent);
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
