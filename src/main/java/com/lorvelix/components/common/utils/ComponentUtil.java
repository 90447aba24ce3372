/*
 * Routes a tap on a component-list entry to the matching screen and decides which entries may be
 * shown. The entry's type string picks the path. "h5" entries resolve a redirect URL over the
 * network and open it in a web view. "native" entries map their appid to a position in appArray
 * and start the matching activity. "third_app" entries launch an installed package or fall back to
 * the entry's URL. Guests get a login dialog instead of most targets, and the radar and drift
 * targets also log an analytics event with gender and age.
 */
package com.lorvelix.components.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvelix.components.chance.ui.activity.SearchFriendsActivity;
import com.lorvelix.components.common.network.CommonRequestData;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.common.network.data.AppListResult;
import com.lorvelix.components.drift.ui.v2.activity.DriftActivity;
import com.lorvelix.components.photo.controller.activity.FeedActivity;
import com.lorvelix.components.tv.controller.activity.TVActivity;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDWebViewActivity;
import com.lorvelix.ui.activity.SchoolEntranceActivity;
import com.lorvelix.ui.view.GuestLoginDialog;
import com.lorvelix.utils.ActivityAnimator;
import com.lorvelix.utils.DateUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

public class ComponentUtil {

    /**
     * A position in this array is the native index used by jump and getDrawableResId, and it must
     * match the *_ICON constants below. For example, "20000000" maps to CHANCE_ICON (0),
     * "20000002" to BBS_ICON (1), "20000001" to DRIFT_ICON (2), "20000003" to TV_ICON (3) and
     * "20000004" to PHOTO_ICON (4). Reordering the array changes which screen and icon each appid
     * gets.
     */
    private static String[] appArray = {"20000000", "20000002", "20000001", "20000003", "20000004"};
    /**
     * "20000004" is in appArray but not here, so jump can open it while checkCanShow returns false
     * for it.
     */
    private static String[] nativeWhiteList = {"20000000", "20000002", "20000001", "20000003",};
    /**
     * Empty, so checkH5WhiteList returns false for every appid and checkCanShow hides all h5
     * entries.
     */
    private static String[] h5WhiteList = {};

    public static final int CHANCE_ICON = 0;
    public static final int BBS_ICON = 1;
    public static final int DRIFT_ICON = 2;
    public static final int TV_ICON = 3;
    public static final int PHOTO_ICON = 4;


    public static void jump(final Context context, AppListResult.ComAppInfo commonApp) {
        if (isH5Type(commonApp)) {
            if (CurrentUser.isGuest()) {
                showLoginDialog(context);
                return;
            }
            // The redirect is fetched asynchronously, and jump returns before it completes. The
            // web view opens only when the callback delivers the resolved URL.
            CommonRequestData commonRequestData = new CommonRequestData();
            String url = commonApp.url;
            commonRequestData.getRedirectUrl(url, new UICallBack<String>() {
                @Override
                public void onUICallBack(String result) {
                    QDWebViewActivity.startWithoutShare(context, result);
                }
            });
        } else if (isNativeType(commonApp)) {
            // getNativeAppIndex returns -1 for an appid not in appArray, and that lands in the
            // default branch.
            switch (getNativeAppIndex(commonApp)) {
                case CHANCE_ICON:
                    if (CurrentUser.isGuest()) {
                        showLoginDialog(context);
                        return;
                    }

                    context.startActivity(new Intent(context, SearchFriendsActivity.class));
                    // Age is added only when user info exists, while gender still falls back to
                    // "male" through getComponeGender.
                    HashMap<String,String> map=new HashMap<>();
                    map.put("gender", getComponeGender());
                    if(CurrentUser.getUserInfo()!=null)
                    map.put("age",""+DateUtils.getAge(CurrentUser.getUserInfo().birthday));
                    TCAgent.onEvent(context,"radar_run","radar_button",map);

                    break;

                // This is the only native target without a guest check, so guests can reach the
                // forum entrance.
                case BBS_ICON:
                    SchoolEntranceActivity.start(context, commonApp.name);
                    break;

                case DRIFT_ICON:
                    if (CurrentUser.isGuest()) {
                        showLoginDialog(context);
                        return;
                    }
                    // A positive notifyCount starts the drift screen with 1 and anything else
                    // starts it with 0. For example, 3 gives 1 and 0 gives 0.
                    if (commonApp.notifyCount > 0) {
                        DriftActivity.start(context, 1);
                    } else {
                        DriftActivity.start(context, 0);
                    }
                    HashMap<String,String> map2=new HashMap<>();
                    map2.put("gender", getComponeGender());
                    if(CurrentUser.getUserInfo()!=null)
                    map2.put("age",""+DateUtils.getAge(CurrentUser.getUserInfo().birthday));
                    TCAgent.onEvent(context,"drift_run","drift_button",map2);
                    break;
                case TV_ICON:
                    if (CurrentUser.isGuest()) {
                        showLoginDialog(context);
                        return;
                    }
                    context.startActivity(new Intent(context, TVActivity.class));
                    // The cast requires the caller's context to be an Activity. Any other Context
                    // throws ClassCastException here, after the activity has already been started.
                    ActivityAnimator.slideInFromBottom((Activity) context);
                    break;
                case PHOTO_ICON:
                    if (CurrentUser.isGuest()) {
                        showLoginDialog(context);
                        return;
                    }
                    context.startActivity(new Intent(context, FeedActivity.class));
                    break;
                // Unknown native appids only prompt guests to log in, and a logged-in user gets no
                // navigation.
                default:
                    if (CurrentUser.isGuest()) {
                        showLoginDialog(context);
                        return;
                    }

            }
        } else if (isThirdAppType(commonApp)) {
            handleThirdApp(context, commonApp);
        }
    }

