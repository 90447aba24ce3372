/*
 * Shows the launch screen: a background image sized to the screen width, a frame-by-frame logo
 * animation, and login and register buttons. The bottom button area starts invisible, and a
 * runnable is posted on the inherited mHandler 700 ms later; slideButtonsUp, left package-visible,
 * slides the button background and the buttons up from below the screen edge. The back key returns
 * to QDEntryActivity when the screen was opened with the "extra_app_extention" flag. onDestroy
 * stops the animation, drops the background image and clears every pending handler callback.
 */
package com.lorvelix.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.FrameAnimView;
import com.lorvelix.ui.view.QDAnimUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

/**
 * 启动页面
 */
public class EntranceActivity extends QDActivity {

    private static final String logTag = EntranceActivity.class.getSimpleName();
    View bottomLayout;
    private FrameAnimView logoView;
    private Dialog dialog;
    private ImageView adBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance);
        logoView = (FrameAnimView) findViewById(R.id.start_logo);
        Button login = (Button) findViewById(R.id.btn_login);
        adBg = (ImageView) findViewById(R.id.ad_bg);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adBg.getLayoutParams();
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        // The height keeps a 720:1280 ratio: a width of 1080 gives 1080 / 720 * 1280 = 1920. Float
        // division stops 1080 / 720 from truncating to 1.
        lp.height = (int) (lp.width * 1.0f / 720 * 1280);
        adBg.setLayoutParams(lp);
        adBg.setImageResource(R.drawable.entrance_bg);

        TextView versionInfo = (TextView) findViewById(R.id.version_info);
        versionInfo.setText(R.string.app_version_info);
        // The version text is filled in but kept hidden.
        versionInfo.setVisibility(View.GONE);

        login.setOnClickListener(new EntranceLoginClickListener(this));
        Button reg = (Button) findViewById(R.id.btn_reg);
        reg.setOnClickListener(new EntranceActionClickListener(this));
        /**
         * 启动动画
         */
        startLogoAnim();

        bottomLayout = findViewById(R.id.bottom_layout);
        // INVISIBLE rather than GONE keeps the view measured and laid out, so slideViewUp can read
        // a real getHeight for its end position.
        bottomLayout.setVisibility(View.INVISIBLE);
        // The delay is cancelled by removeCallbacksAndMessages in onDestroy if the screen closes
        // first.
        mHandler.postDelayed(new EntranceUpdateRunnable(this), 700);
    }

    void slideButtonsUp() {
        View bottomBgLayout = findViewById(R.id.bottom_bg_layout);
        bottomBgLayout.setVisibility(View.VISIBLE);
        // The background layer runs for 600 ms starting now; the buttons run for 400 ms after a
        // 200 ms delay, so both finish together at 600 ms.
        slideViewUp(bottomBgLayout, 600);
        slideViewUp(bottomLayout, 400);
    }

    /**
     * 将view执行上滑动画， 从bootom为起点， 移动到y
     */
    private ObjectAnimator slideViewUp(final View _view, int duration) {
        // Animates the absolute y from the display height, just below the bottom edge, to the
        // height minus the view height, so the view ends flush with the bottom: a display of 1920
        // and a view of 300 go from 1920 to 1620.
        ObjectAnimator animator = ObjectAnimator.ofFloat(_view, "y", getWindowManager().getDefaultDisplay().getHeight(), getWindowManager().getDefaultDisplay().getHeight() - _view.getHeight());
        // The duration also picks the branch: 600 starts at once with no listener, and any other
        // value gets a 200 ms start delay and an AnimEndListener.
        if (duration == 600) {
            animator.setDuration(duration).start();
        } else {
            animator.setDuration(duration).setStartDelay(200);
            animator.start();
            animator.addListener(new AnimEndListener(this));
        }

        return animator;
    }

    /**
     * 启动Logo动画
     */
    void startLogoAnim() {
        try {
            /**
             * 设置图片资源
             */
            logoView.setResIds(QDAnimUtils.ENTRANCE_LOGO_ANIM, 50);
            logoView.setShotone(false);
            /**
             * 开启动画
             */
            logoView.startAnim();
        } catch (OutOfMemoryError e) {
            logoView.setImageResource(R.drawable.entrance_anim_10001);
            LogUtil.verbose(logTag, "OutOfMemoryError");
        }

    }

    /**
     * 跳转到注册
     */
    final void goToRegister() {
        Intent intent = new Intent(EntranceActivity.this, RegInfoActivity.class);
        // Copies the launch intent's extras to the registration screen.
        intent.putExtras(getIntent());
        startActivity(intent);
        // finish() removes this screen from the back stack; overridePendingTransition, called
        // right after, sets the slide for this switch.
        finish();
        overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        //判断当前是从系统拓展app入口跳转过来的
        if (keyCode == KeyEvent.KEYCODE_BACK && getIntent().getBooleanExtra("extra_app_extention", false)) {
            startActivity(new Intent(this, QDEntryActivity.class));
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        logoView.stopAnim();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Clearing the drawable drops the view's reference to the large background image.
        adBg.setImageDrawable(null);
        // A null token removes all pending runnables and messages, including the delayed one
        // posted in onCreate.
        mHandler.removeCallbacksAndMessages(null);
        System.gc();
        SystemUtils.logMemoryUsage(logTag + " " + "onDestroy ");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
