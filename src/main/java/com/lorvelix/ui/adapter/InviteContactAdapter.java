/*
 * Backs a ListView of phone contacts grouped under letter headers, with each header row followed
 * by its contacts. buildSections sorts the contacts and splits them into BuddyLabel groups.
 * getCount, getItemViewType, getSectionIndex and getItem map flat positions onto those groups by
 * counting one header plus count rows per group, so the groups are rebuilt in
 * notifyDataSetChanged. Each row's button either toggles a block state in mode 1 or sends an SMS
 * invite.
 */
package com.lorvelix.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvelix.entity.BuddyLabel;
import com.lorvelix.entity.ContactPerson;
import com.lorvelix.group.RegEngine;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.PinyinHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteContactAdapter extends BaseAdapter {
    private static final String TAG = InviteContactAdapter.class.getSimpleName();
    /**
     * Latest invite dialog; both confirm listeners dismiss it after sending.
     */
    Dialog dialog;
    /**
     * Receives a what = 1 message whenever InviteButtonListener toggles a block state.
     */
    Handler handler;
    /**
     * Set by the dialog result callbacks and null until one reports; sendInviteSms passes it to
     * RegEngine.
     */
    String inviteCode;
    private String inviteSmsBody;
    private String inviteText;
    protected List<BuddyLabel> labels;
    protected Context context;
    protected List<ContactPerson> contacts;
    /**
     * Header letter to header row position, filled as a side effect of getItemViewType.
     */
    protected Map<String, Integer> sectionPositions;
    private String shareUrl;
    /**
     * 1 shows a block button per contact; any other value shows an invite button.
     */
    int mode = 0;

    /**
     * Returns the live map, so later getItemViewType calls keep changing what callers hold.
     */
    public Map<String, Integer> getSectionPositions() {
        return this.sectionPositions;
    }

    protected DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.global_avatar_frame_xl)
            .showImageOnFail(R.drawable.global_avatar_frame_xl)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .displayer(new RoundedBitmapDisplayer(6))
            .resetViewBeforeLoading(false)
            .build();

    /**
     * With a non-empty shareUrl, inviteText selects the share dialog and inviteSmsBody becomes the
     * SMS text.
     */
    public void setInviteInfo(String shareUrl, String inviteText, String inviteSmsBody) {
        this.shareUrl = shareUrl;
        this.inviteText = inviteText;
        this.inviteSmsBody = inviteSmsBody;
    }

    public InviteContactAdapter(List<ContactPerson> contacts, Context context, Handler handler, int mode) {
        this.contacts = contacts;
        this.context = context;
        this.handler = handler;
        this.mode = mode;
        this.sectionPositions = new HashMap();
        buildSections();
    }

    /**
     * 将好友分组
     */
    private void buildSections() {
        this.sectionPositions.clear();
        if (this.contacts != null) {
            // Sorting reorders the caller's list in place.
            Collections.sort(this.contacts, new ContactNameComparator(this));

            if (this.labels != null) {
                this.labels.clear();
            } else {
                this.labels = new ArrayList();
            }
            char beforIndex = 'A';
            int tempCount = -1;
            for (int i = 0; i < this.contacts.size(); i++) {
                ContactPerson contact = this.contacts.get(i);
                String name = contact.name;
                // The letter is the first character of the first token, taken from its pinyin for
                // type 2 tokens and its text otherwise, upper-cased. Empty names, names without
                // tokens and non-letters go under '#'.
                char firstLetter;
                if (!TextUtils.isEmpty(name)) {
                    ArrayList<PinyinHelper.PinyinToken> pinyinToken = PinyinHelper.getInstance().getTokens(name);
                    if (pinyinToken.size() > 0) {
                        if (pinyinToken.get(0).type == 2)
                            firstLetter = pinyinToken.get(0).pinyin.toUpperCase().charAt(0);
                        else {
                            firstLetter = pinyinToken.get(0).text.toUpperCase().charAt(0);
                        }
                    } else firstLetter = '#';

                } else firstLetter = '#';

                if (!Character.isLetter(firstLetter)) firstLetter = '#';

                // A contact joins the current label only when its letter matches the previous
                // contact's letter. A letter that returns after a different one starts a new
                // label, so '#', 'A', '#' gives three labels.
                if ((i == 0) || (firstLetter != beforIndex)) {
                    BuddyLabel buddyLabel = new BuddyLabel();
                    buddyLabel.index = firstLetter;
                    buddyLabel.count = 1;
                    buddyLabel.person.add(contact);
                    this.labels.add(buddyLabel);
                    tempCount++;
                } else {
                    this.labels.get(tempCount).person.add(contact);
                    this.labels.get(tempCount).count++;
                    firstLetter = beforIndex;
                }
                beforIndex = firstLetter;
            }

            // Calling getItemViewType for every position records each header's row in
            // sectionPositions.
            for (int i = 0; i < getCount(); i++)
                getItemViewType(i);
        } else if (this.labels != null) {
            this.labels.clear();
        }
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        if (this.labels != null) {
            int arrayPos = 0;
            int i = 0;
            // i is the header row of label arrayPos, and each pass skips that header and its count
            // contacts. With A (2 contacts) and B (1), headers sit at 0 and 3: position 3 returns
            // 0, while 1, 2 and 4 return 1.
            while (i <= position && arrayPos < this.labels.size()) {
                if (i++ == position) {
                    this.sectionPositions.put(String.valueOf(this.labels.get(arrayPos).index), Integer.valueOf(position));
                    return 0;
                }

                i += this.labels.get(arrayPos).count;
                arrayPos++;
            }
        }

        return 1;
    }

    @Override
    public int getCount() {
        // Each label adds one header row to the contact rows.
        int count = this.contacts == null ? 0 : this.contacts.size();
        count += (this.labels == null ? 0 : this.labels.size());
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object item = null;

        switch (getItemViewType(position)) {
            case 0:
                break;
            case 1:
                // Subtracting one header per section up to this one gives the contact index. With
                // A (2) and B (1), position 4 is in section 1, so 4 - 1 - 1 = 2, the third
                // contact.
                int index = getSectionIndex(position);
                item = this.contacts.get(position - index - 1);
                break;
            default:
                item = null;
        }

        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 返回分区下标
     */
    public int getSectionIndex(int position) {
        if ((this.labels == null) || (this.labels.size() == 0)) {
            return -1;
        }
        int result = -1;
        int index = 0;
        int total = 0;
        int listSize = this.labels.size();

        // Each section covers its header plus count rows, and the first section whose running
        // total passes position is chosen. With A (2) and B (1), position 3 sees totals 3 then 5,
        // giving section 1. Positions past the end fall back to the last section.
        while (index < listSize) {
            total += this.labels.get(index).count + 1;
            if (position < total) {
                result = index;
                break;
            }
            index++;
        }

        if (result == -1) result = this.labels.size() - 1;

        return result;
    }

    /**
     * 返回分组是否在列表底部
     */
    private int getSectionTailFlag(ContactPerson person) {
        // Gives 1 when the person is last in the final section, 0 when last in any other section,
        // and -1 otherwise. Matching uses equals through indexOf.
        for (int i = 0; i < this.labels.size(); i++) {
            BuddyLabel buddyLabel = this.labels.get(i);
            int index = buddyLabel.person.indexOf(person);
            if ((index >= 0) && (index == buddyLabel.count - 1)) {
                return i == this.labels.size() - 1 ? 1 : 0;
            }
        }
        return -1;
    }

    /**
     * 位于分组的下标
     */
    private int findFirstSection(ContactPerson person) {
        // Returns the label whose first person equals the contact, or -1 when the contact heads no
        // label.
        for (int i = 0; i < this.labels.size(); i++) {
            int index = this.labels.get(i).person.indexOf(person);
            if (index == 0) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retv = null;

        switch (getItemViewType(position)) {
            case 0:
                retv = getSectionView(position, convertView, parent);
                break;
            case 1:
                retv = getContactView(position, convertView, parent);
                break;
        }

        return retv;
    }

    protected View getContactView(int position, View convertView, ViewGroup parent) {

        // New rows inflate the layout and keep their child views in a ContactViewHolder stored as
        // the view tag.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) this.context.getSystemService("layout_inflater");

            convertView = vi.inflate(R.layout.invite_contact_list_item, null);

            ContactViewHolder viewHolder = new ContactViewHolder();
            viewHolder.nickView = ((TextView) convertView.findViewById(R.id.nick));
            viewHolder.inviteButton = ((TextView) convertView.findViewById(R.id.relation_invite));
            viewHolder.topLine = convertView.findViewById(R.id.top_line);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);

            convertView.setTag(viewHolder);
        }

        ContactViewHolder holder = (ContactViewHolder) convertView.getTag();
        // A recycled row may keep another contact's invited or blocked styling, so the button is
        // reset to enabled, red and white before the state checks.
        holder.inviteButton.setEnabled(true);
        holder.inviteButton.setBackgroundResource(com.lorvelix.qdhuoxing.R.drawable.global_red_btn);
        holder.inviteButton.setTextColor(context.getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        ContactPerson contact = (ContactPerson) getItem(position);

        holder.nickView.setText(contact.name);

        if (this.mode == 1) {
            holder.inviteButton.setText(R.string.invite_contacts_block_btn);
            // The tag gives InviteButtonListener this contact on click.
            holder.inviteButton.setTag(contact);
            if (contact.state == 2) {
                holder.inviteButton.setBackgroundResource(R.drawable.global_btn_red_ed);
                holder.inviteButton.setText(R.string.invite_contacts_blocked_btn);
                holder.inviteButton.setTextColor(context.getResources().getColor(R.color.color_b6b6b6));
            }

        } else {
            holder.inviteButton.setText(R.string.invite);
            holder.inviteButton.setTag(contact);
            // State 1 means already invited: the button shows the invited label and is disabled.
            if (contact.state == 1) {
                holder.inviteButton.setBackgroundResource(R.drawable.global_btn_red_ed);
                holder.inviteButton.setText(R.string.invited);
                holder.inviteButton.setTextColor(context.getResources().getColor(R.color.color_b6b6b6));
                holder.inviteButton.setEnabled(false);
            }

        }
        holder.inviteButton.setOnClickListener(new InviteButtonListener(this));

        // The top line ends up hidden whichever branch runs.
        if (findFirstSection(contact) >= 0) {
            holder.topLine.setVisibility(View.GONE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }

        // The divider shows only for contacts that are not last in their section; the bottom line
        // stays hidden either way.
        if (getSectionTailFlag(contact) == -1) {
            holder.divider.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.GONE);
        }

        if (contact.state == 1) {

        }

        return convertView;
    }

    final void showInviteDialog(ContactPerson contact) {
        // Share mode needs both shareUrl and inviteText and shows inviteText. Otherwise the
        // message names the contact through buddy_invite_dialog_tips1, and different listeners are
        // used.
        if (!TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(inviteText)) {
            //含有分享信息
            String shareText = inviteText;
            dialog = DialogUtils.generateInviteDialog(context, true, shareText,
                    new ConfirmInviteListener(this, contact),
                    new InviteResultCallback(this));
        } else {
            String info = String.format(
                    context.getResources().getString(R.string.buddy_invite_dialog_tips1),
                    contact.name
            );
            dialog = DialogUtils.generateInviteDialog(context, info,
                    new DialogConfirmListener(this, contact),
                    new DialogResultCallback(this));
        }

        // The dialog stays in the field so the confirm listeners can dismiss it.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    protected void sendInviteSms(ContactPerson contact) {
        String info;
        // The default text carries the user's vip_jid when user info has one, and otherwise the
        // jid from CurrentUser.getUser().
        if (CurrentUser.getUserInfo() != null && !TextUtils.isEmpty(CurrentUser.getUserInfo().vip_jid)) {
            info = String.format(context.getResources().getString(R.string.invite_buddy_req_info_1), CurrentUser.getUserInfo().vip_jid);
        } else
            info = String.format(context.getResources().getString(R.string.invite_buddy_req_info_1), CurrentUser.getUser().jid);

        // ACTION_VIEW with the mms-sms type plus the address and sms_body extras opens the SMS
        // composer filled in for this contact.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.putExtra("address", contact.phone);
        // The custom body is used only when shareUrl and inviteSmsBody are both set.
        if (!TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(inviteSmsBody)) {
            intent.putExtra("sms_body", inviteSmsBody);//携带链接自定义短信
        } else {
            intent.putExtra("sms_body", info);//默认短信
        }
        intent.setType("vnd.android-dir/mms-sms");
        context.startActivity(intent);
        // State 1 makes the row render as invited and disabled on its next bind.
        contact.state = 1;
        // RegEngine is told only about contacts with a phone number; inviteCode may still be null
        // here.
        if (!TextUtils.isEmpty(contact.phone)) {
            RegEngine.getInstance().inviteContact(contact, inviteCode, false, shareUrl, null);
        }
    }


    protected View getSectionView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) this.context.getSystemService("layout_inflater");

            convertView = vi.inflate(R.layout.buddy_section, null);
        }

        TextView sectionName = (TextView) convertView.findViewById(R.id.section_name);
        // The header shows the letter of the section that contains this position.
        sectionName.setText(String.valueOf(this.labels.get(getSectionIndex(position)).index));

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilding first keeps getCount and the view types in step with the contacts before the
        // ListView redraws.
        buildSections();
        super.notifyDataSetChanged();
    }

    public void setContacts(List<ContactPerson> list) {
        this.contacts = list;
        notifyDataSetChanged();
    }

    private static class ContactViewHolder {
        public TextView nickView;
        public TextView inviteButton;
        public View topLine;
        public View bottomLine;
        public View divider;
    }

}
