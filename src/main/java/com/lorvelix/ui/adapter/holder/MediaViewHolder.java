/*
 * Holds the views of one media tile and redraws them from a ResourceItem. The download state picks
 * which overlay shows and how opaque the icon is, a voice badge marks items with music, and the
 * icon image loads through Universal Image Loader. Selection changes only the background of frame,
 * which a subclass may point at another view.
 */
package com.lorvelix.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorvelix.network.resource.data.ResourceItem;
import com.lorvelix.qdhuoxing.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MediaViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;
    public ImageView voiceIcon;
    public ImageView downloadIcon;
    public ProgressBar progressBar;
    public View frame;

    public MediaViewHolder(View view) {
        super(view);

        iconView = (ImageView) view.findViewById(R.id.iv_icon);
        voiceIcon = (ImageView) view.findViewById(R.id.iv_voice);
        downloadIcon = (ImageView) view.findViewById(R.id.iv_download);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        frame = view;
    }

    public void bind(ResourceItem item, boolean selected) {

        if(item != null) {
            // With 0 the download icon shows and the icon is fully opaque; 1 shows the progress
            // bar and dims the icon to 0.3; 2 hides both. Any other value leaves these views as
            // the recycled holder last set them.
            switch (item.musicFlag) {
                case 0:
                    progressBar.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.VISIBLE);
                    iconView.setAlpha(1.0f);
                    break;
                case 1:
                    progressBar.setVisibility(View.VISIBLE);
                    downloadIcon.setVisibility(View.GONE);
                    iconView.setAlpha(0.3f);
                    break;
                case 2:
                    progressBar.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.GONE);
                    iconView.setAlpha(1.0f);
                    break;
            }

            if (item.haveMusic == 1) {
                voiceIcon.setVisibility(View.VISIBLE);
            }else{
                voiceIcon.setVisibility(View.GONE);
            }
            // Clearing the image first stops a recycled tile from showing the previous item's
            // picture while the new one loads.
            iconView.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(item.iconUrl, iconView);
        }

        if (selected) {
            frame.setBackgroundDrawable(null);
        } else {
            frame.setBackgroundResource(R.drawable.camera_filter_selected);
        }
    }
}
