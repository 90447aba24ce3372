/*
 * Sends the GIF chosen in the search result confirm dialog and closes the screen. It copies id,
 * themes, url and type from the QdGif into a new GifMsgEntity, adds the text from the dialog's
 * desc field, and passes the entity to the activity's sendGif. It then fires gifSendNotifier and
 * closes both the dialog and the activity.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.model.gif.GifMsgEntity;
import com.lorvelix.model.gif.QdGif;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.LogUtil;

class SendGifClickListener implements View.OnClickListener {
    final GifSearchResultItemClickListener holder;
    final QdGif gif;

    SendGifClickListener(GifSearchResultItemClickListener holder, QdGif gif) {
        this.holder = holder;
        this.gif = gif;
    }

    @Override
    public void onClick(View view) {
        GifMsgEntity gifMsgEntity = new GifMsgEntity();
        gifMsgEntity.setId(this.gif.getId());
        gifMsgEntity.setThemes(this.gif.getThemes());
        gifMsgEntity.setUrl(this.gif.getUrl());
        gifMsgEntity.setType(this.gif.getType());
        gifMsgEntity.setDesc(((EditText) this.holder.activity.confirmDialog.findViewById(R.id.desc)).getText().toString());
        ((ImageView) this.holder.activity.confirmDialog.findViewById(R.id.collect)).setOnClickListener(new EmptyClickListener(this));
        LogUtil.v(this.holder.activity.TAG, "mType:" + this.holder.activity.mode + ", mId:" + this.holder.activity.themeId + ", mNeedDiamond:" + this.holder.activity.needDiamond);
        this.holder.activity.sendGif(gifMsgEntity);
        NotifierRegistry.getInstance().gifSendNotifier.sendNotify();
        // Dismissing before finish keeps the dialog from still being attached when the activity's
        // window goes away; Android reports a leaked window in that case.
        this.holder.activity.confirmDialog.dismiss();
        this.holder.activity.finish();
    }
}
