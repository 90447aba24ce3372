/*
 * Opens links tapped in the channel screen's text in QDWebViewActivity, passing the URL unchanged
 * under the "url" extra. Each tap starts a new web view activity on top of the channel screen.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.ui.adapter.ClickableLinkMethod;

class StoryChannelUrlClickListener implements ClickableLinkMethod.OnUrlClickListener {
    final StoryChannelActivity activity;

    StoryChannelUrlClickListener(StoryChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickURL(String url) {
        Intent intent = new Intent(activity, QDWebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
