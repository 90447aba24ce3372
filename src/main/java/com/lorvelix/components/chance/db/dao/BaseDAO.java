/*
 * Keeps data-set observers in two pools: one observer per jid in a map with weakly held keys, and
 * a list of weak references for observers registered without a jid. Registering with an empty jid
 * adds to the list once per observer instance. Registering with a jid replaces any observer
 * already stored for that key. Neither collection is synchronized.
 */
package com.lorvelix.components.chance.db.dao;

import android.database.DataSetObserver;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class BaseDAO {
    protected volatile WeakHashMap<String, DataSetObserver> mSingleDataObserver = new WeakHashMap<String, DataSetObserver>();
    protected ArrayList<WeakReference<DataSetObserver>> mGloableDataObserver = new ArrayList<WeakReference<DataSetObserver>>();

    protected BaseDAO() {
    }

    public void registDataSetObservable(String jid, DataSetObserver dataSetObserver) {
        if (TextUtils.isEmpty(jid)) {
            boolean exec = true;
            for (int i = 0; i < mGloableDataObserver.size(); i++) {
                //TODO List如果元素较多，不适用于需要多次查询的情况下 在这里使用有点别扭。后期可以考虑优化
                if (dataSetObserver == mGloableDataObserver.get(i).get()) {
                    exec = false;
                    break;
                }
            }
            if (exec) {
                mGloableDataObserver.add(new WeakReference<DataSetObserver>(dataSetObserver));
            }
        } else if (dataSetObserver != mSingleDataObserver.get(jid)) {
            mSingleDataObserver.put(jid, dataSetObserver);
        }
    }

    public void unRegistDataSetObservable(String jid, DataSetObserver dataSetObserver) {
        // A jid whose stored observer is a different instance falls through to the global list, so
        // the observer is looked up there instead.
        if (TextUtils.isEmpty(jid) || (dataSetObserver != mSingleDataObserver.get(jid))) {
            for (int i = 0; i < mGloableDataObserver.size(); i++) {
                //TODO List如果元素较多，不适用于需要多次查询的情况下 在这里使用有点别扭。后期可以考虑优化
                if (dataSetObserver == mGloableDataObserver.get(i).get()) {
                    // Only the first match is removed; registration keeps duplicates out of the
                    // list.
                    mGloableDataObserver.remove(i);
                    break;
                }
            }
        } else {
            mSingleDataObserver.remove(jid);
        }
    }

}
