/*
 * Shows one user's profile card as a page inside a scrolling tab holder. onCreateView reads the
 * bundle built by newInstance, takes the user record from CurrentUser for the own profile or from
 * UserInfoCache otherwise, and fillCardInfo writes every field into the inflated layout. For other
 * users, fetchContracts asks the server for shared contacts; showContracts stores them in the
 * contacts list, which CreateCardTask later turns into the member list for a new group. The
 * holder's scroll callbacks resize the background image between bgMin and bgMax. Clicks go through
 * onClick to the edit, alias, report and group-chat actions.
 */
package com.lorvelix.ui.fragment.profile;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.BuddyApi;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.UserRequester;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.protocol.model.QdContact;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.EditInfoListActivity;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.tools.LabelHelper;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.tools.StringCheckUtils;
import com.lorvelix.ui.view.ContractsHorListView;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.QdWrapView;
import com.lorvelix.ui.view.profile.NotifyingScrollView;
import com.lorvelix.utils.DateUtils;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoScrollViewFragment extends ScrollTabHolderFragment implements View.OnClickListener {

    public static final String TAG = InfoScrollViewFragment.class.getSimpleName();

    private NotifyingScrollView scrollView;
    /**
     * Background heights in pixels, taken from the arguments; a value of zero or less makes
     * onBgScoll fall back to 569dp and 444dp.
     */
    private int bgMax;
    private int bgMin;
    private ImageView bgView;
    UserInfo userInfo;
    /**
     * Chooses where userInfo comes from, which controls are shown, and whether empty rows stay
     * visible.
     */
    boolean isMine = false;
    Dialog profileDialog;
    View bottomInfoView;
    LinearLayout scrollChildView;
    Dialog addTagDialog;
    Dialog tagDuplicateDialog;
    Dialog tagMaxDialog;
    Dialog aliasDialog;
    String tagDraft = "";
    /**
     * Names of the labels now on screen, rebuilt by each addLabels call; addTag checks it for
     * duplicates and sends the whole list to the server.
     */
    List<String> tags = new ArrayList<>();
    String aliasDraft = "";
    TextView aliasView;
    Handler uiHandler = new Handler();
    QdWrapView tagView;
    private FrameLayout.LayoutParams bgLayoutParams;
    Dialog reportDialog;
    private ContractsHorListView contractList;
    /**
     * Kept so that onDestroy can cancel a group creation that is still running.
     */
    private CreateCardTask createCardTask;
    private String jid;
    int position;

    /**
     * Shared contacts from the last non-empty showContracts call; CreateCardTask reads it on its
     * background thread.
     */
    private List<QdContact> contacts = new ArrayList<>();
    TextView contractView;
    int contractCount = 0;
    private String displayName;
    private View rootView;

    Dialog groupChatDialog;


    /**
     * The keys written here must match the ones onCreateView reads; the isMime flag is stored
     * under "is_mine".
     */
    public static InfoScrollViewFragment newInstance(int position, String jid, boolean isMime, int maxBg, int minBg) {
        InfoScrollViewFragment f = new InfoScrollViewFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putBoolean("is_mine", isMime);
        b.putString("jid", jid);
        b.putInt("bg_max", maxBg);
        b.putInt("bg_min", minBg);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile_info_scroll_view, container, false);
        scrollView = (NotifyingScrollView) v.findViewById(R.id.scrollview);
        scrollChildView = (LinearLayout) v.findViewById(R.id.scroll_child_view);
        bgView = (ImageView) v.findViewById(R.id.bg);
        bgLayoutParams = (FrameLayout.LayoutParams) bgView.getLayoutParams();

        // Posted to the main thread with a 1500 ms delay after the view is created.
        MainThreadPoster.postDelayed(new ScrollLayoutAdjustTask(this), 1500L);

        scrollView.setOnScrollChangedListener(new ScrollChangedListener(this));
        Bundle args = getArguments();
        // Without arguments the fields keep their defaults: isMine is false and jid is null.
        if (args != null) {
            position = args.getInt("position");
            isMine = args.getBoolean("is_mine");
            jid = args.getString("jid");
            bgMax = args.getInt("bg_max");
            bgMin = args.getInt("bg_min");
        }
        if (isMine) {
            userInfo = CurrentUser.getUserInfo();
        } else {
            userInfo = UserInfoCache.getInstance().getUserInfo(jid, true);
        }
        // fillCardInfo finds all its views through rootView, so it must be assigned before that
        // call.
        rootView = v;
        bottomInfoView = rootView.findViewById(R.id.bottom_info);
        fillCardInfo();
        return v;
    }

    /**
     * Re-reads the record by jid from the cache and redraws the card, even when this is the own
     * profile.
     */
    public void reloadUserInfo() {
        userInfo = UserInfoCache.getInstance().getUserInfo(jid, true);
        fillCardInfo();
    }

    /**
     * Does nothing while userInfo is null. It can run again on resume or reload because the tag
     * view is emptied before the labels are added back.
     */
    private void fillCardInfo() {
        if (userInfo != null) {
            // Prefers the alias and falls back to the nickname; this name goes into the
            // shared-contacts tip, the alias dialog and the new group's member list.
            displayName = StringCheckUtils.isNullOrEmptyText(userInfo.alias) ? userInfo.nickname : userInfo.alias;
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            if (isMine) {
                rootView.findViewById(R.id.profile_edit_info_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.profile_edit_info_layout).setOnClickListener(this);
            } else {
                if (userInfo.is_buddy == 1) {// 1 为好友
                    rootView.findViewById(R.id.alias_layout).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.edit_alias_iv).setOnClickListener(this);
                } else {
                    // For a user who is not a buddy, the report icon appears only when their
                    // school_id equals the current user's, and the nickname row is hidden.
                    rootView.findViewById(R.id.profile_report_iv).setVisibility(
                            userInfo.school_id.equals(CurrentUser.getUserInfo().school_id) ?
                                    View.VISIBLE :
                                    View.GONE);
                    rootView.findViewById(R.id.profile_report_iv).setOnClickListener(this);
                    rootView.findViewById(R.id.nick_layout).setVisibility(View.GONE);
                }
                // Shared contacts are requested for every other user, buddy or not, and never for
                // the own profile.
                fetchContracts();
            }
            tagView = (QdWrapView) rootView.findViewById(R.id.tag_view);
            tagView.removeAllViews();
            tagView.setPaddingHor(7);
            // tags is replaced by the names addLabels returns, so duplicate checks in addTag match
            // what is displayed.
            tags = addLabels(userInfo.lables, layoutInflater, tagView);

            TextView txtJid = (TextView) rootView.findViewById(R.id.card_info_jid);
            // A non-empty vip_jid is shown in place of the plain jid.
            if (!TextUtils.isEmpty(userInfo.vip_jid)) {
                txtJid.setText(userInfo.vip_jid);
            } else {
                txtJid.setText(userInfo.jid);
            }
            TextView txtNick = (TextView) rootView.findViewById(R.id.card_info_nick);
            if (!TextUtils.isEmpty(userInfo.nickname)) {
                txtNick.setText(userInfo.nickname);
            } else {
                txtNick.setText("");
            }
            aliasView = (TextView) rootView.findViewById(R.id.card_info_alias);
            if (!TextUtils.isEmpty(userInfo.alias)) {
                aliasView.setText(userInfo.alias);
            } else {
                aliasView.setText("无");
            }
            TextView txtSex = (TextView) rootView.findViewById(R.id.card_info_sex);
            txtSex.setText(UserInfo.isGirl(userInfo.gender) ? "女" : "男");
            TextView txtAstro = (TextView) rootView.findViewById(R.id.card_info_astro);
            txtAstro.setText(DateUtils.getConstellation(userInfo.birthday));
            TextView txtAge = (TextView) rootView.findViewById(R.id.card_info_age);
            txtAge.setText(String.valueOf(DateUtils.getAge(userInfo.birthday).intValue()) + "岁");
            TextView txtSchool = (TextView) rootView.findViewById(R.id.card_info_school);
            // For an empty field, the hint is shown and the whole row stays only on the own
            // profile, where the owner can fill it in. Other users' empty rows are hidden. The
            // same rule repeats for relationship, location, vocation, company and hometown.
            if (!StringCheckUtils.isNullOrEmptyText(userInfo.school)) {
                txtSchool.setText(userInfo.school);
            } else {
                txtSchool.setHint(R.string.info_blank);
                rootView.findViewById(R.id.school_layout).setVisibility(isMine ? View.VISIBLE : View.GONE);
            }

            TextView txtRelaShip = (TextView) rootView.findViewById(R.id.card_info_rela_ship);
            if (!TextUtils.isEmpty(userInfo.relationship)) {
                txtRelaShip.setText(userInfo.relationship);
            } else {
                txtRelaShip.setHint(R.string.info_blank);
                rootView.findViewById(R.id.rela_ship_layout).setVisibility(isMine ? View.VISIBLE : View.GONE);
            }

            TextView txtLoc = (TextView) rootView.findViewById(R.id.card_info_loc);
            if (!TextUtils.isEmpty(userInfo.living_at)) {
                txtLoc.setText(userInfo.living_at);
            } else {
                txtLoc.setHint(R.string.info_blank);
                rootView.findViewById(R.id.loc_layout).setVisibility(isMine ? View.VISIBLE : View.GONE);
            }

            TextView txtVacation = (TextView) rootView.findViewById(R.id.card_info_vocation);

            if (TextUtils.isEmpty(userInfo.vocation)) {
                txtVacation.setHint(R.string.info_blank);
                rootView.findViewById(R.id.vocation_layout).setVisibility(isMine ? View.VISIBLE : View.GONE);
            } else {
                txtVacation.setText(userInfo.vocation);
            }

            TextView txtCompany = (TextView) rootView.findViewById(R.id.card_info_company);
            txtCompany.setText(userInfo.company);
            if (TextUtils.isEmpty(userInfo.company)) {
                txtCompany.setHint(R.string.info_blank);
                rootView.findViewById(R.id.company_layout).setVisibility(isMine ? View.VISIBLE : View.GONE);
            } else {
                txtCompany.setText(userInfo.company);
            }

            TextView txtHometown = (TextView) rootView.findViewById(R.id.card_info_hometown);
            // hometown is a JSON object with "name" and an optional "sub" string that holds
            // another JSON object. For example {"name":"A","sub":"{\"name\":\"B\"}"} displays "A
            // B", and without sub it displays "A " with a trailing space. A parse error is treated
            // like an empty value.
            try {
                if (!TextUtils.isEmpty(userInfo.hometown)) {
                    JSONObject j = new JSONObject(userInfo.hometown);
                    String p1 = j.optString("name");

                    String sub = j.optString("sub");
                    String p2 = "";
                    if (!TextUtils.isEmpty(sub)) {
                        JSONObject j2 = new JSONObject(sub);
                        if (j2 != null) {
                            p2 = j2.optString("name");
                        }
                    }
                    txtHometown.setText(p1 + " " + p2);
                } else {
                    txtHometown.setHint(R.string.info_blank);
                    rootView.findViewById(R.id.hometown_layout).setVisibility(isMine ? View.VISIBLE : View.GONE);
                }
            } catch (JSONException e) {
                txtHometown.setHint(R.string.info_blank);
                rootView.findViewById(R.id.hometown_layout).setVisibility(isMine ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * A null or empty result changes nothing, so earlier contacts and the hidden group-chat row
     * stay as they were. Otherwise the contacts are replaced, the row is shown and its click is
     * wired, and the tip is formatted with displayName and the count.
     */
    void showContracts(List<QdContact> contracts) {
        if (contracts != null && contracts.size() > 0) {
            contacts.clear();
            contacts.addAll(contracts);
            rootView.findViewById(R.id.profile_group_chat_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.profile_group_chat).setOnClickListener(this);
            contractList = (ContractsHorListView) rootView.findViewById(R.id.profile_contract_list);
            contractView = (TextView) rootView.findViewById(R.id.profile_contract);
            String strContractTip = getResources().getString(R.string.profile_info_contracts_tip);
            contractCount = contracts.size();
            contractView.setText(String.format(strContractTip, displayName, contractCount));
            contractList.upDateUi(contracts);
        }
    }

    /**
     * 向服务器请求共同联系人信息
     */
    private void fetchContracts() {
        // The request carries only this profile's jid; ContractsResultCallback receives the
        // answer.
        ArrayList<String> jids = new ArrayList<String>();
        jids.add(userInfo.jid);
        UserRequester.getInstance().getUserRelatedness("", 1, jids, new ContractsResultCallback(this));
    }

    @Override
    public void adjustScroll(int scrollHeight, int minHeight) {
        if (scrollView != null) {
            scrollView.scrollTo(0, minHeight - scrollHeight);
        }
    }

    @Override
    public void onBgScoll(boolean isMin, int minHeight, int diff) {
        if (bgLayoutParams != null) {
            int bgMin = this.bgMin > 0 ? this.bgMin : SystemUtils.dpToPx(getContext(), 444.0F);
            int bgMax = this.bgMax > 0 ? this.bgMax : SystemUtils.dpToPx(getContext(), 569.0F);
            int min = isMin ? bgMin - minHeight : bgMin;
            int max = isMin ? bgMax - minHeight : bgMax;
            bgLayoutParams.height = Math.min(max, min + diff);
            bgView.setLayoutParams(bgLayoutParams);
            super.onBgScoll(isMin, minHeight, diff);
        }
    }

    @Override
    public void onNavBar(boolean isVisiable, int height) {
        if (bgLayoutParams != null) {
            if (isVisiable) {
                bgLayoutParams.height = bgLayoutParams.height - height;
            } else {
                bgLayoutParams.height = bgLayoutParams.height + height;
            }
            bgView.requestLayout();
            super.onNavBar(isVisiable, height);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_group_chat:
                createCard();
                break;
            case R.id.profile_edit_info_layout:
                startActivity(new Intent(getActivity(), EditInfoListActivity.class));
                break;
            case R.id.edit_alias_iv:
                showAliasDialog(displayName);
                break;
            case R.id.profile_report_iv:
                showReportDialog();
                break;
        }
    }

    private void showReportDialog() {
        // The report list dialog is built on first use and reused afterwards.
        if(reportDialog ==null){
            List<String> arrs = Arrays.asList(getResources().getStringArray(R.array.profile_report_arr));
            reportDialog = DialogUtils.generateListDialog(getActivity(),arrs,new ReportItemClickListener(this));
        }
        reportDialog.show();
    }

    /**
     * Sends the shown user's school id and name through BuddyApi with request codes 8 and 6;
     * SchoolUpdateCallback handles the reply. A JSON error only prints the stack trace and sends
     * nothing.
     */
    final void updateSchool() {
        JSONObject message = new JSONObject();
        try {
            message.put("schoolid", userInfo.school_id);
            message.put("schoolname", userInfo.school);
            BuddyApi.getInstance().sendRequest(userInfo.jid, 8, 6, message, new SchoolUpdateCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The cast requires the hosting activity to be a ProfileActivity. A progress message is shown
     * before the task builds the member list.
     */
    private void createCard() {
        ((ProfileActivity) getActivity()).showProgressById(R.string.profile_create_card_ing);
        createCardTask = new CreateCardTask();
        createCardTask.execute(contacts);
    }

    /**
     * The execute parameters go unused; the task reads the contacts, displayName and userInfo
     * fields directly.
     */
    class CreateCardTask extends AsyncTask<Object, Integer, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            List<UserInfo> infos = new ArrayList<UserInfo>();
            // Runs contacts.size() + 1 times so that the profile user fills the final slot. With 3
            // contacts it yields 4 entries, and index 3 holds the profile user.
            for (int i = 0; i < contacts.size() + 1; i++) {
                UserInfo tmp = new UserInfo();
                if (i == contacts.size()) {
                    // 最后加入资料页的用户
                    tmp.nickname = displayName;
                    tmp.jid = userInfo.jid;
                } else {
                    QdContact contact = contacts.get(i);
                    tmp.nickname = contact.nickname;
                    tmp.jid = contact.jid;
                }
                infos.add(tmp);
            }
            return infos;
        }

        @Override
        protected void onPostExecute(Object o) {
            List<UserInfo> infos = (List<UserInfo>) o;
            GroupMessageEngine.getInstance().createGroup(infos, new CreateCardCallback(InfoScrollViewFragment.this));
            super.onPostExecute(o);
        }
    }

    /**
     * lableData is a JSON array of objects with a "name" key. Each entry becomes a chip whose
     * background LabelHelper picks from the name. Each chip's view tag is its array index, and its
     * long-press listener carries a formatted delete prompt.
     */
    public List<String> addLabels(String lableData, LayoutInflater layoutInflater, QdWrapView wrapView) {
        List<String> tags = new ArrayList<>();
        wrapView.removeAllViews();
        if (!TextUtils.isEmpty(lableData)) {
            try {
                JSONArray array = new JSONArray(lableData);
                // An empty array hides the tag view, but the own-profile branch below shows it
                // again for the add chip.
                if (array.length() == 0) {
                    tagView.setVisibility(View.GONE);
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    View label = layoutInflater.inflate(R.layout.label_item_big, null);
                    View layout = label.findViewById(R.id.label_item_layout1);
                    TextView txt = (TextView) label.findViewById(R.id.label1);
                    txt.setText(object.optString("name"));
                    layout.setBackgroundResource(LabelHelper.getLabelBackground(object.optString("name")));
                    wrapView.addView(label);
                    tags.add(object.optString("name"));
                    label.setTag(i);
                    // getString needs the fragment to be attached, so a literal format string is
                    // used while it is not added.
                    String strDeleteFmt = isAdded() ? getString(R.string.send_ugc_detele_tag) : "确定删除\"%s\"吗";
                    final String strDelete = String.format(strDeleteFmt, txt.getText());
                    label.setOnLongClickListener(new TagLongPressListener(this, strDelete));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The own profile gets a trailing "add" chip. It is not part of the returned list, so it
        // never counts as a tag.
        if (isMine) {
            tagView.setVisibility(View.VISIBLE);
            View label = layoutInflater.inflate(R.layout.label_item_big, null);
            View layout = label.findViewById(R.id.label_item_layout1);
            TextView txt = (TextView) label.findViewById(R.id.label1);
            ImageView add = (ImageView) label.findViewById(R.id.add_new_tag_black);
            add.setVisibility(View.VISIBLE);
            txt.setText(R.string.send_ugc_add_new_tag);
            layout.setBackgroundResource(R.drawable.global_label_bg_add);
            tagView.addView(label);
            layout.setOnClickListener(new AddTagClickListener(this));
        }
        return tags;
    }

    /**
     * Matching is exact and case-sensitive (compareTo equal to 0). A duplicate shows a dialog,
     * built once, and returns without sending anything. Otherwise the name is appended locally
     * before the full list goes to the server.
     */
    final void addTag(String label) {
        for (int i = 0; i < tags.size(); i++) {
            if (label.compareTo(tags.get(i)) == 0) {
                if (tagDuplicateDialog == null)
                    tagDuplicateDialog = DialogUtils.generateDialog(getActivity(), R.string.send_ugc_tag_duplicate, new TagDuplicateDismissListener(this));
                tagDuplicateDialog.show();
                return;
            }
        }
        tags.add(label);
        UserRequester.getInstance().updateLabels(tags, new TagsUpdateCallback(this));
    }

    public void showAliasDialog(String name) {
        // A new dialog is built on every call, prefilled with the current alias and limited to 16
        // characters of input.
        aliasDialog = DialogUtils.generateDialogAvater(getActivity(), R.string.alter_profile_remark, userInfo.alias, name, userInfo.avatar, new SaveRemarkClickListener(this), new DismissDialogClickListener(this), new RemarkTextWatcher(this), new InputFilter.LengthFilter(16));
        aliasDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isMine && userInfo != null) {
            userInfo = UserInfoCache.getInstance().getUserInfo(userInfo.jid, true);
            fillCardInfo();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels with interruption and drops the reference, so no group is created after the
        // fragment is gone.
        if (createCardTask != null) {
            createCardTask.cancel(true);
            createCardTask = null;
        }
        super.onDestroy();
    }
}
