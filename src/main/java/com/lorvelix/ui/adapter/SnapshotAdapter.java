/*
 * Lists outgoing snapshots with their thumbnail and one of three states. A sending row shows a
 * looping progress bar and up to three recipient avatars. A row with send_step 6 shows the success
 * icon and text. Every other row shows the failure icon with reload and delete buttons. Each bind
 * attaches new ResendClickListener and DeleteClickListener objects for that row. The avatarCount
 * field is shared by showAvatars and addAvatarViews during one bind.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.db.model.Snapshot;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.GroupAvaterView;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SnapshotAdapter extends BaseAdapter {

    private Context context;

    /**
     * Package-private so DeleteClickListener can remove items; it holds the list reference the
     * caller passed in.
     */
    List<Snapshot> snapshots;

    public SnapshotAdapter(Context mContext, List<Snapshot> snapshots) {
        this.context = mContext;
        this.snapshots = snapshots;
    }

    @Override
    public int getCount() {
        return snapshots.size();
    }

    @Override
    public Object getItem(int position) {
        return snapshots.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // context must be an Activity; no holder is kept, so child views are looked up on
            // every bind.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.ugc_mail_item, null);
        }
        final Snapshot model = snapshots.get(position);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.job_img);
        View progress_layout = convertView.findViewById(R.id.progress_layout);
        TextView progress = (TextView) convertView.findViewById(R.id.upload_progress);
        LinearLayout buddys_layout = (LinearLayout) convertView.findViewById(R.id.selected_buddys);
        ImageView Image = (ImageView) convertView.findViewById(R.id.status_image);
        TextView status_txt = (TextView) convertView.findViewById(R.id.status_txt);
        ImageView delete = (ImageView) convertView.findViewById(R.id.delete_btn);
        ImageView reload = (ImageView) convertView.findViewById(R.id.reload_btn);
        ImageView send_progress = (ImageView) convertView.findViewById(R.id.mail_ugc_progress);
        View divider = convertView.findViewById(R.id.bottom_line);
        // The last row's divider runs full width; every other row's divider is inset 13dp from the
        // left.
        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) divider.getLayoutParams();
        if (position == getCount() - 1) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(SystemUtils.dpToPx(context, 13), 0, 0, 0);
        }
        imageView.setImageDrawable(null);
        ImageLoader.getInstance().displayImage("file://" + model.local_thumbnail_path, imageView);

        // Layout params can be null before the row has been attached; only then is the fixed 52dp
        // height skipped.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
        if (lp != null) {
            lp.height = SystemUtils.dpToPx(context, 52);
            convertView.setLayoutParams(lp);
        }


        // While sending, only the animated bar and avatars are visible; status, reload and delete
        // are hidden.
        if (model.is_sending) {
            startSendAnimation(send_progress);
            showAvatars(buddys_layout, model);

            progress_layout.setVisibility(View.GONE);
            Image.setVisibility(View.GONE);
            status_txt.setVisibility(View.GONE);
            reload.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            buddys_layout.setVisibility(View.VISIBLE);
        } else {
            // send_step 6 is the only value shown as success; any other value while not sending
            // shows the failure layout.
            if (model.send_step == 6) {
                // A recycled view may still carry the endless animation from a sending row;
                // clearing it also lets startSendAnimation attach a new one later.
                send_progress.clearAnimation();
                send_progress.setVisibility(View.GONE);

                progress_layout.setVisibility(View.GONE);
                Image.setImageResource(R.drawable.message_list_icon_sent);
                status_txt.setText(R.string.ugc_upload_succ);
                Image.setVisibility(View.VISIBLE);
                status_txt.setVisibility(View.VISIBLE);
                reload.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                buddys_layout.setVisibility(View.GONE);
            } else {
                send_progress.clearAnimation();
                send_progress.setVisibility(View.GONE);

                progress_layout.setVisibility(View.GONE);
                Image.setImageResource(R.drawable.global_icon_error_warning);
                status_txt.setText(R.string.ugc_upload_failed);
                Image.setVisibility(View.VISIBLE);
                status_txt.setVisibility(View.VISIBLE);
                reload.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                buddys_layout.setVisibility(View.GONE);
            }
        }
        // Rebuilt on each bind so the buttons act on this row's snapshot and position, not those
        // of the row the view showed before.
        reload.setOnClickListener(new ResendClickListener(this, model));
        delete.setOnClickListener(new DeleteClickListener(this, model, position));
        return convertView;
    }


    /**
     * Only attaches an animation when none is present, so rebinding a row that is already sending
     * does not restart it; it slides 180dp to the right in 1000ms after a 200ms offset, linearly,
     * repeating from the start forever.
     */
    private void startSendAnimation(ImageView send_progress) {
        if (send_progress.getAnimation() == null) {
            send_progress.setVisibility(View.VISIBLE);
            int translationX = SystemUtils.dpToPx(context, 180);
            TranslateAnimation transAnimation_progress = new TranslateAnimation(0, translationX, 0, 0);
            transAnimation_progress.setRepeatCount(Animation.INFINITE);
            transAnimation_progress.setRepeatMode(Animation.RESTART);
            transAnimation_progress.setDuration(1000);
            transAnimation_progress.setStartOffset(200);
            transAnimation_progress.setInterpolator(new LinearInterpolator());
            send_progress.setAnimation(transAnimation_progress);
        }
    }

    private void showAvatars(LinearLayout buddys_layout, Snapshot model) {
        buddys_layout.removeAllViews();
        avatarCount = 0;
        JSONArray jids = null, gids = null;
        // Both arrays are parsed in one try, so if jids fails gids stays null too, while a failure
        // on gids still leaves jids shown.
        try {
            jids = new JSONArray(model.jids);
            gids = new JSONArray(model.gids);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Users are added before groups and share the cap of three, e.g. 2 jids and 4 gids give 2
        // user avatars and 1 group avatar.
        if (jids != null) {
            addAvatarViews(jids, buddys_layout, 0);
        }
        if (gids != null) {
            addAvatarViews(gids, buddys_layout, 1);
        }
    }

    /**
     * Count of avatars added during the current showAvatars call; reset there before each fill.
     */
    private int avatarCount;

    /**
     * type 0 treats entries as user ids looked up in UserInfoCache, with a null avatar when no
     * info exists; any other type treats them as group ids.
     */
    private void addAvatarViews(JSONArray array, LinearLayout layout, int type) {
        for (int i = 0; i < array.length(); i++) {
            if (avatarCount >= 3) {
                return;
            }
            View view = ((Activity) context).getLayoutInflater().inflate(R.layout.mail_send_ugc_avatar, null);
            ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
            FrameLayout avatar_frame = (FrameLayout) view.findViewById(R.id.avatar_frame);
            GroupAvaterView group_avatar = (GroupAvaterView) view.findViewById(R.id.group_avater);

            String id = array.optString(i);
            if (type == 0) {
                UserInfo info = UserInfoCache.getInstance().getUserInfo(id, true);
                BitmapUtils.displayAvatar(avatar, null, info != null ? info.avatar : null);
            } else {
                avatar_frame.setVisibility(View.GONE);
                // The group id must parse as a long, otherwise Long.parseLong throws
                // NumberFormatException; the user avatar frame is hidden for groups.
                group_avatar.displayAvatar(Long.parseLong(id), 0);
            }
            avatarCount++;
            // Every avatar gets 5dp of horizontal padding on each side.
            view.setPadding(SystemUtils.dpToPx(context, 5), 0, SystemUtils.dpToPx(context, 5), 0);
            layout.addView(view);
        }
    }

}
