/*
 * Shows the current user's forum page: a like count, a medal gallery, counts of their own posts
 * and replies, and buttons to list posts, write a post, go home or leave the organization.
 * onCreateView binds the views and sends every clickable item to one shared listener. loadData
 * fetches the medal and count data again each time the fragment resumes or becomes visible.
 * Quitting goes from a confirmation dialog to a network request with a loading dialog, and on
 * success it clears the stored organization data and opens the entrance screen. The single mDialog
 * field holds whichever of these dialogs is current.
 */
package com.lorvelix.components.bbs.controller.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.components.bbs.controller.activity.BBSEntranceActivity;
import com.lorvelix.components.bbs.controller.activity.BBSListActivity;
import com.lorvelix.components.bbs.controller.activity.CreateSubjectActivity;
import com.lorvelix.components.bbs.db.dao.NotifyMsgDAO;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.BBSCountInfo;
import com.lorvelix.components.bbs.model.net.data.UserDetailResult;
import com.lorvelix.components.bbs.view.MedalGallaryView;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.fragment.QDFragment;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.QdProgressDialog;

public class MineFragment extends QDFragment {

    /**
     * Displays result.headCount from the medals request.
     */
    TextView tvLikeCount;

    /**
     * Receives the whole UserDetailResult and renders the medals from it.
     */
    MedalGallaryView mMedalGallary;

    private LinearLayout mMyBBSLayout;

    private LinearLayout mMyReplyLayout;

    /**
     * Rewritten by loadData with the user's post count in parentheses.
     */
    TextView mTvMyBBS;

    TextView mTvMyReply;

