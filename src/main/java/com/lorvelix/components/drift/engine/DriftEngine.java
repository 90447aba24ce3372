/*
 * Manages the day's drift bottles and the daily drift and like quotas as one shared instance.
 * Bottles live in an in-memory list that mirrors a database table: the load methods reload it,
 * drop stale entries and ask the server to refresh the rest by md5. getBottle checks the quota and
 * requests a box from the server; on success the box or rank info becomes a saved bottle, the
 * count rises and the registered DriftBottleListener is told. One DriftSetting record holds every
 * counter and limit, and loadTodaySetting must run first because most methods dereference it
 * without a null check. Raises of the drift allowance are pushed to Observers through an
 * Observable.
 */
package com.lorvelix.components.drift.engine;

import android.text.TextUtils;
import android.util.Log;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.drift.db.dao.DriftBottleDAO;
import com.lorvelix.components.drift.db.dao.DriftSettingDAO;
import com.lorvelix.components.drift.db.dao.MineBottleDAO;
import com.lorvelix.components.drift.db.entity.DriftBottle;
import com.lorvelix.components.drift.db.entity.DriftSetting;
import com.lorvelix.components.drift.db.entity.MineBottle;
import com.lorvelix.components.drift.entity.Box;
import com.lorvelix.components.drift.entity.BoxInfo;
import com.lorvelix.components.drift.entity.MyRank;
import com.lorvelix.components.drift.entity.RankInfo;
import com.lorvelix.components.drift.network.http.data.DriftRequestData;
import com.lorvelix.components.drift.network.http.data.response.DriftConfig;
import com.lorvelix.components.drift.network.http.data.response.GetBoxResponse;
import com.lorvelix.components.drift.network.http.data.response.GetBottlesResponse;
import com.lorvelix.components.drift.network.http.data.response.GetMyRankResponse;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriftEngine {

    private static final String TAG = "DriftEngine";
    /**
     * Created lazily inside the class-locked getInstance, so concurrent first calls still produce
     * one engine.
     */
    private static DriftEngine instance;
    /**
     * Holds a single listener; setting another replaces it. It is called from network callbacks,
     * and while it is null the results of getBottle are dropped.
     */
    DriftBottleListener mListener;
    DriftCountObservable mDriftCountObservable = new DriftCountObservable();

    public static synchronized DriftEngine getInstance() {
        if (instance == null) {
            instance = new DriftEngine();
        }
        return instance;
    }

    public void setDriftBottleListener(DriftBottleListener listener) {
        mListener = listener;
    }

    private DriftEngine() {
    }

    /**
     * DriftBottle.create may return null. Only a non-null bottle is cached and persisted, and a
     * null result is what parseBoxData turns into onGotEmpty.
     */
    private DriftBottle createBottle(RankInfo rankInfo) {
        DriftBottle result;
        DriftBottle bottle = DriftBottle.create(rankInfo);
        if (bottle == null) {
            result = null;
        } else {
            saveBottle(bottle);
            result = bottle;
        }
        return result;
    }

    /**
     * Same as the RankInfo overload, but built from a Box, which parseBoxData prefers when both
     * are present.
     */
    private DriftBottle createBottle(Box box) {
        DriftBottle bottle;
        DriftBottle createBean = DriftBottle.create(box);
        if (createBean == null) {
            bottle = null;
        } else {
            saveBottle(createBean);
            bottle = createBean;
        }
        return bottle;
    }

    /**
     * Creates the cache on demand, because the load methods can leave it null when the DAO returns
     * null.
     */
    private void saveBottle(DriftBottle bottle) {
        if (mBottleCache == null) {
            mBottleCache = new ArrayList<DriftBottle>();
        }
        mBottleCache.add(bottle);
        //保存到数据库
        DriftBottleDAO.save(bottle);
    }


    public void addDriftCountObserver(Observer observer) {
        mDriftCountObservable.addObserver(observer);
    }

    public void delDriftCountObserver(Observer observer) {
        mDriftCountObservable.deleteObserver(observer);
    }

    /**
     * Stays null until loadTodaySetting runs; it is shared by every quota method and saved after
     * each change.
     */
    DriftSetting setting;

    /**
     * Reads the first stored record or starts a fresh one. If its date is not today, the counters
     * go back to defaults and the record is saved.
     */
    public void loadTodaySetting() {
        //先读配置
        setting = DriftSettingDAO.queryTopOne();
        if (setting == null) {
            setting = new DriftSetting();
        }
        if (!setting.isTodayUpdate()) {
            setting.resetDefault();
            DriftSettingDAO.saveOrUpdate(setting);
        }
    }

    /**
     * Copies server limits into the setting, but only raises driftdefaultnum and never lowers it,
     * so extra chances already granted survive. For example, a local value of 5 with a server
     * value of 3 stays 5, while a server value of 7 gives 7. It does nothing before
     * loadTodaySetting.
     */
    public void updateSystemSetting(DriftConfig data) {
        if (data == null || data.config == null)
            return;
        if (setting != null) {
            setting.driftmaxnum = data.config.maxBoxnum;
            if (setting.driftdefaultnum < data.config.defaultBoxnum) {
                setting.driftdefaultnum = data.config.defaultBoxnum;
            }
            setting.drift_reply_addnum = data.config.responseAddboxnum;
            setting.likemaxnum = data.config.goodnum;
            setting.local_remain_seconds = data.config.localDriftSeconds;
            DriftSettingDAO.saveOrUpdate(setting);
        }
    }

    public boolean hasNewMsg() {
        return setting.hasNewMsg;
    }

    /**
     * Persisted at once so the flag survives a restart.
     */
    public void setNewMsgFlag(boolean hasNewMsg) {
        setting.hasNewMsg = hasNewMsg;
        DriftSettingDAO.saveOrUpdate(setting);
    }

    /**
     * Shared by the load, save and delete methods; each load replaces the list object, so
     * references taken earlier from getBottles go stale.
     */
    ArrayList<DriftBottle> mBottleCache;

    /**
     * 读取数据库未清理的, 今天的解锁以及未解锁的漂流瓶
     */
    public void loadTodayBottles() {
        mBottleCache = (ArrayList<DriftBottle>) DriftBottleDAO.queryAllBottles();

        if (mBottleCache == null)
            return;

        // deleteBottle removes the item from this same list, shifting later items left, so i--
        // revisits the index. With [A,B] and A stale, A is removed at i=0, i drops to -1, then
        // back to 0 and reads B.
        for (int i = 0; i < mBottleCache.size(); i++) {
            DriftBottle bean = mBottleCache.get(i);
            if (!bean.isTodayBottle()) {
                deleteBottle(bean);
                i--;
            }
        }

        //更新漂流瓶数据
        updateBottleInfos();
    }

    /**
     * 加载包含包含半个小时的瓶子
     */
    public void loadHalfHourBottles() {
        mBottleCache = (ArrayList<DriftBottle>) DriftBottleDAO.queryAllBottles();

        if (mBottleCache == null)
            return;

        for (int i = 0; i < mBottleCache.size(); i++) {
            DriftBottle bean = mBottleCache.get(i);
            // Same pruning as loadTodayBottles, but the keep test is isHalfHousBottle instead of
            // isTodayBottle.
            if (!bean.isHalfHousBottle()) {
                deleteBottle(bean);
                i--;
            }
        }

        //更新漂流瓶数据
        updateBottleInfos();
    }

    /**
     * Returns the live list, not a copy, and it can be null before any load.
     */
    public List<DriftBottle> getBottles() {
        return mBottleCache;
    }

    /**
     * Sends a JSON array of {jid, md5} pairs. In the reply, each BoxInfo updates and saves the
     * first cached bottle with an equal md5; entries with no match are ignored.
     */
    private void updateBottleInfos() {
        if (mBottleCache == null || mBottleCache.size() == 0) return;

        // Errors while building the JSON or starting the request are logged, not thrown, so the
        // caller's load still completes.
        try {
            JSONArray ordArray = new JSONArray();
            for (int i = 0; i < mBottleCache.size(); ++i) {
                DriftBottle dasBean = mBottleCache.get(i);
                JSONObject obj = new JSONObject();
                obj.put("jid", dasBean.jid);
                obj.put("md5", dasBean.md5);
                ordArray.put(obj);
            }
            String json = ordArray.toString();
            NetCallback<GetBottlesResponse, String> callback = new NetCallback<GetBottlesResponse, String>() {
                @Override
                public void onSuccess(GetBottlesResponse result) {
                    if (result.list == null) return;

                    for (BoxInfo info : result.list) {
                        // Walks the cache as it is when the reply arrives, which may differ from
                        // the list that was sent.
                        for (DriftBottle dasBean : mBottleCache) {
                            if (info.md5.equals(dasBean.md5)) {
                                DriftBottle.setBottleInfo(dasBean, info);
                                DriftBottleDAO.saveOrUpdate(dasBean);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onFailed(String errorStr) {
                    LogUtil.debug(TAG, "updateBottleInfos " + errorStr);
                }
            };
            DriftRequestData httpData = new DriftRequestData();
            httpData.getBottleInfos(json, callback);
        }catch (Exception e){
            LogUtil.logError(TAG, "updateBottleInfos", e);
        }

    }

    /**
     * Empties memory only; database rows and media files remain.
     */
    public void clear() {
        if (mBottleCache != null)
            mBottleCache.clear();
    }

    /**
     * An empty or null cache triggers a reload from the database, which also prunes and refreshes,
     * so a zero result means nothing is stored for today.
     */
    public int getBottlesCount() {
        if (mBottleCache == null || mBottleCache.size() == 0) {
            loadTodayBottles();
        }

        if (mBottleCache == null || mBottleCache.size() == 0) {
            return 0;
        }

        return mBottleCache.size();
    }

    /**
     * Each getBottle call ends in exactly one of these callbacks, with its taskId echoed back,
     * provided a listener is set.
     */
    public static interface DriftBottleListener {
        void onGotEmpty(int taskId);

        void onGotNone(int taskId);

        void onGotBottle(int taskId, DriftBottle bottle);

        void onNetworkError(int taskId);
    }

    /**
     * Always returns null; the bottle arrives asynchronously through the listener. After rolling
     * the date, driftnum is compared with driftdefaultnum: 2 of 3 sends a request, while 3 of 3
     * reports onGotNone.
     */
    public DriftBottle getBottle(final int taskId) {
        DriftBottle bottle = null;
        LogUtil.verbose("WTEST", "1");

        updateSettingDate();

        LogUtil.verbose("WTEST", "setting.driftnum:"+setting.driftnum);
        LogUtil.verbose("WTEST", "setting.driftdefaultnum:"+setting.driftdefaultnum);
        if (setting.driftnum < setting.driftdefaultnum) {
            LogUtil.verbose("WTEST", "3");
            requestBoxData(taskId);

        } else {
            LogUtil.verbose("WTEST", "4");
            //没次数
            if (mListener != null)
                mListener.onGotNone(taskId);
        }

        return bottle;
    }

    /**
     * Uses the same comparison as getBottle but skips the date rollover, so after midnight it can
     * report yesterday's counts.
     */
    public boolean checkHasChance() {
        LogUtil.verbose("WTEST", "setting.driftnum:"+setting.driftnum);
        LogUtil.verbose("WTEST", "setting.driftdefaultnum:"+setting.driftdefaultnum);
        return setting.driftnum < setting.driftdefaultnum;
    }

    private void requestBoxData(final int taskId) {
        LogUtil.verbose("WTEST", "5");

        {
            DriftRequestData driftRequestData = new DriftRequestData();


            // A missing coordinate is sent as the string "0".
            String longitude = "0", latitude = "0";
            if (LocationEngine.getInstance().longitude != null) {
                longitude = "" + LocationEngine.getInstance().longitude;
            }

            if (LocationEngine.getInstance().latitude != null) {
                latitude = "" + LocationEngine.getInstance().latitude;
            }

            // A failure maps to onNetworkError; a success goes to parseBoxData.
            driftRequestData.getBox("m", longitude, latitude, new NetCallback<GetBoxResponse, String>() {

                @Override
                public void onSuccess(GetBoxResponse result) {
                    LogUtil.verbose("WTEST", "6");
                    Log.i(TAG, "onSuccess result " + result.toString());
                    parseBoxData(result, taskId);
                }

                @Override
                public void onFailed(String errorStr) {
                    LogUtil.verbose("WTEST", "7");
                    Log.i(TAG, "onFailed result " + errorStr);
                    if (mListener != null)
                        mListener.onNetworkError(taskId);
                }
            });
        }
    }

    /**
     * Creates and saves a bottle from the box, or else from the rank info. The bottle is cached
     * even when no listener is set, but driftnum only rises inside the listener branch.
     */
    final void parseBoxData(GetBoxResponse result, final int taskId) {
        Box box = result.box;
        RankInfo rankInfo = result.rankinfo;

        DriftBottle bottle = null;

        if (box != null) {
            LogUtil.verbose("WTEST", "81");
            bottle = DriftEngine.getInstance().createBottle(box);

        } else if (rankInfo != null) {
            bottle = DriftEngine.getInstance().createBottle(rankInfo);
        }

        LogUtil.verbose("WTEST", "82");

        if (mListener != null) {

            if (bottle != null) {
                LogUtil.verbose("WTEST", "83");
                mListener.onGotBottle(taskId, bottle);
                //漂流次数加1
                setting.driftnum++;
                DriftSettingDAO.saveOrUpdate(setting);
            } else {
                LogUtil.verbose("WTEST", "84");
                mListener.onGotEmpty(taskId);
            }
        }
    }

    /**
     * Raises the allowance by drift_reply_addnum, capped at driftmaxnum. Default 3, add 2, max 4
     * gives 4; default 1, add 2, max 10 gives 3. If the allowance is already at the maximum,
     * nothing is saved and no observer is notified.
     */
    public void updateDriftDefaultNum() {
        //如果有漂流回复，回复次数增加
        updateSettingDate();
        if (setting.driftdefaultnum < setting.driftmaxnum) {
            if (setting.driftdefaultnum + setting.drift_reply_addnum >= setting.driftmaxnum) {
                setting.driftdefaultnum = setting.driftmaxnum;
            } else {
                setting.driftdefaultnum = setting.driftdefaultnum + setting.drift_reply_addnum;
            }

            DriftSettingDAO.saveOrUpdate(setting);

            // Observers are notified without an argument and must re-read the counts themselves.
            mDriftCountObservable.onChanged(null);
        }
    }

    public int getBottleMaxRemainSeconds() {
        // Falls back to 1800 seconds until a setting is loaded.
        return setting != null ? setting.local_remain_seconds : 30 * 60;
    }

    public boolean canAddDriftCount() {
        updateSettingDate();
        return setting.driftdefaultnum < setting.driftmaxnum;
    }

    /**
     * Rolls the record to today and resets defaults when it is from an earlier day. It
     * dereferences setting, so loadTodaySetting must have run.
     */
    private void updateSettingDate() {
        if (!setting.isTodayUpdate()) {
            setting.updateDateForToday();
            setting.resetDefault();
            DriftSettingDAO.saveOrUpdate(setting);
        }
    }

    public boolean hasLikeChance(){
        updateSettingDate();
        // Uses <=, so with likemaxnum 3 a likenum of 3 still returns true.
        return setting.likenum <= setting.likemaxnum;
    }

    /**
     * 喜欢漂流
     * @param bean
     * @return true 表示赞成功, false表示赞失败
     */
    @Deprecated
    public boolean likeBottle(DriftBottle bean) {
        updateSettingDate();
        if (setting.likenum > setting.likemaxnum) {
            return false;
        } else {
            // The like is counted and saved before the request; onFailed takes it back.
            // updateLikeBottle changes the bottle locally at once whatever the server answers, and
            // true means only that the request was sent.
            setting.likenum = setting.likenum + 1;
            DriftSettingDAO.saveOrUpdate(setting);

            DriftRequestData httpData = new DriftRequestData();
            NetCallback<Boolean, String> call = new NetCallback<Boolean, String>() {
                @Override
                public void onSuccess(Boolean errorObject) {
                }

                @Override
                public void onFailed(String error) {
                    setting.likenum = setting.likenum - 1;
                    DriftSettingDAO.saveOrUpdate(setting);
                }
            };

            httpData.good(bean.jid, bean.md5, call);
            updateLikeBottle(bean);

            return true;
        }

    }

    /**
     * goodnum is kept as a string: empty becomes "1", and "4" becomes "5". A non-numeric value
     * throws inside the try, which is logged, and the bottle is then neither marked liked nor
     * saved.
     */
    public void updateLikeBottle(DriftBottle bean) {
        try {
            if (TextUtils.isEmpty(bean.goodnum)) {
                bean.goodnum = "1";
            } else {
                bean.goodnum = "" + (Integer.parseInt(bean.goodnum) + 1);
            }
            bean.liked = "1";
            DriftBottleDAO.saveOrUpdate(bean);

        }catch (Exception e){
            LogUtil.logError(TAG, "updateLikeBottle", e);
        }
    }

    /**
     * This and the two setters below persist the change immediately through saveOrUpdate.
     */
    public void saveVideoFile2Bottle(DriftBottle bottle, String name) {
        bottle.videofilename = name;
        DriftBottleDAO.saveOrUpdate(bottle);
    }

    public void saveImageFile2Bottle(DriftBottle bottle, String imageName) {
        bottle.imagefilename = imageName;
        DriftBottleDAO.saveOrUpdate(bottle);
    }

    public void openedBottle(DriftBottle bottle) {
        bottle.opened = true;
        DriftBottleDAO.saveOrUpdate(bottle);
    }

    /**
     * The server result goes straight to the caller's callback.
     */
    public void reportBottle(DriftBottle bean, NetCallback<Boolean, String> callback) {
        DriftRequestData data = new DriftRequestData();
        data.report(bean.jid, bean.md5, callback);
    }

    /**
     * Sent without follow-up; success and failure are both ignored.
     */
    public void visitBottle(DriftBottle bean) {
        DriftRequestData httpData = new DriftRequestData();
        NetCallback<Boolean, String> call = new NetCallback<Boolean, String>() {
            @Override
            public void onSuccess(Boolean s) {

            }

            @Override
            public void onFailed(String error) {
            }
        };
        httpData.visit(bean.jid, bean.md5, call);
    }

    /**
     * The database row and files are removed only when the object was found in the cache via
     * equals. mBottleCache must be non-null here.
     */
    public void deleteBottle(DriftBottle bean) {
        if (mBottleCache.remove(bean)) {
            //从数据库清理
            DriftBottleDAO.deleteBottlesByMd5(bean.md5);
            //删除文件
            VideoEngine.deleteVideoFile(bean.videofilename, bean.imagefilename);
        }
    }

    /**
     * Deletes the first cached bottle whose md5 is equal and returns it, or returns null if there
     * is none.
     */
    public DriftBottle deleteBottle(String md5) {
        DriftBottle find = null;
        Iterator<DriftBottle> iterator = mBottleCache.iterator();
        while (iterator.hasNext()) {
            DriftBottle bean = iterator.next();
            if (bean.md5.equals(md5)) {
                find = bean;
                break;
            }
        }
        if (find != null) {
            deleteBottle(find);
        }
        return find;
    }

    public static interface MineBottleListener {
        void onFinish(MyRank rank, ArrayList<BoxInfo> list);

        void onFailed(String errorMsg);
    }

    /**
     * With an empty time, the rank is fetched first and the bottles are fetched after it with a
     * blank time. Otherwise the rank is passed as null. For example, time null and start 0 gives
     * getMyRank, then getMyBottles with "" and "0".
     */
    public void getMine(final MineBottleListener listener, String time, final int start) {
        final DriftRequestData data = new DriftRequestData();
        if (TextUtils.isEmpty(time)) {
            data.getMyRank(new NetCallback<GetMyRankResponse, String>() {
                @Override
                public void onSuccess(GetMyRankResponse result) {
                    MyRank rank = new MyRank();
                    // show becomes true only for "1"; any other value leaves the MyRank default.
                    if ("1".equals(result.show)) {
                        rank.show = true;
                    }

                    rank.goodnum = result.goodnum;
                    rank.defeat = result.defeat;
                    getMyBottles(data, rank, listener, "", start + "");
                }

                @Override
                public void onFailed(String errorStr) {
                    if (listener != null) {
                        listener.onFailed(errorStr);
                    }
                }
            });
        } else {
            getMyBottles(data, null, listener, time, start + "");
        }
    }

    public void getMyBottles(DriftRequestData data, final MyRank tempRank, final MineBottleListener listener, String time, String start) {
        data.getMyBottles(time, start, new NetCallback<GetBottlesResponse, String>() {
            @Override
            public void onSuccess(GetBottlesResponse result) {
                if (listener != null) {
                    // result.list is passed through as received, so the listener may get null.
                    listener.onFinish(tempRank, result.list);
                }
            }

            @Override
            public void onFailed(String errorStr) {
                if (listener != null) {
                    listener.onFailed(errorStr);
                }
            }
        });
    }

    /**
     * Local data and files are removed before the server request, and a server failure is only
     * logged, so the local deletion is not undone.
     */
    public void deleteMyBottle(MineBottle bean) {
        //从数据库清理
        MineBottleDAO.deleteBottlesByMd5(bean.md5);
        //删除文件
        VideoEngine.deleteVideoFile(bean.videofilename, bean.imagefilename);

        NetCallback<Boolean, String> call = new NetCallback<Boolean, String>() {
            @Override
            public void onSuccess(Boolean s) {
                LogUtil.debug(TAG, "delete my bottle success");
            }

            @Override
            public void onFailed(String error) {
                LogUtil.debug(TAG, "delete my bottle failed");
            }
        };
        DriftRequestData data = new DriftRequestData();
        data.deleteDrift(bean.md5, call);
    }

    private static class DriftCountObservable extends Observable {
        public void onChanged(Object data) {
            // java.util.Observable ignores notifyObservers unless the changed flag is set first.
            setChanged();
            notifyObservers();
        }
    }

}
