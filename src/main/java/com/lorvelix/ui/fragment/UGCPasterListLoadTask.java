/*
 * Job whose run logs under the exe-adapter tag and then calls fragment.onScreenOn; it defines no
 * onPostRun.
 */
package com.lorvelix.ui.fragment;

import android.util.Log;

import com.lorvelix.threading.Job;

class UGCPasterListLoadTask extends Job {
    final UGCPasterListFragment fragment;

    UGCPasterListLoadTask(UGCPasterListFragment imp) {
        fragment = imp;
    }

    @Override
    protected void run() {
        Log.w("exe-adapter", "loadEmo-run");
        fragment.onScreenOn();
    }
}
