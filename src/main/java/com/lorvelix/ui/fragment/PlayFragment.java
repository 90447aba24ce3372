package com.lorvelix.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvelix.components.chance.db.dao.MessageBoxDAO;
import com.lorvelix.components.chance.engine.ChanceEngine;
import com.lorvelix.components.common.network.data.AppListResult;
import com.lorvelix.components.drift.db.dao.DriftMsgIndexDAO;
import com.lorvelix.components.drift.engine.DriftMsgEngine;
import com.lorvelix.model.AppListManager;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.MainActivity;
import com.lorvelix.ui.adapter.AppListAdapter;
import com.lorvelix.utils.LogUtil;

import java.util.List;

public class PlayFragment extends QDFragment implements View.OnClickListener{
    private final static String TAG = PlayFragment.class.getSimpleName();
    private ListView listView;
    AppListAdapter appListAdapter;
    int totalNotifyCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_play, null);
        listView = (ListView) root.findViewById(R.id.list_view);
        appListAdapter = new AppListAdapter(getContext(), null);
        listView.setAdapter(appListAdapter);
        listView.setOnItemClickListener(new ComponentItemClickListener(this));
        ChanceEngine.getInstance().getMessageBoxNotifyHandler().registerObserver(notifyHandler);
        DriftMsgEngine.getInstance().registerObserver(notifyHandler);
        Log.w("ddddddddd", "oncreateview");
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.verbose(TAG, "onResume");
        if (AppListManager.getInstance().getAppList2() != null && AppListManager.getInstance().loadAppList() != null &&
                AppListManager.getInstance().loadAppList().list.size() > 0) {
            appListAdapter.setData(AppListManager.getInstance().loadAppList().list);
        } else {
            AppListManager.getInstance().refreshAppList(new AppListCallBack(this));
        }
        updateNotifyCounts();
    }

    final void updateNotifyCounts(){
        totalNotifyCount = 0;
        for (int i=0; i < appListAdapter.getCount(); i ++) {
            AppListResult.ComAppInfo item = appListAdapter.getAppInfo(i);
            if (item.appid.equals("20000000")) {
                int count = MessageBoxDAO.getAllCount();
                item.notifyCount = count;
                totalNotifyCount += count;
            } else if (item.appid.equals("20000001")) {
                int count = DriftMsgIndexDAO.getAllCount();
                item.notifyCount = count;
                totalNotifyCount += item.notifyCount;
            }
        }
        appListAdapter.notifyDataSetChanged();
        ((MainActivity)getActivity()).setUnreadCount(totalNotifyCount);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ChanceEngine.getInstance().getMessageBoxNotifyHandler().unRegisterObserver(notifyHandler);
        DriftMsgEngine.getInstance().unRegisterObserver(notifyHandler);
    }

    @Override
    public void onClick(View v) {
    }

    private Handler notifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateNotifyCounts();
        }
    };
}
