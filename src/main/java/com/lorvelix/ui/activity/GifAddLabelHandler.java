/*
 * Handles the add-label screen's messages: 1 submits the uploaded gif with the chosen themes, 2
 * refreshes the given-theme grid, and 3 shakes one added label.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.group.GifManager;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.utils.Md5Utils;

class GifAddLabelHandler extends Handler{
    final GifAddLabelActivity activity;

    GifAddLabelHandler(GifAddLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what){
            case 1:{
                QdGif gif = new QdGif();
                // The current time in milliseconds serves as the client id.
                gif.setClient_id(System.currentTimeMillis());
                gif.setThemes(activity.addedLabels);
                // An unchecked lock gives type 1, a checked one type 2.
                if(!activity.lockCheck.isChecked()){
                    gif.setType(1);
                }else{
                    gif.setType(2);
                }
                gif.setUrl(activity.uploadKey);
                // The MD5 comes from the local file at activity.path, while the url is the upload
                // key.
                gif.setMd5(Md5Utils.getFileMd5(activity.path));
                // The submit outcome goes to GifAddLabelSubmitCallback.
                GifManager.getInstance().addGif(gif, new GifAddLabelSubmitCallback(this));
            }
                break;
            case 2:{
                activity.refreshGivenLabels();
                break;
            }
            case 3:{
                // The index defaults to -1 when absent, so a message without one shakes nothing.
                int index = msg.getData().getInt("index", -1);
                if(index >= 0){
                    activity.addedAdapter.shakeLabel(index);
                }
            }
            default:
                break;
        }
    }
}
