/*
 * Binds an ActivitiesBean to the banner row registered under TYPE_ACTIVITIES, filling one image
 * view and one text view.
 */
package com.lorvelix.components.bbs.controller.adapter.holders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.controller.adapter.ItemDataTypeUtil;
import com.lorvelix.components.bbs.model.entry.ActivitiesBean;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.common.controller.adapter.holder.AbsBaseViewHolder;
import com.lorvelix.qdhuoxing.R;
import com.nostra13.universalimageloader.core.ImageLoader;

@ViewHolder(type = ItemDataTypeUtil.TYPE_ACTIVITIES)
public class ActivitiesViewHolder extends AbsBaseViewHolder<ActivitiesBean> {

    @AndroidView(R.id.iv_hot_bar)
    private ImageView ivIcon;

    @AndroidView(R.id.tv_hot_bar)
    private TextView tvContent;

    @Override
    protected View onCreatView(ViewGroup container, LayoutInflater inflater, ActivitiesBean data) {
        // Inflated with a null parent, so the inflater does not apply the layout root's layout_
        // attributes.
        View v = inflater.inflate(R.layout.item_bbs_activities, null);
        return v;
    }

    @Override
    public void handleData(ActivitiesBean data, int pos) {
        // A positive local drawable id wins over imgUrl. When drawId is zero or less and imgUrl is
        // empty, ivIcon is not touched, so a reused view keeps its previous icon.
        if (data.drawId > 0) {
            ivIcon.setImageResource(data.drawId);
        } else if (!TextUtils.isEmpty(data.imgUrl)) {
            ImageLoader.getInstance().displayImage(data.imgUrl, ivIcon);
        }
        tvContent.setText(data.content);
    }
}
