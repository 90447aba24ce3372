/*
 * Handles a tap on a TempleteLayout cell by building one Bundle for each resource in the
 * provider's current PhotoInfo. It then opens PagerActivity with that list and the tapped position
 * as the starting index. Type 2 resources become text pages, and every other type becomes a
 * picture page whose PicInfo carries the owner's jid and full URL. provider.info and
 * provider.mContext are read at click time, so the pages reflect whatever setData last stored.
 */
package com.lorvelix.components.photo.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.components.photo.controller.activity.PagerActivity;
import com.lorvelix.components.photo.model.data.PicInfo;
import com.lorvelix.components.photo.model.net.RequestData;
import com.lorvelix.components.photo.model.net.data.PhotoRes;
import com.lorvelix.components.photo.model.net.data.UserInfo;
import com.lorvelix.components.photo.view.TempleteLayout;
import com.lorvelix.utils.ActivityAnimator;

import java.util.ArrayList;

class ItemClickListener implements TempleteLayout.OnItemClickListener{

    final ViewProviderImpl provider;

    ItemClickListener(ViewProviderImpl provider){
        this.provider = provider;
    }

    @Override
    public void onItemClick(ViewGroup parent, int position, View view) {
        UserInfo user = provider.info.userinfo;
        Intent intent = new Intent();
        ArrayList<Bundle> bundles = new ArrayList<Bundle>();
        // All resources are bundled, not only the tapped one, so the pager holds the whole set in
        // the same order as info.res.
        for(int i=0;i<provider.info.res.size();i++){
            Bundle bundle = new Bundle();
            PhotoRes res = provider.info.res.get(i);
            if(res.type==2){
                bundle.putString("fragment_name", "txt_fragment");
                bundle.putSerializable("txt", provider.info.res.get(i).txt);
            }else{
                bundle.putString("fragment_name", "pic_fragment");
                PicInfo picInfo = new PicInfo();
                picInfo.sharedable = true;
                picInfo.jid = user.jid;
                picInfo.url = RequestData.getPicUrl(res.resPath);
                // A thumbnail URL is built only when both sides are positive, so a width or height
                // of 0 leaves it unset.
                if(res.width>0&&res.height>0){
                    picInfo.thumbnail = RequestData.getPicUrl(res.resPath,res.width,res.height,10,"png");
                }
                bundle.putSerializable("picInfo", picInfo);
            }
            bundles.add(bundle);
        }
        intent.putParcelableArrayListExtra("bundles", bundles);
        // The layout position is used as the index directly, because getView fetches each cell's
        // resource from info.res at that same position.
        intent.putExtra("index",position);
        intent.setClass(provider.mContext, PagerActivity.class);
        provider.mContext.startActivity(intent);
        // The scale-in animation needs an Activity, so with any other Context the pager opens
        // without it.
        if (provider.mContext instanceof Activity) {
            ActivityAnimator.scaleIn((Activity) provider.mContext);
        }
    }
}
