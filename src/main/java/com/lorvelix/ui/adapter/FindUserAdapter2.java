/*
 * Binds FindUser entries to rows whose button either adds a registered user (one with a jid) as a
 * friend or invites an unregistered one by phone. getView fills a ViewHolder2 and tags the row and
 * its handle view with the holder, user and row, so the shared FindUserClickListener can send taps
 * back to openProfile or onHandleClick. Starting a request puts the user in loadingUsers and swaps
 * the row's button for a looping loading animation. The result callbacks receive that same holder,
 * row and user, so playSuccessAnimation and slideOutRow can later run on the row that made the
 * request.
 */
package com.lorvelix.ui.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.group.RegEngine;
import com.lorvelix.group.UserRequester;
import com.lorvelix.entity.ContactPerson;
import com.lorvelix.entity.FindUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.PrefsUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class FindUserAdapter2 extends BaseAdapter {
    Context context;
    ArrayList<FindUser> users = new ArrayList<>();
    private int layoutId;
    Dialog progressDialog;
    Dialog inviteDialog;
    /**
     * Users with a request in flight. getView checks this list, so a recycled row for such a user
     * keeps the loading view instead of the button. Membership is tested with FindUser.equals.
     */
    List<FindUser> loadingUsers = new ArrayList<>();
    String source;
    private int rowIndex = 0;
    /**
     * Set by setData. A value of 0 makes inviteByPhone ask RegEngine to send the SMS; any other
     * value, including the initial -1, opens the messaging app instead.
     */
    private int type = -1;
    /**
     * 每个item的点击事件
     */
    View.OnClickListener itemClickListener = new FindUserClickListener(this);
    /**
     * 每个item的长按点击事件
     */
    View.OnLongClickListener itemLongClickListener = new BlockUserLongClickListener(this);
    private Resources resources;

    /**
     * Keeps the caller's list itself, not a copy, so setData later clears and refills that list.
     * The context must be an Activity, because getView and openProfile cast it.
     */
    public FindUserAdapter2(Context context, ArrayList<FindUser> users, int layoutId) {
        super();
        this.users = users;
        this.context = context;
        this.layoutId = layoutId;
        this.resources = context.getResources();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Replaces the contents in place and stores type for inviteByPhone. Because users is the
     * constructor's list, user must be a different list: passing that same list would empty it
     * before addAll copies from it.
     */
    public void setData(int type, ArrayList<FindUser> user) {
        this.users.clear();
        this.users.addAll(user);
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutId, null);
        }
        ViewHolder2 info = null;
        if (convertView.getTag() != null) {
            info = (ViewHolder2) convertView.getTag(R.id.tag_0);
        } else {
            info = new ViewHolder2();
            info.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            info.nickText = (TextView) convertView.findViewById(R.id.nick);
            info.contractNickText = (TextView) convertView.findViewById(R.id.contract_nick);
            info.handleText = (TextView) convertView.findViewById(R.id.handle_tv);
            info.addIcon = (ImageView) convertView.findViewById(R.id.add_iv);
            info.phoneText = (TextView) convertView.findViewById(R.id.contract_phone_number);
            info.handleView = convertView.findViewById(R.id.handle_view);
            info.loadView = convertView.findViewById(R.id.load_view);
            info.loadIcon = (ImageView) convertView.findViewById(R.id.load_iv);
            info.divider = convertView.findViewById(R.id.divider_line);
            info.avatarFrame = convertView.findViewById(R.id.avatar_frame);
            info.successIcon = (ImageView) convertView.findViewById(R.id.budddy_load_suc_iv);
            convertView.setTag(R.id.tag_0, info);
        }
        // Every toggled view is reset to its default first, because a recycled row may still show
        // the state of the user it held before: a hidden avatar, the loading view or the success
        // mark.
        info.phoneText.setVisibility(View.GONE);
        info.addIcon.setVisibility(View.VISIBLE);
        info.handleText.setVisibility(View.VISIBLE);
        info.divider.setVisibility(View.VISIBLE);
        info.loadView.setVisibility(View.GONE);
        info.handleView.setVisibility(View.VISIBLE);
        info.successIcon.setVisibility(View.GONE);
        // The first row gets no divider.
        if (position == 0) {
            info.divider.setVisibility(View.GONE);
        }
        FindUser user = users.get(position);
        // A row for a user whose request is still running shows the loading view in place of the
        // button.
        if (loadingUsers.contains(user)) {
            info.loadView.setVisibility(View.VISIBLE);
            info.handleView.setVisibility(View.GONE);
        }
        String jid = user.getJid();
        info.nickText.setText(user.getContact_name());
        // Each bind sets the avatar frame's left margin to 13dp, converted to pixels for this
        // screen.
        RelativeLayout.LayoutParams avatarFrameLayoutParam = (RelativeLayout.LayoutParams) info.avatarFrame.getLayoutParams();
        avatarFrameLayoutParam.leftMargin = SystemUtils.dpToPx(context, 13.0F);
        // An empty jid means the person is not registered. The avatar is hidden but keeps its
        // space (INVISIBLE), the second line shows how many registered friends they have, and the
        // button reads as an invite without the add icon.
        if (TextUtils.isEmpty(jid)) {
            info.avatarFrame.setVisibility(View.INVISIBLE);
            String tips = resources.getString(R.string.buddy_contract_unregister_tip);
            info.contractNickText.setText(String.format(tips, user.getRegisted_friends()));
            info.addIcon.setVisibility(View.GONE);
            info.handleText.setText(R.string.invite);
        } else {
            ImageLoaderUtil.loadAvatar(info.avatar, null, user.getAvatar());
            info.avatarFrame.setVisibility(View.VISIBLE);
            info.handleText.setText(R.string.add_near_buddy_title);
            // With mutual friends, the main line switches from the contact name to the nickname
            // and the second line shows the mutual-friend count. Otherwise the contact name stays
            // on the main line and the nickname fills the second line.
            if (user.getCommon_friends() > 0) {
                info.nickText.setText(user.getNickname());
                String tips = resources.getString(R.string.buddy_fof_nick_tip);
                info.contractNickText.setText(String.format(tips, user.getCommon_friends()));
            } else {
                String tips = resources.getString(R.string.buddy_contract_nick_tip);
                info.contractNickText.setText(String.format(tips, user.getNickname()));
            }
        }
        // The handle view carries the holder, user and row, so the shared click listener can
        // rebuild the context of a tap. The row itself only needs the user, for opening a profile.
        info.handleView.setTag(R.id.tag_0, info);
        info.handleView.setTag(R.id.tag_1, user);
        info.handleView.setTag(R.id.tag_2, convertView);
        info.handleView.setOnClickListener(itemClickListener);
        convertView.setTag(R.id.tag_1, user);
        convertView.setOnClickListener(itemClickListener);
        convertView.setOnLongClickListener(itemLongClickListener);
        return convertView;
    }

    /**
     * Only registered users (non-empty jid) have a profile to open; a tap on an unregistered user
     * does nothing. The extras carry the jid, nickname and avatar, and the context is cast to
     * Activity for the slide transition.
     */
    protected void openProfile(FindUser user) {
        String jid = user.getJid();
        if (!TextUtils.isEmpty(jid)) {
            Intent t = new Intent(context, ProfileActivity.class);
            t.putExtra("jid", jid);
            t.putExtra("nick", user.getNickname());
            t.putExtra("profile.avatar", user.getAvatar());
            context.startActivity(t);
            ((Activity) context).overridePendingTransition(R.anim.start_right_entry,
                    R.anim.start_left_out);
        }
    }

    /**
     * Registered users get an add request. Unregistered users are invited, with a confirmation
     * dialog only while the stored first_invite flag reads false. The flag is set to true before
     * the dialog appears, so even a dismissed dialog is never shown again and later invites go
     * straight to inviteByPhone.
     */
    protected void onHandleClick(FindUser user, ViewHolder2 holder, View itemView) {
        if (TextUtils.isEmpty(user.getJid())) {
            boolean isFirstInvite = PrefsUtils.getBoolean(context, "qdconfig", "first_invite");
            if (!isFirstInvite) {
                PrefsUtils.putBoolean(context, "qdconfig", "first_invite", true);
                showInviteDialog(user, holder, itemView);
            } else {
                inviteByPhone(user, holder, itemView);
            }
        } else {
            addRegisteredFriend(user, holder, itemView);
        }
    }


    /**
     * The user joins loadingUsers before the request goes out, so a list redraw while it is
     * pending still shows the spinner on this user's row.
     */
    private void addRegisteredFriend(FindUser user, ViewHolder2 holder, View itemView) {
        loadingUsers.add(user);
        showLoading(holder);

        UserRequester.getInstance().addBuddy(user.getJid(), user.getNickname(),
                user.getAvatar(), null, 0,
                new HideUserCallback(this, holder, itemView, user));
    }


    /**
     * Builds a ContactPerson from the user's contact name, phone and registered-friend count. With
     * type 0, RegEngine is asked to send the SMS. With any other type, the device's compose screen
     * opens first, prefilled with the number and an invite text, and needSendSms is passed as
     * false.
     */
    final void inviteByPhone(FindUser user, ViewHolder2 holder, View itemView) {
        final boolean needSendSms;
        loadingUsers.add(user);
        showLoading(holder);
        ContactPerson person = new ContactPerson();
        person.reg_friends = user.getRegisted_friends();
        person.name = user.getContact_name();
        person.phone = user.getCellphone();
        // show sms send ui
        if (this.type != 0) {
            needSendSms = false;
            // The invite text template is filled with the contact's registered-friend count.
            String body = String.format(context.getResources().getString(R.string.invite_buddy_req_info), user.getRegisted_friends());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("address", person.phone);
            intent.putExtra("sms_body", body);
            // The address and sms_body extras, together with this MIME type, open the messaging
            // app's compose screen.
            intent.setType("vnd.android-dir/mms-sms");
            context.startActivity(intent);
        } else {
            needSendSms = true;
        }
        showLoading(holder);
        RegEngine.getInstance().inviteContact(person, source, needSendSms, null,
                new RemoveUserCallback(this, holder, itemView, user));
    }

    /**
     * Builds the first-invite confirmation with the contact's name in its text. The confirm
     * listener receives the user, holder and row. The dialog is kept in inviteDialog.
     */
    private void showInviteDialog(FindUser user, ViewHolder2 holder, View itemView) {
        String inviteTemp = context.getResources().getString(R.string.buddy_invite_dialog_tips1);
        inviteDialog = DialogUtils.generateInviteDialog(context,
                String.format(inviteTemp, user.getContact_name())
                , new ConfirmActionClickListener(this, user, holder, itemView),
                new StringValueSetter(this));

        if (!inviteDialog.isShowing()) {
            inviteDialog.show();
        }
    }

    /**
     * Hides the button, shows the loading view and starts its frame animation. setOneShot(false)
     * makes the animation repeat instead of stopping after one pass.
     */
    private void showLoading(ViewHolder2 holder) {
        holder.handleView.setVisibility(View.GONE);
        holder.loadView.setVisibility(View.VISIBLE);
        holder.loadIcon.setImageResource(R.anim.buddy_load_icon_anim);
        AnimationDrawable loadIconDrawable = (AnimationDrawable) holder.loadIcon.getDrawable();
        holder.loadIcon.setImageDrawable(loadIconDrawable);
        loadIconDrawable.setOneShot(false);
        holder.loadIcon.setImageDrawable(loadIconDrawable);
        loadIconDrawable.start();
    }

    /**
     * Shows the success mark while the loading view fades out and slides left by its own width
     * over 500 ms. For example, a loading view at x = 600 that is 80 px wide ends at x = 520. The
     * listener is added right after start and still gets the end event, carrying the row and user
     * to the next step.
     */
    private void playSuccessAnimation(ViewHolder2 holder, View itemView, FindUser user) {
        float loadViewStartX = holder.loadView.getX();
        int loadViewWidth = holder.loadView.getMeasuredWidth();

        holder.successIcon.setVisibility(View.VISIBLE);
        PropertyValuesHolder alphaAnim = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0);
        PropertyValuesHolder translation = PropertyValuesHolder.ofFloat("x", loadViewStartX, loadViewStartX - loadViewWidth);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(holder.loadView,
                alphaAnim, translation).setDuration(500);
        animator.start();
        animator.addListener(new AnimationEndHideListener(this, itemView, holder, user));
    }

    /**
     * Shows the success mark on the row once the add or invite request has succeeded.
     */
    static void applyActionTo(FindUserAdapter2 adapter, ViewHolder2 holder, View itemView, FindUser user) {
        adapter.playSuccessAnimation(holder, itemView, user);
    }

    /**
     * Slides the row out once the success mark has faded; RemoveItemTask then drops the user.
     */
    static void slideOutAndRemove(FindUserAdapter2 adapter, View itemView, ViewHolder2 holder, FindUser user) {
        adapter.slideOutRow(itemView, holder, user);
    }

    /**
     * Slides the whole row out. AnimationEndShowListener receives the user, holder and row for
     * when the slide ends.
     */
    private void slideOutRow(final View itemView, final ViewHolder2 holder, final FindUser user) {
        slideOut(itemView, new AnimationEndShowListener(this, user, holder, itemView));
    }

    /**
     * Moves v from x = 0 to minus its measured width over 800 ms, so a row 1080 px wide ends just
     * past the left edge. With a null listener the animation simply runs.
     */
    private void slideOut(View v, Animator.AnimatorListener listener) {
        int height = v.getMeasuredWidth();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(v, View.X, 0f, -height);
        if (listener != null) {
            translationX.addListener(listener);
        }
        translationX.setDuration(800).start();
    }


    /**
     * Per-row view references, created once for each inflated row and stored under tag_0. The
     * private constructor leaves creation to the outer adapter.
     */
    class ViewHolder2 {
        ImageView avatar;
        TextView nickText, contractNickText, phoneText;
        TextView handleText;
        ImageView addIcon;
        View handleView;
        View loadView;
        ImageView loadIcon;
        ImageView successIcon;
        View divider;
        View avatarFrame;

        private ViewHolder2() {}
    }

    public interface OnResultListener {
        void onResult(String value);
    }
}
