/*
 * Handles the server reply to publishing a new public state. On a succ result it broadcasts the
 * new state and reloads the current user by jid, and that reply goes to
 * PublicStateResponseListener. Otherwise it dismisses the progress dialog and shows a failure
 * toast.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.group.MessageManager;
import com.lorvelix.group.UserRequester;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.network.http.data.result.UserPropertyResult;

class PublicStateUpdateCallBack extends UICallBack{

  final PublicStateActivity host;
  /**
   * Holds the state text being published; it is broadcast only after the server confirms.
   */
  final String pendingValue;

  PublicStateUpdateCallBack(PublicStateActivity activity, String value) {
    this.host = activity;
    this.pendingValue = value;
  }

  @Override
  public void onUICallBack(Object obj) {
    updateUserProperty((UserPropertyResult) obj);
  }

  public void updateUserProperty(UserPropertyResult ret) {
    // A null result counts as a failure, the same as any ret value other than succ.
    if (ret != null && "succ".equals(ret.ret)) {
      MessageManager.getInstance().broadcastStatus(pendingValue);
      UserRequester.getInstance().getUserById(CurrentUser.getUser().jid, new PublicStateResponseListener(this));
    } else {
      host.dismissProgressDialog();
      host.showToast("发布失败");
    }
  }
}
