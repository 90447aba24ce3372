/*
 * Shows local photos in a three-column grid and plays a scan overlay on a tapped photo: a line
 * sweeps down and back while a logo panel's height animates in step. Taps go to
 * QrScanClickListener, which receives the adapter, position and album. startScanAnimation saves
 * the animated views in fields so stopScanAnimation or refresh can clear them later, which means a
 * stop must follow a start. selectedPosition and resultText decide how a row looks when it is
 * rebound.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvelix.entity.LocalAlbum;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerAdapter extends BaseAdapter{

    /**
     * The adapter's own copy of the albums; the constructor and setAlbums copy into it, so the
     * caller's list can change freely.
     */
    private List<LocalAlbum> albums = new ArrayList<>();
    private Context context;
    /**
     * Side length in pixels of one grid cell, set whenever a holder is first created and used as
     * the scan line's travel distance.
     */
    private int imageWidth;
    /**
     * The views of the row being scanned, saved by startScanAnimation for stopScanAnimation to
     * clear.
     */
    private View scanLogoView;
    private ImageView scannedLogo;
    private View scanLine;
    Boolean animating = false;
    /**
     * -1 means no photo is selected.
     */
    int selectedPosition = -1;

    /**
     * albums must be non-null; its items are copied into the internal list.
     */
    public PhotoPickerAdapter(Context context, List<LocalAlbum> albums) {
        this.context = context;
        this.albums.clear();
        this.albums.addAll(albums);
    }

    Handler handler = new Handler();
    /**
     * While this is null, a stopped scan and a rebound selected row both show the close icon.
     */
    String resultText = null;
    Animation.AnimationListener animationListener = new ScanAnimationListener(this);

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.qr_code_scan_grid_item, null);
        }
        ViewHolder2 holder;
        // A recycled view keeps its holder in the tag, and the holder is reset so the overlay from
        // its previous position does not show.
        if (convertView.getTag() != null) {
            holder = (ViewHolder2) convertView.getTag();
            resetViewHolder(holder);
        } else {
            holder = new ViewHolder2();
            holder.picture = (ImageView) convertView.findViewById(R.id.picker_photo_grid_item_img);
            holder.logoContainer = convertView.findViewById(R.id.logo_contaner);
            holder.scannedLogo = (ImageView) convertView.findViewById(R.id.scaned_logo);
            holder.scanLogo = (ImageView) convertView.findViewById(R.id.scan_logo);
            holder.scanLine = convertView.findViewById(R.id.scan_line);
            holder.scanLogoView = convertView.findViewById(R.id.scan_logo_view);
            convertView.setTag(holder);

            // Cell size is the screen width less 20dp of padding, split three ways; on a
            // 1080px-wide screen at density 3 that is (1080 - 60) / 3 = 340px.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int padding = SystemUtils.dpToPx(context, 20f);
            ViewGroup.LayoutParams lp = holder.picture.getLayoutParams();
            lp.width = (width - padding) / 3;
            lp.height = (width - padding) / 3;
            imageWidth = lp.width;
            holder.picture.setLayoutParams(lp);
            holder.logoContainer.setLayoutParams(lp);
            FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) holder.scanLogoView.getLayoutParams();
            lp2.width = (width - padding) / 3;
            // The logo panel starts at zero height and grows only while ScanAnimation runs.
            lp2.height = 0;
            holder.scanLogoView.setLayoutParams(lp2);
            FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) holder.scanLogo.getLayoutParams();
            // (width - padding) / 6 is half the cell, 170px in the example, so subtracting 27dp
            // (81px) gives 89px and puts the logo's bottom 27dp below the cell's middle.
            lp3.bottomMargin = (width - padding) / 6 - SystemUtils.dpToPx(context, 27f);
            holder.scanLogo.setLayoutParams(lp3);
        }

        // The placeholder shows until the image loader delivers the photo.
        holder.picture.setImageResource(R.drawable.pictures_no);
        LocalAlbum album = albums.get(position);
        // A recycled view still carrying a scan from another position has it cleared and hidden.
        // The selected row instead gets its overlay back with the close icon while no result text
        // is set.
        if (position != selectedPosition && holder.scanLine.getAnimation() != null) {
            holder.scanLine.clearAnimation();
            holder.scanLogoView.clearAnimation();
            holder.scanLine.setVisibility(View.GONE);
            holder.scanLogoView.setVisibility(View.GONE);
            holder.scanLogoView.setVisibility(View.GONE);
        } else if (position == selectedPosition && holder.logoContainer.getVisibility() != View.VISIBLE && resultText == null) {
            holder.logoContainer.setVisibility(View.VISIBLE);
            holder.scannedLogo.setImageResource(R.drawable.camera_btn_close);
        }

        // The holder is put on the picture's tag so the click listener can reach this row's views.
        holder.picture.setTag(holder);
        holder.picture.setOnClickListener(new QrScanClickListener(this, position, album));

        if (TextUtils.isEmpty(album.thumbPath)) {
            ImageLoader.getInstance().displayImage("file://" + album.path, holder.picture);
        } else {
            ImageLoader.getInstance().displayImage("file://" + album.thumbPath, holder.picture);
        }
        return convertView;
    }

    /**
     * Expects a holder built by getView. The views saved here are the ones stopScanAnimation
     * clears.
     */
    protected void startScanAnimation(ViewHolder2 holder) {
        holder.logoContainer.setVisibility(View.VISIBLE);
        holder.scanLine.setVisibility(View.VISIBLE);
        holder.scanLogoView.setVisibility(View.VISIBLE);
        holder.scannedLogo.setImageResource(R.drawable.camera_icon_scanned_logo);
        scanLogoView = holder.scanLogoView;
        scannedLogo = holder.scannedLogo;
        scanLine = holder.scanLine;

        // 将扫描线移动到下面
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0,
                imageWidth);
        // A repeat count of 1 with REVERSE plays the sweep down and then back up, two seconds in
        // all. The listener goes only on this line animation, whose timing the panel animation
        // shares.
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(1);
        anim.setDuration(1 * 1000);
        holder.scanLine.startAnimation(anim);
        anim.setAnimationListener(animationListener);

        ScanAnimation anim2 = new ScanAnimation(
                holder.scanLogoView);
        anim2.setRepeatMode(Animation.REVERSE);
        anim2.setRepeatCount(1);
        anim2.setDuration(1 * 1000);
        // Panel height runs from the cell size minus 19dp to -19dp and back; with 340px at density
        // 3 that is 283px down to -57px.
        anim2.setRange(imageWidth - SystemUtils.dpToPx(context, 19f), SystemUtils.dpToPx(context, -19f));
        holder.scanLogoView.startAnimation(anim2);
    }

    /**
     * Hides the overlay container and the line and restores the scanned-logo icon; the scan logo
     * panel's visibility is left as it is.
     */
    private void resetViewHolder(ViewHolder2 holder) {
        holder.logoContainer.setVisibility(View.GONE);
        holder.scanLine.setVisibility(View.GONE);
        holder.scannedLogo.setImageResource(R.drawable.camera_icon_scanned_logo);
    }

    /**
     * Must run after startScanAnimation, since it uses the views saved there. With a listener set
     * and no result text, the close icon replaces the scanned logo.
     */
    protected void stopScanAnimation() {
        animating = false;

        scanLine.clearAnimation();
        scanLogoView.clearAnimation();

        scanLine.setVisibility(View.GONE);
        scanLogoView.setVisibility(View.GONE);

        if (listener != null) {
            LogUtil.verbose("Test", "mResStr:" + resultText);
            if (resultText == null) {
                scannedLogo.setImageResource(R.drawable.camera_btn_close);
            }
        }
    }

    /**
     * Ends the scan of the tapped photo and redraws the grid.
     */
    protected void refresh() {
        // Stopping first clears the saved views' animations, so the rebinding that follows does
        // not treat them as a live scan.
        stopScanAnimation();
        notifyDataSetChanged();
    }

    public void setAlbums(List<LocalAlbum> albums) {
        this.albums.clear();
        this.albums.addAll(albums);
        // The selection is reset because a position in the old list means nothing in the new one.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    class ViewHolder2 {
        ImageView picture;
        View logoContainer;
        View scanLogoView;
        ImageView scanLogo;
        ImageView scannedLogo;
        View scanLine;

        private ViewHolder2() {}
    }

    public interface ResultCallback {
        public void onResult(boolean success, String resultText);
    }

    /**
     * Its presence gates the close icon in stopScanAnimation.
     */
    ResultCallback listener;

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    // Animates the height of the target view from a start height by a delta
    public class ScanAnimation extends Animation {
        private int startHeight;
        private int heightDelta;
        private View target;

        public ScanAnimation(View view) {
            this.target = view;
        }

        /**
         * Stores the start and the signed change, so endH may be below startH; for example, 283
         * and -57 give a delta of -340.
         */
        public void setRange(int startH, int endH) {
            startHeight = startH;
            heightDelta = endH - startHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            // The exact first and last frames are skipped, so the height is written only for
            // fractions strictly between 0 and 1. At 0.5, with 283 and -340, the height is 283 -
            // 170 = 113px.
            if (interpolatedTime == 1.0 || interpolatedTime == 0.0) {
                return;
            }
            int newHeight = (int) (startHeight + heightDelta
                    * interpolatedTime);

            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
