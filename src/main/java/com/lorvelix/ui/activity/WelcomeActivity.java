/*
 * Splash screen that loads the user's local data on a background task and then routes onward.
 * LaunchTask returns 10 for a logged-in user or an enabled guest login, 12 for a stored user who
 * is not logged in (auto-login is started), and 11 when there is no user. onPostExecute hands the
 * code to navigateAfterLaunch, which opens the main screen for 10, the guide for 11, and does
 * nothing for 12. A handler is registered with notifier1003 in onCreate and removed in onDestroy,
 * where the task is also cancelled.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.Snapshot;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.MailBoxCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.PrefsUtils;

import java.util.List;

public class WelcomeActivity extends QDActivity {


    private static final String TAG = WelcomeActivity.class.getSimpleName();
    boolean isLaunched = false;

    private Handler dataHandler = new WelcomeHandler(this);
    private LaunchTask preloadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ImageView bg = (ImageView) findViewById(R.id.bg);
        bg.setImageResource(R.drawable.start_bg);
        preloadTask = new LaunchTask();
        preloadTask.execute();
        NotifierRegistry.getInstance().notifier1003.registerObserver(dataHandler);
    }

    /*
     * 加载本地数据
     */
    private void loadUserData() {
        // Runs on the background thread after IMDBHelper.init for the current user's jid; it fills
        // the buddy cache and replaces the mailbox cache.
        List<UserInfo> userList = UserInfo.queryBuddyInfos();
        // A null buddy list is skipped, but the mailbox list is passed to the cache even if null.
        if (userList != null)
            for (int i = 0; i < userList.size(); i++) {
                UserInfoCache.getInstance().addBuddy(userList.get(i));
            }
        List<MailBox> mailbox = MailBox.queryMailBoxList();
        MailBoxCache.getInstance().setMailBoxes(mailbox);
    }

    class LaunchTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            Integer result = 10;
            // The mailbox cache is cleared on every launch, before any reload and even when no
            // user exists.
            MailBoxCache.getInstance().clearCache();
            if (CurrentUser.getUser() != null && LoginEngine.getInstance().loggedIn) {
                IMDBHelper.init(getApplicationContext(), CurrentUser.getUser().jid);
                loadUserData();
            } else if (CurrentUser.getUser() != null
                    && !LoginEngine.getInstance().loggedIn) {
                result = 12;
                // Auto-login is started before the database init; navigateAfterLaunch takes no
                // action for the resulting 12.
                LoginEngine.getInstance().doAutoLogin(false);
                IMDBHelper.init(getApplicationContext(), CurrentUser.getUser().jid);
                loadUserData();
            } else {
                result = 11;
            }
            // Only the no-user case can become a guest session: when the qdconfig preference
            // guest_login is true, 11 turns into 10.
            if (result == 11) {
                boolean guestLogin = PrefsUtils.getBoolean(getApplicationContext(),
                        "qdconfig", "guest_login", false);
                if (guestLogin) {
                    CurrentUser.setGuestUser();
                    result = 10;
                }
            }
            //reset snapshot send state
            Snapshot.reSetSendState();
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            navigateAfterLaunch(result);
        }
    }

    final void navigateAfterLaunch(int num) {
        if (num == 10) {
            Intent mainIntent = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(mainIntent);
            finish();
            // The transition animation is removed only when going to the main screen.
            overridePendingTransition(0, 0);
        } else if (num == 11) {
            Intent guideIntent = new Intent(WelcomeActivity.this, GuidePageActivity.class);
            startActivity(guideIntent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (preloadTask != null) {
            // cancel(true) may interrupt the background work, and a cancelled AsyncTask skips
            // onPostExecute, so no navigation happens after destruction.
            preloadTask.cancel(true);
        }
        NotifierRegistry.getInstance().notifier1003.unRegisterObserver(dataHandler);
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