    /**
     * "m" gives "male" and any other value, including null, gives "female". Without user info the
     * result is "male".
     */
    private static String getComponeGender() {
        if(CurrentUser.getUserInfo()!=null){
            return "m".equals(CurrentUser.getUserInfo().gender) ?"male" : "female";
        }
        return "male";
    }

    /**
     * Launches the package named in extra. Any exception from the lookup or the launch falls back
     * to opening url with ACTION_VIEW, and nothing happens when url is empty. A null entry or a
     * null extra does nothing.
     */
    public static void handleThirdApp(Context context, AppListResult.ComAppInfo commonApp) {
        if(commonApp != null && commonApp.extra != null)try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(commonApp.extra.packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(commonApp.url)) {
                Uri uri = Uri.parse(commonApp.url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        }
    }

    /**
     * A linear search that returns the first matching position, or -1. Because equals is called on
     * the array element, a null appid simply never matches.
     */
    public static int getNativeAppIndex(AppListResult.ComAppInfo commonApp) {
        for (int i = 0; i < appArray.length; i++) {
            if (appArray[i].equals(commonApp.appid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An entry is shown if it is native or h5 and its appid is whitelisted, or if it is third_app.
     * Any other type returns false.
     */
    public static boolean checkCanShow(AppListResult.ComAppInfo commonApp) {
        if (isNativeType(commonApp)) {
            return checkNativeWhiteList(commonApp);
        } else if (isH5Type(commonApp)) {
            return checkH5WhiteList(commonApp);
        } else if (isThirdAppType(commonApp)) {
            return true;
        } else return false;
    }

    public static boolean checkNativeWhiteList(AppListResult.ComAppInfo commonApp) {
        for (int i = 0; i < nativeWhiteList.length; i++) {
            if (nativeWhiteList[i].equals(commonApp.appid)) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkH5WhiteList(AppListResult.ComAppInfo commonApp) {
        for (int i = 0; i < h5WhiteList.length; i++) {
            if (h5WhiteList[i].equals(commonApp.appid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * These type checks call equals on type, so a null type throws NullPointerException.
     */
    public static boolean isNativeType(AppListResult.ComAppInfo commonApp) {
        return commonApp.type.equals("native");
    }
    public static boolean isH5Type(AppListResult.ComAppInfo commonApp) {
        return commonApp.type.equals("h5");
    }
    public static boolean isThirdAppType(AppListResult.ComAppInfo commonApp) {
        return commonApp.type.equals("third_app");
    }

    /**
     * An unknown appid has index -1 and yields 0, which is not a valid drawable id.
     */
    public static int getDrawableResId(AppListResult.ComAppInfo commApp) {
        int iconId = 0;
        switch (getNativeAppIndex(commApp)) {
            case CHANCE_ICON:
                iconId = R.drawable.component_radar_icon;
                break;
            case BBS_ICON:
                iconId = R.drawable.component_bbs_icon;
                break;
            case DRIFT_ICON:
                iconId = R.drawable.component_drift_icon;
                break;
            case TV_ICON:
                iconId = R.drawable.component_outcast_icon;
                break;
            case PHOTO_ICON:
                iconId = R.drawable.component_photo_icon;
                break;
        }
        return iconId;
    }

    public static void showLoginDialog(Context context) {
        new GuestLoginDialog(context).show();
    }
}
