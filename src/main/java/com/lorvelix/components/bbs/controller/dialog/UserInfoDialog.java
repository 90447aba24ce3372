/*
 * Shows a user's card in a half-screen dialog built around a UserFragmentView, first filled from
 * the given UserInfo and then refreshed from the network. Each show() requests that user's details
 * by jid within the current entry's organization and hands the result to the view on the main
 * thread. The dialog is the view's listener: the profile action opens ProfileActivity for the same
 * user and the close action dismisses.
 */
package com.lorvelix.components.bbs.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.UserDetailResult;
import com.lorvelix.components.bbs.model.net.data.UserInfo;
import com.lorvelix.components.bbs.view.UserFragmentView;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.tools.MainThreadPoster;

public class UserInfoDialog extends Dialog implements UserFragmentView.UserFragmentListener{

    private UserInfo mCurUserInfo;
    UserFragmentView mUserView;

    public UserInfoDialog(Context context,UserInfo userInfo) {
        super(context, R.style.HalfFullScreenDialog);
        // Outside taps are ignored, so the view's close action or the back key are the ways out.
        setCanceledOnTouchOutside(false);
        mUserView=new UserFragmentView(context);
        mUserView.setUserFragmentListener(this);
        // Fills the view before it becomes the content, so it shows the passed data before any
        // network result.
        setUserInfo(userInfo);
        setContentView(mUserView);
    }

    private void setUserInfo(UserInfo userInfo) {
        this.mCurUserInfo=userInfo;
        mUserView.initData(mCurUserInfo);
    }

    @Override
    public void show() {
        super.show();
        // Runs after every show, so reopening the same dialog fetches again.
        loadData();
    }

    private void loadData() {
        RequestData data=new RequestData();
        // Read at request time from the EntryModel singleton, so its entry and orgInfo must
        // already be set.
        int orgId= EntryModel.getInstance().getEntry().orgInfo.id;
        data.getMedals(mCurUserInfo.jid, orgId, new NetCallback<UserDetailResult, String>() {
            @Override
            public void onSuccess(final UserDetailResult result) {
                // The view is touched only through MainThreadPoster, so it does not matter which
                // thread delivers the callback.
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        mUserView.updateData(result);
                    }
                });
            }

            @Override
            public void onFailed(String s) {

            }
        });
    }

    @Override
    public void onWatchProfile() {
        Intent intent=new Intent(getContext(), ProfileActivity.class);
        // Passes the same user's jid and avatar under these extra keys.
        intent.putExtra("jid", mCurUserInfo.jid);
        intent.putExtra("profile.avatar", mCurUserInfo.avatar);
        getContext().startActivity(intent);
    }

    @Override
    public void onClose() {
        dismiss();
    }
}
