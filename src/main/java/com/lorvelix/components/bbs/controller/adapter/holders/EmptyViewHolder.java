/*
 * Renders an EmptyData row under TYPE_EMPTY, putting emptyStr in one of two text views chosen by
 * isShowDraw and hiding the other.
 */
package com.lorvelix.components.bbs.controller.adapter.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.controller.adapter.ItemDataTypeUtil;
import com.lorvelix.components.bbs.controller.adapter.data.EmptyData;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.components.common.controller.adapter.holder.AbsBaseViewHolder;
import com.lorvelix.qdhuoxing.R;

@ViewHolder(type = ItemDataTypeUtil.TYPE_EMPTY)
public class EmptyViewHolder extends AbsBaseViewHolder<EmptyData> {

    @AndroidView(R.id.tv_empty)
    private TextView tvContent;

    @AndroidView(R.id.tv_empty_no_draw)
    private TextView tvContentNoDraw;

    @Override
    public void handleData(EmptyData data, int pos) {
        // Both views get their visibility set on every bind, so a reused row never shows both. The
        // hidden view keeps its earlier text.
        if (!data.isShowDraw) {
            tvContentNoDraw.setText(data.emptyStr);
            tvContentNoDraw.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(data.emptyStr);
            tvContentNoDraw.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View onCreatView(ViewGroup container, LayoutInflater inflater, EmptyData data) {

        // Unlike ActivitiesViewHolder and DeleteReplyViewHolder, this inflates against the
        // container without attaching, so the layout's own layout_ attributes apply. The row
        // background is then set to color_f5f5f5.
        View view = inflater.inflate(R.layout.layout_empty_view, container, false);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.color_f5f5f5));
        return view;
    }
}
