/*
 * Keeps the current user's component blacklist and answers whether a given component is blocked
 * for them. refreshNewLocalBlackList has to run first. It loads the cached list, then, when online
 * and logged in, fetches a fresh one through CommonRequestData and replaces both the in-memory
 * copy and the cache. hasAccessForComponent then looks for the user's jid and the component id and
 * returns the remaining block time as a day count, or null when nothing blocks them.
 */
package com.lorvelix.components.common.model;

import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.components.common.network.CommonRequestData;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.data.BlackList;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.utils.NetworkHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserAccessModel {

    private static Object lockObject = new Object();

    private static UserAccessModel mInstance;

    /**
     * Double-checked locking on lockObject, so at most one instance is created.
     */
    public static UserAccessModel getInstance() {

        if (null == mInstance) {
            synchronized (lockObject) {
                if (mInstance == null) {
                    mInstance = new UserAccessModel();
                }
            }
        }
        return mInstance;

    }


    /**
     * expireDate is parsed at day precision, so an expiry means the start of that day in the
     * device's time zone.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");

    private UserAccessModel() {

    }

    private static final String USER_ACCESS_MODEL_BLACK_LIST = "UserAccessModel-BlackList";

    BlackList mBlackList;

    public void refreshNewLocalBlackList() {
        // The cached copy takes effect at once, even offline, and stays null until something has
        // been cached.
        mBlackList = CacheDAO.getInstance().getCache(USER_ACCESS_MODEL_BLACK_LIST, BlackList.class);
        if (NetworkHelper.getInstance().isNetworkAvailable() && CurrentUser.getUser() != null) {
            new CommonRequestData().getBlackList(CurrentUser.getUser().jid, new NetCallback<BlackList, String>() {
                @Override
                public void onSuccess(BlackList blackList) {
                    mBlackList = blackList;
                    CacheDAO.getInstance().saveCache(USER_ACCESS_MODEL_BLACK_LIST, mBlackList);
                }

                @Override
                public void onFailed(String error) {

                }
            });
        }
    }

    /**
     * Returns null while no list is loaded; otherwise returns the result of the item check below.
     */
    public String hasAccessForComponent(String id) {
        if (mBlackList == null) {
            return null;
        }
        return isComponentAccess(mBlackList, id);
    }

    private String isComponentAccess(BlackList list, String id) {
        if (list.blackList == null || CurrentUser.getUser() == null) {
            return null;
        }
        for (int i = 0; i < list.blackList.size(); i++) {
            BlackList.BlackItem item = list.blackList.get(i);
            // The first item matching both the jid and the app id decides the result; later items
            // are not checked.
            if (item.jid.equals(CurrentUser.getUser().jid) && id.equals(item.appId)) {
                String result = null;
                try {
                    Date updateDate = mFormat.parse(item.expireDate);
                    Date curDate = new Date();
                    if (curDate.before(updateDate)) {
                        //判断是否到了拉黑截止时间，一旦还在就开启黑封
                        long millionSeconds = updateDate.getTime() - curDate.getTime();
                        // Remaining days are rounded up by adding one and truncating. For example,
                        // 36 hours gives 1.5 + 1 = 2.5, so 2; 10 hours gives 1; exactly 48 hours
                        // gives 3.
                        int day = (int) ((millionSeconds / 1000.0 / 3600 / 24.0) + 1);
                        //大于0
                        result = new String(day + "天");
                    }
                    //到了解封时间就会返回空, 还有在黑名单有没有都会返回空
                } catch (ParseException e) {
                    // An unparseable expireDate leaves result null, the same as not blocked.
                    e.printStackTrace();
                }
                return result;
            }
        }
        return null;
    }

}
