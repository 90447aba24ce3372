/*
 * Binds a plain-text forum subject row: it inflates the same item_bbs_normal layout the picture
 * row uses but hides iv_picture, leaving all data binding to BaseBBSItemViewHolder.
 */
package com.lorvelix.components.bbs.controller.adapter.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.components.bbs.model.net.data.Subject;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.qdhuoxing.R;

@ViewHolder(type = 100)
public class NormalSubjectViewHolder extends BaseBBSItemViewHolder{

    @Override
    protected View onViewCreat(ViewGroup parent, LayoutInflater inflater, Subject data) {
        View v = inflater.inflate(R.layout.item_bbs_normal, parent, false);
        View iv = v.findViewById(R.id.iv_picture);
        iv.setVisibility(View.GONE);
        return v;
    }
}
