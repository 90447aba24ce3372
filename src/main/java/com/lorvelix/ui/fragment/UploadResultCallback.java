/*
 * Completes an upload from the story comment fragment: it sends the transit content, sends the
 * returned URL as a text message when present, shows a success toast and closes the transit
 * dialog.
 */
package com.lorvelix.ui.fragment;

import android.widget.Toast;

import com.lorvelix.callback.StringCallback;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.qdhuoxing.R;

class UploadResultCallback implements StringCallback {

    final StoryCommentFragment fragment;
    final TransitMsgContent content;

    UploadResultCallback(StoryCommentFragment fragment, TransitMsgContent content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void onResult(String url) {
        fragment.sendTransitMsg(content);

        // A null or empty url skips only the text message; the toast and dismiss still happen.
        if(url!=null && url.length()>0){
            fragment.sendTextMessage(url);
        }

        Toast.makeText(fragment.getContext(), R.string.ugc_upload_succ, Toast.LENGTH_SHORT).show();
        fragment.transitDialog.dismiss();
    }
}
