/*
 * Works like ItemClickListener but on a plain View click, building the same text and picture
 * bundles from provider.info.res and opening PagerActivity. Here the user and the starting
 * resource come from tags on the clicked view rather than from provider.info.userinfo and a layout
 * position.
 */
package com.lorvelix.components.photo.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvelix.components.photo.controller.activity.PagerActivity;
import com.lorvelix.components.photo.model.data.PicInfo;
import com.lorvelix.components.photo.model.net.RequestData;
import com.lorvelix.components.photo.model.net.data.PhotoRes;
import com.lorvelix.components.photo.model.net.data.UserInfo;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.ActivityAnimator;

import java.util.ArrayList;

class TagClickListener implements View.OnClickListener {

    final ViewProviderImpl provider;

    TagClickListener(ViewProviderImpl provider) {
        this.provider = provider;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must carry a UserInfo under this key, because every non-text resource
        // reads user.jid and a null user throws there.
        UserInfo user = (UserInfo) v.getTag(R.id.tag_photo_info_user);
        Intent intent = new Intent();
        ArrayList<Bundle> bundles = new ArrayList<Bundle>();
        for (int i = 0; i < provider.info.res.size(); i++) {
            Bundle bundle = new Bundle();
            PhotoRes res = provider.info.res.get(i);
            if (res.type == 2) {
                bundle.putString("fragment_name", "txt_fragment");
                bundle.putSerializable("txt", provider.info.res.get(i).txt);
            } else {
                bundle.putString("fragment_name", "pic_fragment");
                PicInfo picInfo = new PicInfo();
                picInfo.sharedable = true;
                picInfo.jid = user.jid;
                picInfo.url = RequestData.getPicUrl(res.resPath);
                if (res.width > 0 && res.height > 0) {
                    picInfo.thumbnail = RequestData.getPicUrl(res.resPath, res.width, res.height, 10, "png");
                }
                bundle.putSerializable("picInfo", picInfo);
            }
            bundles.add(bundle);
        }
        intent.putParcelableArrayListExtra("bundles", bundles);
        // indexOf matches the tagged resource by equals against the list. With resources [a, b, c]
        // and tag b, the index is 1, and a tag not in the list gives -1.
        intent.putExtra("index", provider.info.res.indexOf(v.getTag(R.id.tag_photo_info_res)));
        intent.setClass(provider.mContext, PagerActivity.class);
        provider.mContext.startActivity(intent);
        if (provider.mContext instanceof Activity) {
            ActivityAnimator.scaleIn((Activity) provider.mContext);
        }
    }
}
