/*
 * Static helpers that pick the enter and exit animations for an activity switch through
 * overridePendingTransition, where the first resource animates the incoming screen and the second
 * the outgoing one. Call each one right after startActivity or finish, because the override
 * applies only to the transition just requested.
 */
package com.lorvelix.utils;

import android.app.Activity;

import com.lorvelix.qdhuoxing.R;

public class ActivityAnimator {

	public static void slideInFromBottom(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_activity_from_bottom, R.anim.nothing_activity);
	}

	public static void slideOutToBottom(Activity activity) {
		activity.overridePendingTransition(R.anim.nothing_activity, R.anim.slide_out_activity_to_bottom);
	}

	public static void fadeIn(Activity activity) {
		activity.overridePendingTransition(R.anim.fade_in_activity, R.anim.fade_out_activity);
	}
	
	public static void returnFromLeft(Activity activity) {
		activity.overridePendingTransition(R.anim.return_left_entry, R.anim.return_right_out);
	}

	public static void scaleIn(Activity activity) {
		activity.overridePendingTransition(R.anim.ani_scale_in, R.anim.fade_out_activity);
	}

	public static void scaleOut(Activity activity) {
		activity.overridePendingTransition(R.anim.fade_in_activity, R.anim.ani_scale_out);
	}
}
