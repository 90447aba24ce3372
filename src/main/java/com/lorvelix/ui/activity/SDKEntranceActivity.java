/*
 * Entrance screen used when the app is embedded as an SDK. It extends EntranceActivity, sizes the
 * ad background to the screen width, hides the version text and wires the login and register
 * buttons. When the "extra_app_extention" flag is set, the screen listens to ChangeNotifier and
 * finishes with RESULT_OK on a change, and the back key finishes it with result 0. Registration is
 * started for a result, and RESULT_OK from it also closes this screen with RESULT_OK.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.emo.ChangeNotifier;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.LogUtil;

public class SDKEntranceActivity extends EntranceActivity implements ChangeNotifier.Listener {
    private static final String TAG = SDKEntranceActivity.class.getSimpleName();
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.verbose("Test", "EntranceActivity intent:" + System.currentTimeMillis());
        Button login = (Button) findViewById(R.id.btn_login);
        ImageView adBg = (ImageView) findViewById(R.id.ad_bg);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adBg.getLayoutParams();
        int mWidth = getWindowManager().getDefaultDisplay().getWidth();
        params.width = mWidth;
        // Keeps a 720:1280 aspect ratio by scaling from the screen width and truncating to int; a
        // width of 1080 gives 1080 / 720 * 1280 = 1920.
        params.height = (int) ((float) mWidth * 1.0f / 720 * 1280);
        adBg.setLayoutParams(params);
        TextView version = (TextView) findViewById(R.id.version_info);
        version.setText(R.string.app_version_info);
        version.setVisibility(View.GONE);
        login.setOnClickListener(new SdkLoginClickListener(this));
        ((Button) findViewById(R.id.btn_reg)).setOnClickListener(new SdkEntranceClickListener(this));
        // The listener is added only under this flag, and onDestroy removes it under the same
        // check, so add and remove stay paired while the intent extra is unchanged.
        if (getIntent().getBooleanExtra("extra_app_extention", false)) {
            ChangeNotifier.getInstance().addListener(this);
        }
    }

    final void startRegister() {
        Intent intent = new Intent(this, RegInfoActivity.class);
        // Forwards every extra of this intent to RegInfoActivity, so the SDK flags reach the
        // registration flow.
        intent.putExtras(getIntent());
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().getBooleanExtra("extra_app_extention", false)) {
                // 0 equals RESULT_CANCELED, so the embedding caller sees a cancel.
                setResult(0);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code leaves this screen open; the request code is not checked.
        if (resultCode == RESULT_OK) {
            LogUtil.verbose(TAG, "onActivityResult");
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Dismissing and clearing the dialog before destruction keeps its window from outliving
        // the activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (getIntent().getBooleanExtra("extra_app_extention", false)) {
            ChangeNotifier.getInstance().removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Called by ChangeNotifier; passes RESULT_OK back to the caller and closes.
     */
    @Override
    public void onChanged() {
        setResult(RESULT_OK);
        finish();
    }
}
