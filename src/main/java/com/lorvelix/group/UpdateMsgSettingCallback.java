/*
 * Finishes a message-setting update. On ret 0, both values go to the stored user info, but the
 * in-memory CurrentUser info takes only the non-negative ones; then the listener gets the parsed
 * reply. Failures reach the listener as the server code, as -1 on timeout, or as the error object.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.model.UpdateUserResp;

import qd.protocol.messages.qd_mailer;

class UpdateMsgSettingCallback extends RequestCallback{
    final UserRequester owner;
    final ResultCallback listener;
    final int showPreviewValue;
    final int muteValue;

    UpdateMsgSettingCallback(UserRequester owner, long seqId, ResultCallback listener,
                             int showPreviewValue,
                             int muteValue) {
        super(seqId);
        this.owner = owner;
        this.listener = listener;
        this.showPreviewValue = showPreviewValue;
        this.muteValue = muteValue;
    }

    @Override
    public void onResp(Object resp) {
        UpdateUserResp r = new UpdateUserResp((qd_mailer)resp);
        if (r.ret == 0){
            // Both values are passed to storage as given, negative ones included.
            UserInfo.updateMsgSetting(CurrentUser.getUser().jid, showPreviewValue, muteValue);
            // A negative value leaves that in-memory field as it was. For example,
            // showPreviewValue 1 with muteValue -1 sets show_preview to 1 and keeps the current
            // mute.
            if(showPreviewValue >= 0) {
                CurrentUser.getUserInfo().show_preview = showPreviewValue;
            }

            if(muteValue >= 0) {
                CurrentUser.getUserInfo().mute = muteValue;
            }

            if (listener != null){
                listener.onResp(r);
            }
        }else{
            if (listener != null){
                listener.onError(r.ret);
            }
        }
    }

    @Override
    public void onTimeout() {
        if (listener != null){
            listener.onError(-1);
        }
    }

    @Override
    public void onError(Object resp) {
        if (listener != null){
            listener.onError(resp);
        }
    }
}
