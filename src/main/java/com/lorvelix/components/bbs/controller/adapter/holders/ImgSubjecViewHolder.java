/*
 * Binds a forum subject row that shows the subject's first picture as a thumbnail and opens a
 * larger picture dialog when tapped. BaseBBSItemViewHolder handles the shared layout and binding;
 * this class only fills iv_picture in onHandleData and reacts to its click in onClick. The image
 * view's tag stores the last bound path, so moving a recycled row to a different picture clears
 * the old bitmap first.
 */
package com.lorvelix.components.bbs.controller.adapter.holders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.controller.dialog.PicDialog;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.Subject;
import com.lorvelix.components.common.controller.adapter.annotation.ViewHolder;
import com.lorvelix.qdhuoxing.R;
import com.nostra13.universalimageloader.core.ImageLoader;

@ViewHolder(type = 106)
public class ImgSubjecViewHolder extends BaseBBSItemViewHolder {
    @AndroidView(R.id.iv_picture)
    private ImageView ivImg;

    private RequestData mRequestData;
    private PicDialog mDialog;

    @Override
    protected View onViewCreat(ViewGroup parent, LayoutInflater inflater, Subject data) {
        View v = inflater.inflate(R.layout.item_bbs_normal, parent, false);
        View iv = v.findViewById(R.id.iv_picture);
        iv.setVisibility(View.VISIBLE);
        return v;
    }

    @Override
    protected void onHandleData(Subject data, int pos) {
        // Hidden by default; it becomes visible only when the first entry of pics is non-empty.
        ivImg.setVisibility(View.GONE);
        if (data.pics != null && data.pics.size() > 0) {
            if (!TextUtils.isEmpty(data.pics.get(0))) {
                ivImg.setVisibility(View.VISIBLE);
                ivImg.setOnClickListener(getClickListener());
                String path = data.pics.get(0);
                // A changed path blanks the view before the new image loads, so the previous row's
                // picture never shows under this subject.
                if (ivImg.getTag() == null || !ivImg.getTag().equals(path)) {
                    ivImg.setImageBitmap(null);
                    ivImg.setTag(path);
                }
                if (!path.startsWith("http://")) {
                    mRequestData = new RequestData();
                    String url = mRequestData.getPicUrl(path, ivImg.getLayoutParams().width, ivImg.getLayoutParams().width, 100, "png");
                    ImageLoader.getInstance().displayImage(url, ivImg);
                } else {
                    ImageLoader.getInstance().displayImage(path, ivImg);
                }
            } else {
                ivImg.setVisibility(View.GONE);
            }
        } else {
            ivImg.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClick(View v) {
        if (v == ivImg) {
            // The dialog is created on the first tap and reused; the isShowing check keeps a
            // repeated tap from opening it twice.
            if (mDialog == null) {
                mDialog = new PicDialog(mContext);
            }
            if (!mDialog.isShowing()) {
                // The thumbnail drawable shows at once, and setImage then gets the URL built by
                // the one-argument getPicUrl from the first picture path.
                mDialog.setDrawable(ivImg.getDrawable());
                mDialog.show();
                if (mRequestData == null) {
                    mRequestData = new RequestData();
                }
                String url = mRequestData.getPicUrl(mSubject.pics.get(0));
                if (!TextUtils.isEmpty(url)) {
                    mDialog.setImage(url);
                }
            }
        }
    }
}
