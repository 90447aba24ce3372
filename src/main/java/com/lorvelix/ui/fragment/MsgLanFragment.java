package com.lorvelix.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.db.model.QdLanMsg;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.ui.activity.LanChatActivity;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.ui.view.MsgLanView;

/**
 * 聊天fragment
 */
public class MsgLanFragment extends Fragment {
    private static final String TAG = MsgLanFragment.class.getSimpleName();

    private boolean resumeFromCreate;
    MsgLanView msgLanView;
    private MsgLanView.OnHandleMsgEventListener handleEventListener = new LanMsgEventListener(this);

    @Override
    public void onAttach(Activity activity) {
        LogUtil.verbose(TAG, "onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.verbose(TAG, "onCreateView");
        msgLanView = new MsgLanView(getActivity());
        msgLanView.setListView(((LanChatActivity)getActivity()).getMessageList());
        msgLanView.setHandleEventListener(handleEventListener);
        return msgLanView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.verbose(TAG, "onActivityCreated");
        resumeFromCreate = true;
        SoftInputUtils.setPanAlwaysHidden(getActivity());
    }

    @Override
    public void onStart() {
        LogUtil.verbose(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        LogUtil.verbose(TAG, "onResume");
        super.onResume();
        if (!resumeFromCreate) {
            SoftInputUtils.setAlwaysHidden(getContext());
        }
        resumeFromCreate = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.verbose(TAG, "onPause");
        msgLanView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.verbose(TAG, "onStop");
    }

    @Override
    public void onDetach() {
        LogUtil.verbose(TAG, "onDetach");
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        LogUtil.verbose(TAG, "onDestroy");
        super.onDestroy();
    }


     final void sendMessage() {
         LogUtil.verbose("WLTest","");
         String msgContent = msgLanView.getMsgEditText();
         if (!TextUtils.isEmpty(msgContent) && CurrentUser.getUser() != null) {
             long ts = System.currentTimeMillis();
             QdLanMsg msg = new QdLanMsg(String.valueOf(ts), CurrentUser.getUser().jid, ts / 1000, 1, 0, 1001, msgContent);
             if (getActivity() instanceof LanChatActivity) {
                 ((LanChatActivity) getActivity()).sendMessage(msg);
             }
             msgLanView.clearMsgEditText();
         }
    }
}