    /**
     * Holds the confirmation dialog, then the loading dialog; null when neither is tracked, which
     * lets the quit flow open a new confirmation.
     */
    Dialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reloads on every resume, so coming back from the list or compose screens fetches the counts
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Also reloads when a pager reports the page visible, so one appearance can trigger both this
     * and onResume and send the two requests twice.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_bbs_mine,container,false);

        tvLikeCount = (TextView)v.findViewById(R.id.tv_like_count);
        // Uses the thin sans-serif face for the like number.
        tvLikeCount.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        mMedalGallary = (MedalGallaryView)v.findViewById(R.id.medal_gallary_view);

        mMyBBSLayout = (LinearLayout) v.findViewById(R.id.layout_my_bbs);
        mMyBBSLayout.setOnClickListener(mOnClickListener);

        mMyReplyLayout = (LinearLayout) v.findViewById(R.id.layout_my_reply_bbs);
        mMyReplyLayout.setOnClickListener(mOnClickListener);

        mTvMyBBS = (TextView) v.findViewById(R.id.tv_my_bbs);
        mTvMyReply = (TextView) v.findViewById(R.id.tv_my_reply_bbs);

        v.findViewById(R.id.btn_home).setOnClickListener(mOnClickListener);

        v.findViewById(R.id.btn_edit).setOnClickListener(mOnClickListener);

        v.findViewById(R.id.layout_quit).setOnClickListener(mOnClickListener);

        return v;
    }

    /**
     * One listener serves all five click targets and branches on the clicked view's id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()){
                case R.id.layout_my_bbs:
                    intent.setClass(getActivity(), BBSListActivity.class);
                    // The list screen receives "type" as a byte, 1 for the user's own posts and 2
                    // for posts they replied to, so it must read the extra as a byte.
                    intent.putExtra("type",(byte) 1);
                    getActivity().startActivity(intent);
                    break;
                case R.id.layout_my_reply_bbs:
                    intent.setClass(getActivity(), BBSListActivity.class);
                    intent.putExtra("type",(byte) 2);
                    getActivity().startActivity(intent);
                    break;
                case  R.id.btn_home:
                    // Home simply finishes the host activity.
                    getActivity().finish();
                    break;
                case R.id.btn_edit:
                    intent.setClass(getActivity(), CreateSubjectActivity.class);
                    intent.putExtra("org_id",EntryModel.getInstance().getLocalEntry().orgInfo.id);
                    // Composing always targets the first channel of the local entry; an empty
                    // channel list makes get(0) throw here.
                    intent.putExtra("channel_id",EntryModel.getInstance().getLocalEntry().channels.get(0).id);
                    getActivity().startActivity(intent);
                    break;
                case R.id.layout_quit:
                    // Opens no second confirmation while one is still showing.
                    if(mDialog == null || !mDialog.isShowing()) {
                        mDialog = DialogUtils.generateDialog(getActivity(), "确认要退出“" + EntryModel.getInstance().getLocalEntry().orgInfo.cname + "”吗？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The confirm button clears the field before the request so that
                                // the field can then hold the loading dialog.
                                mDialog.dismiss();
                                mDialog = null;
                                new RequestData().quitOrg(EntryModel.getInstance().getLocalEntry().orgInfo.id, new UICallBack<Boolean>() {
                                    @Override
                                    public void onUICallBack(Boolean aBoolean) {
                                        if (mDialog != null) {
                                            mDialog.dismiss();
                                            mDialog = null;
                                        }
                                        // A null result counts as failure, the same as false.
                                        if(aBoolean != null && aBoolean){
                                            //清空公号数据
                                            try {
                                                // Clears notification records, resets and releases
                                                // the entry model, deletes a mailbox, then sends a
                                                // null notification to the forum notifier.
                                                NotifyMsgDAO.deleteAll();
                                                EntryModel.getInstance().reset();
                                                EntryModel.getInstance().release();
                                                MailBox.deleteMailBox("20000002",3);
                                                NotifierRegistry.getInstance().bbsNotifier.sendNotify(null);
                                                // The activity may already be gone by the time the
                                                // request answers, so navigation happens only while
                                                // it is alive and not finishing.
                                                if (getActivity() != null && !getActivity().isFinishing()) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(getActivity(), BBSEntranceActivity.class);
                                                    getActivity().startActivity(intent);
                                                    getActivity().finish();
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }else{
                                            if (getActivity() != null && !getActivity().isFinishing()) {
                                                // Tells the user that quitting failed and asks them
                                                // to check the network and retry.
                                                Toast.makeText(getActivity(),"退出失败，请检查网络后重试",Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                });

                                mDialog = QdProgressDialog.createLoadingDialog(getActivity(), "请稍候");
                                mDialog.show();

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cancel button only closes the confirmation and forgets it.
                                mDialog.dismiss();
                                mDialog = null;
                            }
                        });
                        mDialog.show();
                    }

                    break;
            }

        }
    };

    /**
     * Sends two independent requests whose answers can arrive in either order; a failure leaves
     * the earlier text in place.
     */
    private void loadData(){
        // Uses getEntry() here, while the click handlers use getLocalEntry(), together with the
        // current user's jid.
        new RequestData().getMedals(CurrentUser.getUser().jid, EntryModel.getInstance().getEntry().orgInfo.id, new NetCallback<UserDetailResult, String>() {
            @Override
            public void onSuccess(final UserDetailResult result) {
                // The views can only be changed on the main thread, so the update is posted there.
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        tvLikeCount.setText(String.valueOf(result.headCount));
                        mMedalGallary.setUserDetail(result);

                    }
                });
            }

            @Override
            public void onFailed(String errMsg) {

            }
        });



        new RequestData().getMyBBSCount(new NetCallback<BBSCountInfo, String>() {
            @Override
            public void onSuccess(final BBSCountInfo info) {
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        mTvMyBBS.setText("我的帖子（"+info.bbscount+"）");
                        mTvMyReply.setText("我回复的帖子（"+info.reply_bbscount+"）");
                    }
                });
            }

            @Override
            public void onFailed(String errMsg) {

            }
        });

    }


}
