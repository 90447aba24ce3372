/*
 * Supplies TempleteLayout with a view for each position of the PhotoInfo stored by setData,
 * reusing views from an optional ViewCache keyed by resource type. Type 1 gets an ImageView loaded
 * through Universal Image Loader, and any other type gets a ChangeSizeTextView sized to the cell
 * width. A position with no data gets a plain dark view. The provider also owns the
 * ItemClickListener that opens the pager, and that listener reads this object's context and info
 * when a tap happens. The hierarchy callbacks do nothing.
 */
package com.lorvelix.components.photo.controller;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvelix.components.photo.model.net.RequestData;
import com.lorvelix.components.photo.model.net.data.PhotoInfo;
import com.lorvelix.components.photo.model.net.data.PhotoRes;
import com.lorvelix.components.photo.view.ChangeSizeTextView;
import com.lorvelix.components.photo.view.TempleteLayout;
import com.lorvelix.components.photo.view.ViewCache;
import com.lorvelix.qdhuoxing.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewProviderImpl implements TempleteLayout.ViewProvider,
        ViewGroup.OnHierarchyChangeListener {

    /**
     * Optional: when no cache is set, every getView call builds a new view.
     */
    private ViewCache<View> mCache;
    Context mContext;
    /**
     * The listener reads info at tap time, so setData must come before cells can be tapped.
     */
    public TempleteLayout.OnItemClickListener mOnItemClickListener = new ItemClickListener(this);
    public PhotoInfo info;

    public ViewProviderImpl(Context context){
        this.mContext = context;
    }

    public void setViewCache(ViewCache<View> viewCache) {
        this.mCache = viewCache;
    }

    public void setData(PhotoInfo info){
        this.info = info;

    }

    @Override
    public View getView(final int position, FrameLayout.LayoutParams params,
                        ViewGroup parent) {
        View rt = null;
        // This guards against null info, a null list and a position past the end. With 3
        // resources, position 3 fails the check and falls through to the placeholder.
        if(info!=null && info.res!=null && info.res.size()>position) {
            PhotoRes res = info.res.get(position);
            View convert = null;
            if(mCache!=null){
                // The cached view is cast by type below, so the cache may return only views built
                // here for that same type.
                convert = mCache.getCacheView(res.type);
            }
            if (res.type == 1) {//pic
                ImageView imageView = null;
                if(convert!=null){
                    imageView = (ImageView) convert;
                }else{
                    // Background and scale type are set only on new views, and reused views keep
                    // the settings they were built with.
                    imageView = new ImageView(mContext);
                    imageView.setBackgroundColor(mContext.getResources().getColor(R.color.color_ebebeb));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                // With an empty thumbnail, a reused ImageView is cleared of whatever image it last showed.
                if(!TextUtils.isEmpty(res.thumbnail)) {
                    // The stored thumbnail path is turned into a full URL by getPicUrl before
                    // loading.
                    ImageLoader.getInstance().displayImage(RequestData.getPicUrl(res.thumbnail), imageView);
                } else {
                    ImageLoader.getInstance().cancelDisplayTask(imageView);
                    imageView.setImageDrawable(null);
                }
                rt = imageView;
            } else {//text
                ChangeSizeTextView textView = null;
                if(convert!=null){
                    textView = (ChangeSizeTextView) convert;
                }else{
                    textView = new ChangeSizeTextView(mContext);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundColor(mContext.getResources().getColor(R.color.color_252525));
                    textView.setTextColor(Color.WHITE);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                }
                // Text is fitted to params.width, so params must be non-null.
                textView.setChangeSizeText(res.txt, params.width);
                rt = textView;
            }
        }
        // This fallback means the layout always receives a non-null view.
        if(rt==null) {
            rt = new View(mContext);
            rt.setBackgroundColor(mContext.getResources().getColor(R.color.color_252525));
        }
        return rt;
    }

    @Override
    public int getViewType(int position) {
        // Unlike getView, this has no guards, so info and info.res must be set and position must
        // be in range.
        return info.res.get(position).type;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {

    }

    @Override
    public void onChildViewRemoved(View parent, View child) {

    }

    private View.OnClickListener mOnclickListener = new TagClickListener(this);

}
