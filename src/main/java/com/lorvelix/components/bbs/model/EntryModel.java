/*
 * Process-wide, lazily created holder for entry-page state: the EntryResult, top-ten and ad
 * results, the current page and a show-direct flag. The EntryResult is read lazily from CacheDAO
 * under the EntryResult simple class name, and setEntry writes it back, so network and updateEntry
 * results survive restarts. reset overwrites that cache with "" and clears memory. The jid
 * captured at construction lets isEnableEntry tell whether the same user is still signed in, and
 * release makes the next getInstance bind to the current user.
 */
package com.lorvelix.components.bbs.model;

import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.ADResult;
import com.lorvelix.components.bbs.model.net.data.CreateDeptResult;
import com.lorvelix.components.bbs.model.net.data.EntryResult;
import com.lorvelix.components.bbs.model.net.data.TopTenListResult;
import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.model.CurrentUser;

/**
 * 入口页，本地缓存对象保存
 */
public class EntryModel {

    /**
     * These are the values mCurrentPage is expected to hold.
     */
    public static final int PAGE_NORMAL = 0;
    public static final int PAGE_LIST = 1;
    public static final int PAGE_DETAIL = 2;

    private EntryResult currentEntry;
    private static EntryModel mInstance;

    TopTenListResult mTopTenResult;
    ADResult mADResult;

    private int mCurrentPage;

    private boolean isShowDirect = false;

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public boolean isShowDirect() {
        return isShowDirect;
    }

    public void setShowDirect(boolean showDirect) {
        isShowDirect = showDirect;
    }

    public void setCurrentPage(int mCurrentPage) {
        this.mCurrentPage = mCurrentPage;
    }

    public static EntryModel getInstance() {
        if (mInstance == null) {
            mInstance = new EntryModel();
        }
        return mInstance;
    }

    public void release() {
        // Only the static reference is dropped; the next getInstance builds a new model with the
        // then-current user's jid.
        mInstance = null;
    }

    private EntryModel() {
        // If no user exists at construction, jid stays null.
        if (CurrentUser.getUser() != null) {
            // A user with a null jid is stored as "", so isEnableEntry is false for that user
            // until release.
            jid = new String(CurrentUser.getUser().jid == null ? "" : CurrentUser.getUser().jid);
        }
    }


    public EntryResult getLocalEntry() {
        if (currentEntry == null) {
            // The cache is read only while memory is empty and may still yield null.
            currentEntry = CacheDAO.getInstance().getCache(EntryResult.class.getSimpleName(), EntryResult.class);
        }
        return currentEntry;
    }


    public EntryResult getEntry() {
        // Unlike getLocalEntry, this never reads the cache.
        return currentEntry;
    }

    private String jid;

    public boolean isEnableEntry() {
        // This needs a user both now and at construction.
        return jid.equals(CurrentUser.getUser().jid);
    }

    public boolean isLoadEntry() {
        return currentEntry != null;
    }

    public void setTopTen(TopTenListResult topTen) {
        mTopTenResult = topTen;
    }

    public TopTenListResult getTopTenListResult() {
        return mTopTenResult;
    }

    public ADResult getADResult() {
        return mADResult;
    }

    public void setADResult(ADResult mADResult) {
        this.mADResult = mADResult;
    }

    public void getNewEntry(UICallBack<EntryResult> callBack) {
        getNewEntry(callBack, true);
    }

    /**
     * With repeat true, a first failure calls again with repeat false, and a second failure
     * reports onFailed(null), so there are at most two requests.
     */
    final void getNewEntry(final UICallBack<EntryResult> callBack, final boolean repeat) {
        RequestData rd = null;
        if (rd == null) {
            rd = new RequestData();
        }
        rd.entry(new NetCallback<EntryResult, String>() {

            @Override
            public void onSuccess(EntryResult entryResult) {
                // The entry is saved before the callback, so the callback sees it through
                // getEntry. The ad and top-ten results are cleared only after the callback
                // returns.
                setEntry(entryResult);
                callBack.onSuccess(entryResult);
                mADResult = null;
                mTopTenResult = null;
            }

            @Override
            public void onFailed(String failedResult) {
                // retry once before reporting the failure
                if (repeat) {
                    getNewEntry(callBack, false);
                } else {
                    callBack.onFailed(null);
                }
            }
        });
    }

    public void setEntry(EntryResult entryResult) {
        currentEntry = entryResult;
        // The cache key is the class's simple name, the same key getLocalEntry and reset use.
        CacheDAO.getInstance().saveCache(EntryResult.class.getSimpleName(), entryResult);
    }

    public void updateEntry(int userState) {
        EntryResult result = getLocalEntry();
        // When no entry is cached, a new one is built from the state alone; otherwise only
        // userState changes.
        if (result == null) result = new EntryResult(userState);
        else result.userState = userState;
        setEntry(result);
    }

    public void updateEntry(CreateDeptResult dept) {
        EntryResult result = getLocalEntry();
        if (result == null) result = new EntryResult(dept);
        else {
            result.userState = dept.userState;
            // An existing entry keeps its other fields and takes the user state and department
            // info from the dept result.
            result.deptInfo = dept.departmentInfo;
        }
        setEntry(result);
    }

    public void reset() {
        CacheDAO.getInstance().saveCache(EntryResult.class.getSimpleName(), "");
        currentEntry = null;
        mADResult = null;
        mTopTenResult = null;
    }
}
