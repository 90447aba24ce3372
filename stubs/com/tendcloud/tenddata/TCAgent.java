// Stand-in for TCAgent of the TalkingData analytics SDK (com.tendcloud.tenddata), which no
// registry serves. Analytics are not sent anywhere: every call does nothing.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Analytics events and page views. Nothing is recorded or sent.
 */
public class TCAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> params) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
