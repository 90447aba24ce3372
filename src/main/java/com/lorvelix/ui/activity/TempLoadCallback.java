/*
 * Parses the template JSON into tempInfo, saves the raw text under the TempOnline setting, and
 * sends message 1 to the activity's handler so the layers get drawn.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.entity.TempClass;
import com.lorvelix.model.GifSettings;
import com.google.gson.Gson;

class TempLoadCallback implements ResultCallback {

    final InviteFriendsActivity activity;

    TempLoadCallback(InviteFriendsActivity activity) { this.activity = activity; }

    @Override
    public void onResp(Object obj) {
        System.out.println("模板" + obj.toString());
        Gson gson = new Gson();
        // tempInfo is set before the message is sent, so the handler reads the newly parsed
        // templates.
        activity.tempInfo = gson.fromJson(obj.toString(), TempClass.class);
        GifSettings.getInstance().setSetting("TempOnline", obj.toString());
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Object obj) {
        // Errors are only printed; tempInfo keeps its earlier value and no redraw is sent.
        System.out.println("模板错误" + obj.toString());
    }

    @Override
    public void onCancel() {}
}
