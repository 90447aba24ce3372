/*
 * Runs a radar-style search for nearby people and lets the user send friend requests to the
 * avatars that appear. onCreate starts a location request, schedules an animation starter one
 * second later, and registers the handler as an observer with a notifier. advanceProgress drives
 * the circular progress bar by reposting itself through that handler. loadNearBuddies queries only
 * once coordinates exist, and NearBuddyRevealTask staggers the appearance of up to six avatars.
 * The destroyed flag and the handler, which onDestroy nulls, are the shared state every delayed
 * step checks before posting again.
 */
package com.lorvelix.ui.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.OperBuddy;
import com.lorvelix.entity.AnimBean;
import com.lorvelix.group.BuddyFinder;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.group.UserRequester;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.LBSBuddyView;
import com.lorvelix.ui.view.PopWindowUtils;
import com.lorvelix.ui.view.RoundProgressBar;
import com.lorvelix.utils.SystemUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 朋友 - 附近的人
 */
public class AddNearBuddyActivity extends QDActivity implements View.OnClickListener {

    static final String TAG = AddNearBuddyActivity.class.getSimpleName();

    ImageView refreshButton;
    RelativeLayout nearBuddyView;
    ImageView animInView;
    ImageView animMidView;
    ImageView animOutView;
    private LBSBuddyView waveView;
    RoundProgressBar progressBar;
    private ImageView backButton;
    private TextView titleText;
    private TextView rightText;
    /**
     * Screen centre and the two ring radii in pixels, fixed in onCreate from the display size and
     * 40/95 dp.
     */
    int centerX;
    int centerY;
    int innerRadius;
    int outerRadius;
    /**
     * Current progress value, cycled from 0 up to 100 and wrapped back to 0 by advanceProgress.
     */
    int progress;
    /**
     * advanceProgress only steps and reposts while this is true; a refresh click sets it back to
     * true.
     */
    boolean running = true;
    /**
     * In fast mode each step adds 3 instead of 1, and the sweep ends just below 100 with a reset
     * runnable instead of another repost.
     */
    boolean fastMode = false;
    PopupWindow popupWindow;
    LayoutInflater inflater;

