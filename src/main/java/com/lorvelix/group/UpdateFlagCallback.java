/*
 * Completes a login after LoginCallback has asked for the user's profile. When the fetch succeeds,
 * it reads the profile back from the database rather than from the result and posts the location
 * check to the main thread. It then notifies the login callback and runs engine.onLoginSuccess
 * with the UpdateFlag that LoginCallback found.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.UpdateFlag;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.ui.tools.MainThreadPoster;

class UpdateFlagCallback implements ResultCallback {
    final LoginCallback parent;
    final UpdateFlag flag;

    UpdateFlagCallback(LoginCallback parent, UpdateFlag flag) {
        this.parent = parent;
        this.flag = flag;
    }

    @Override
    public void onResp(Object result) {
        UserInfo userInfo = UserInfo.queryUserInfoByJid(this.parent.user.jid);
        MainThreadPoster.getHandler().post(new UserInfoRunnable(this, userInfo));
        if (this.parent.callback != null) {
            this.parent.callback.onResp(null);
        }
        this.parent.engine.onLoginSuccess(this.parent.user.jid, this.parent.autoLogin, userInfo, this.flag,
                userInfo.isValid(), this.parent.registering);
    }

    @Override
    public void onError(Object error) {
        // A failed profile fetch fails the login with -100, as a login timeout does.
        if (this.parent.callback != null) {
            this.parent.callback.onError(-100);
        }
    }

    @Override
    public void onCancel() {

    }
}
