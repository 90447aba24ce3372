/*
 * Invisible entry point that starts QDEntryInitTask from onCreate and then acts as a router for
 * two child screens. Request code 0 is QDWebIntraActivity and 1 is SDKEntranceActivity. An OK from
 * the SDK entrance moves on to the web screen, an OK from the web screen is passed back to this
 * activity's caller, and a cancel from either closes it.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvelix.utils.LogUtil;

public class QDEntryActivity extends Activity {
    private static final String ENTRY_TAG = QDEntryActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.verbose(ENTRY_TAG, "onCreate");
        startWorker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.verbose(ENTRY_TAG, "onResume");
    }

    private void startWorker() {
        QDEntryInitTask mTask = new QDEntryInitTask(this);
        mTask.start();
    }

    /**
     * Copies this activity's launch extras, so client_id, client_secret and redirect_uri reach
     * QDWebIntraActivity unchanged.
     */
    final void openWebIntra() {
        Intent intraIntent = new Intent();
        intraIntent.putExtras(getIntent());
        intraIntent.setClass(this, QDWebIntraActivity.class);
        startActivityForResult(intraIntent, 0);
    }

    /**
     * Uses request code 1; an OK result leads on to openWebIntra.
     */
    final void openSdkEntrance() {
        Intent entryIntent = new Intent();
        entryIntent.putExtra("extra_app_extention", true);
        entryIntent.setClass(this, SDKEntranceActivity.class);
        startActivityForResult(entryIntent, 1);
    }

    /**
     * Only logs; the new intent is not stored, so getIntent and openWebIntra keep using the
     * original launch extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.verbose(ENTRY_TAG, "onNewIntent >>>");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.verbose(ENTRY_TAG, "onActivityResult >>> " + requestCode);
        // Any result code other than OK or CANCELED is ignored and the activity stays open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                // The web screen's intent, which carries intra_code, is handed back unchanged to
                // this activity's caller.
                setResult(Activity.RESULT_OK, data);
                finish();
            } else if (requestCode == 1) {
                openWebIntra();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 0 || requestCode == 1) {
                finish();
            }
        }
    }
}