    /**
     * Carries every delayed step on this screen; onDestroy nulls it, so each post first checks it
     * for null.
     */
    Handler handler = new NearBuddyHandler(this);
    /**
     * Kept so onDestroy can remove a pending reveal from the handler queue.
     */
    NearBuddyRevealTask revealTask = null;
    boolean destroyed = false;
    private PopWindowUtils popWindowUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_buddy_index);
        destroyed = false;
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        inflater = getLayoutInflater();
        progressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);

        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        // Converting dp to pixels keeps the rings the same physical size on screens of different
        // density.
        outerRadius = SystemUtils.dpToPx(this, 95);
        innerRadius = SystemUtils.dpToPx(this, 40);

        initActionBar();
        nearBuddyView = (RelativeLayout) findViewById(R.id.near_buddy_view);
        refreshButton = (ImageView) findViewById(R.id.btn_refresh);
        // The refresh button starts hidden; onClick only clears and reloads results while it is
        // visible.
        refreshButton.setVisibility(View.GONE);
        refreshButton.setOnClickListener(this);

        waveView = (LBSBuddyView) findViewById(R.id.lbs_wave);
        waveView.setDraw(true);
        animInView = (ImageView) findViewById(R.id.anim_in);
        animMidView = (ImageView) findViewById(R.id.anim_mid);
        animOutView = (ImageView) findViewById(R.id.anim_out);
        animInView.setVisibility(View.GONE);
        animMidView.setVisibility(View.GONE);
        animOutView.setVisibility(View.GONE);

        popWindowUtils = new PopWindowUtils();

        // The client must be initialised before the first location request is made.
        LocationEngine.getInstance().initClient();
        LocationEngine.getInstance().requestLocation();

        handler.postDelayed(new AddNearBuddyAnimStarter(this), 1000);

        // Registered here and unregistered in onDestroy before the handler reference is dropped.
        NotifierRegistry.getInstance().notifier4116.registerObserver(handler);
    }

    /**
     * Adds 1 (or 3 in fast mode) to progress and reposts itself after 30 ms, so a normal sweep of
     * 100 steps takes at least 3 seconds. In fast mode from 0 the value reaches 99 after 33 steps,
     * which is above 98, so the reset runnable is posted instead of another step.
     */
    final void advanceProgress() {
        // Wrapping at 100 lets the normal mode loop indefinitely.
        if (progress >= 100) {
            progress = 0;
        }
        if (progress <= 100 && running) {
            if (fastMode)
                progress += 3;
            else
                progress++;
            progressBar.setProgress(progress);
            if (fastMode && progress > 98) {
                if (handler != null)
                    handler.post(new AddNearBuddyResetRunnable(this));
            } else if (handler != null) {
                handler.postDelayed(new AdvanceProgressRunnable(this), 30);
            }
        }
    }

    /**
     * Loads an animation resource but forces linear timing and a fixed 4000 ms duration, whatever
     * the resource declares.
     */
    Animation createLinearAnimation(int resId) {
        Animation animation = AnimationUtils.loadAnimation(this, resId);
        animation.setInterpolator(new LinearInterpolator());
        // 定义动画时间
        animation.setDuration(4000);
        return animation;
    }

    private void initActionBar() {

        backButton = (ImageView)findViewById(R.id.actionbar_back);
        backButton.setImageResource(R.drawable.buddy_find_back);
        backButton.setOnClickListener(this);

        titleText = (TextView)findViewById(R.id.actionbar_title);
        titleText.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        titleText.setText(R.string.add_buddy_face);

        rightText = (TextView)findViewById(R.id.right_tv_btn);
    }

    @Override
    protected void onDestroy() {
        // Set first so queued runnables and animateView stop scheduling new work.
        destroyed = true;

        if (waveView != null){
            waveView.setDraw(false);
            waveView = null;
        }

        animInView.clearAnimation();
        animMidView.clearAnimation();
        animOutView.clearAnimation();
        animInView = null;
        animMidView = null;
        animOutView = null;

        // Drops a reveal task that has not yet run.
        if (revealTask != null){
            handler.removeCallbacks(revealTask);
        }
        // Unregistering needs the same handler instance, so it happens before the field is nulled.
        NotifierRegistry.getInstance().notifier4116.unRegisterObserver(handler);
        handler = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.actionbar_back:
                AddNearBuddyActivity.this.finish();
                break;
            // Refresh: when results are showing, the avatars are cleared, the button's animation
            // is cancelled, the button is hidden and a new search starts; the progress sweep is
            // restarted in either case.
            case R.id.btn_refresh:
                running = true;
                if (refreshButton.getVisibility() != View.GONE) {
                    nearBuddyView.removeAllViews();
                    refreshButton.getAnimation().cancel();
                    refreshButton.setVisibility(View.GONE);
                    loadNearBuddies();
                }
                advanceProgress();
                break;
        }
    }

    /**
     * Searches only when both latitude and longitude are known; otherwise it calls
     * startLocationIfStale on the location engine instead.
     */
    final void loadNearBuddies() {
        if (LocationEngine.getInstance().latitude != null 
                && LocationEngine.getInstance().longitude != null) {
            BuddyFinder.getInstance().searchBuddies(null, new NearBuddyRespCallback(this));
        } else {
            LocationEngine.getInstance().startLocationIfStale();
        }
    }

    /**
     * Runs a ValueAnimator whose duration is delay × 5 ms, so a delay of 300 gives 1500 ms.
     * NearBuddyPathEvaluator computes each frame and ViewAnimUpdateListener receives the updates
     * for the view. Nothing runs once the screen is destroyed.
     */
    void animateView(final View view, final int delay) {
        if (!destroyed) {

            ValueAnimator anim = new ValueAnimator();
            anim.setDuration(delay * 5);
            anim.setObjectValues(new AnimBean());
            anim.setInterpolator(new LinearInterpolator());
            anim.setEvaluator(new NearBuddyPathEvaluator(this, delay));
            anim.start();

            anim.addUpdateListener(new ViewAnimUpdateListener(this, view, delay));
        }
    }

    /**
     * Vertical offset radius × sin(step degrees), rounded up; radius 80 and step 90 give 80.
     */
    float sinOffset(int radius, int step) {
        return (float) Math.ceil(radius * Math.sin(step * Math.PI / 180));
    }

    /**
     * Horizontal offset radius × cos(step degrees), rounded up; step 0 gives the radius and step
     * 180 gives its negative.
     */
    final float cosOffset(int radius, int step) {
        return (float) Math.ceil(radius * Math.cos(step * Math.PI / 180));
    }

    /**
     * Hides the tapped avatar's nickname and shows a confirmation popup below its avatar
     * background, shifted 20 dp left. After 1500 ms it posts DismissDialogRunnable with the
     * nickname view.
     */
    void showAddSuccess(View currentAvatarView) {

        final TextView nickView = (TextView) currentAvatarView.findViewById(R.id.nick);
        nickView.clearAnimation();
        nickView.setVisibility(View.GONE);
        popupWindow = popWindowUtils.getPopupWindowDialog(this, R.string.add_buddy_req_suc);
        ImageView defaultView = (ImageView) currentAvatarView.findViewById(R.id.default_avatar_bg);

        int offset = SystemUtils.dpToPx(AddNearBuddyActivity.this, 20);
        popupWindow.showAsDropDown(defaultView, -offset, 0);
        if (handler != null)
            handler.postDelayed(new DismissDialogRunnable(this, nickView), 1500);
    }

    /**
     * Reads the buddy JSON stored as the view tag; taps on views without a tag are ignored.
     */
    class BuddyTagClickListener implements View.OnClickListener {
        final AddNearBuddyActivity activity = AddNearBuddyActivity.this;

        @Override
        public void onClick(View v) {
            JSONObject buddy = (JSONObject) v.getTag();
            if (buddy == null) {
                return;
            }

            String jid = buddy.optString("jid");
            OperBuddy req = OperBuddy.queryBuddyByJid(jid);
            // If a local record for this jid exists with status 0, the request is approved;
            // otherwise a new add request is sent with the nickname and avatar fields.
            if(req != null && req.status == 0)
                UserRequester.getInstance().approveBuddy(jid, buddy.optString("nk"), new NearBuddyRespListener(this, v));
            else
                UserRequester.getInstance().addBuddy(buddy.optString("jid"), buddy.optString("nk"), buddy.optString("ar"), "", 4,
                        new AddNearBuddyResponseListener(this, v));
        }
    }

    /**
     * Schedules one avatar runnable per result, at most six of them, each 300 ms after the
     * previous one. With ten results, indices 0 to 5 fire at 0 to 1500 ms, and the done runnable
     * fires at 1650 ms, 150 ms after the last avatar.
     */
    class NearBuddyRevealTask implements Runnable {
        final AddNearBuddyActivity activity = AddNearBuddyActivity.this;
        private JSONArray buddies;

        public NearBuddyRevealTask(JSONArray buddies) {
            this.buddies = buddies;
        }

        @Override
        public void run() {
            if (buddies != null) {
                JSONObject buddy;
                for (int i = 0; i < Math.min(buddies.length(), 6); i++) {
                    buddy = buddies.optJSONObject(i);
                    // Stops scheduling as soon as the screen is destroyed or the handler is gone.
                    if (handler != null && !destroyed) {
                        handler.postDelayed(new NearBuddyAvatarRunnable(this, buddy, i), i * 300);
                    } else {
                        break;
                    }
                }
                if (handler != null && !destroyed) {
                    handler.postDelayed(new NearBuddyRevealDoneRunnable(this), 1650);
                }
            }

        }
    }
}
