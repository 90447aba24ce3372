/*
 * Shows the device's phone contacts in a list, either to invite them (mode 0) or to mark them
 * blocked and save that choice (mode 1), with the mode and invite texts read from the launching
 * intent. onCreate builds the header, adapter and side bar, shows any contact list cached on disk
 * for the current user and mode, then starts ContactLoadTask. That task reads the contacts
 * provider off the main thread, rewrites the cache and refills the list when it completes. In
 * invite mode the loaded numbers are then sent to UserRequester; in block mode the save button
 * uploads the list through RegEngine.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.db.model.BlockContacts;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.group.RegEngine;
import com.lorvelix.group.UserRequester;
import com.lorvelix.entity.ContactPerson;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.InviteContactAdapter;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.SideBar;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.HtmlImageParser;
import com.lorvelix.utils.LogUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 邀请通讯录好友
 */
public class InviteContactActivity extends QDActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener {

    ListView listView;
    EditText searchEdit;
    TextView searchText;
    View emptyView;
    InviteContactAdapter adapter;

    /**
     * This list is passed to the adapter in onCreate; loadCachedContacts can swap the field for a
     * deserialized list, which is then passed again through setContacts, and onPostExecute clears
     * and refills whichever list the field holds.
     */
    List<ContactPerson> contacts = new ArrayList<>();      //当前通讯录
    List<ContactPerson> allContacts = new ArrayList<>();

    /**
     * Read by the back button to decide whether to ask before leaving; the save button clears it
     * when it starts an upload.
     */
    boolean hasChanges = false;
    Dialog confirmDialog;

    private SideBar sideBar;
    private TextView sideBarTip;

    /**
     * These match the "mode" intent extra, and launch always passes 0 (MODE_INVITE); each mode
     * also picks its own cache file key.
     */
    private static final int MODE_INVITE = 0;
    private static final int MODE_BLOCK = 1;

    private int mode = MODE_INVITE;

    private String serviceId;
    private String inviteDesc;
    private String inviteDialogTitle;
    private String inviteContent;

    private TextView tipsText;

    private TextView tipsH5Text;

    private ContactLoadTask loadTask;

    /**
     * True once a cached list is on screen, so startLoad skips the progress dialog and the fresh
     * load replaces the list without one.
     */
    private boolean contactsLoaded = false;

    /**
     * Runs one Filter job per search-text change; shutdownNow in onDestroy interrupts jobs still
     * pending.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(10);

    Handler uiHandler = new Handler(new InviteContactHandlerCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long t = System.currentTimeMillis();
        mTintManager.setStatusBarTintColor(Color.parseColor("#FFfa4743"));
        setContentView(R.layout.activity_invitecontact);
        if (getIntent() != null) {
            mode = getIntent().getIntExtra("mode", MODE_INVITE);
            serviceId = getIntent().getStringExtra("extra.service.id");
            inviteDesc = getIntent().getStringExtra("extra.invite.desc");
            inviteDialogTitle = getIntent().getStringExtra("extra.invite.dialog.title");
            inviteContent = getIntent().getStringExtra("extra.invite.content");
        }

        initActionBar();
        sideBarTip = (TextView) findViewById(R.id.display_zm_invite);
        sideBarTip.setVisibility(View.INVISIBLE);
        initSideBar();

        listView = (ListView) findViewById(R.id.list_invite_contact);
        emptyView = findViewById(R.id.empty);
        listView.setOnTouchListener(this);
        // Built before the cache is read, so it starts with the empty list and is handed the
        // cached one through setContacts further down.
        adapter = new InviteContactAdapter(contacts, this, uiHandler, mode);
        adapter.setInviteInfo(serviceId, inviteDialogTitle, inviteContent);
        View tipsView = LayoutInflater.from(this).inflate(R.layout.search_layout, null);
        tipsView.findViewById(R.id.search_layout).setVisibility(View.GONE);
        tipsView.findViewById(R.id.divider).setVisibility(View.GONE);
        if (mode == MODE_BLOCK) {
            tipsView.findViewById(R.id.block_tips_contract).setVisibility(View.VISIBLE);
        } else if (mode == MODE_INVITE) {
            tipsView.findViewById(R.id.invte_tips_contract).setVisibility(View.VISIBLE);
            tipsText = (TextView) tipsView.findViewById(R.id.invite_tips_tv);
            tipsH5Text = (TextView) tipsView.findViewById(R.id.invite_tips_tv_h5);
            if (!TextUtils.isEmpty(inviteDesc)) {
                LogUtil.verbose(TAG, "mInviteDesc:" + inviteDesc);
                tipsH5Text.setVisibility(View.VISIBLE);
                HtmlImageParser parser = new HtmlImageParser(tipsH5Text, this);
                Spanned fromHtml = Html.fromHtml(inviteDesc, parser, null);
                tipsH5Text.setText(fromHtml);
            }
            tipsView.findViewById(R.id.invite_tips_tv_1).setOnClickListener(this);
        }
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(tipsView);
        listView.setAdapter(adapter);
        sideBar.setListView(listView, adapter);
        searchText = (TextView) findViewById(R.id.search_txt);
        searchEdit = (EditText) findViewById(R.id.search_edit);

        findViewById(R.id.search_layout).setOnClickListener(new SearchLayoutClickListener(this));

        searchEdit.addTextChangedListener(this);

        // A cache that parses is shown at once; startLoad still runs to refresh the list from the
        // provider.
        if (loadCachedContacts()) {
            adapter.setContacts(contacts);
            contactsLoaded = true;
        }
        startLoad();
        LogUtil.verbose("InviteContactActivity", ">>>>>> time:" + (System.currentTimeMillis() - t));
    }

    /**
     * Writes the list as JSON to app dir + key + "/" + user jid, where the key is chosen by mode
     * so invite and block lists use separate files; the old file is deleted first so the write
     * never meets an earlier one. Called from the background load.
     */
    public void saveContacts(List<ContactPerson> contacts) {
        String key = "mContractI";
        if (mode == InviteContactActivity.MODE_BLOCK) {
            key = "mContractB";
        }

        String json = new Gson().toJson(contacts);
        String dir = FileUtils.getAppDir();
        FileUtils.deleteFile(dir + key + "/" + CurrentUser.getUser().jid);
        FileUtils.writeFile(json.getBytes(), dir + key + "/", CurrentUser.getUser().jid);
    }

    /**
     * 加载上一次保存的通信录
     */
    public boolean loadCachedContacts() {
        String dir = FileUtils.getAppDir();
        String key = "mContractI";
        if (mode == MODE_BLOCK) {
            key = "mContractB";
        }
        // Same path that saveContacts writes; a missing file returns false before anything is
        // read.
        File file = new File(dir + key + "/" + CurrentUser.getUser().jid);
        if (!file.exists()) {
            return false;
        }

        String jsonStr = new String(FileUtils.readFile(file));
        contacts = new Gson().fromJson(jsonStr, new ContactListTypeToken(this).getType());

        // Gson returns null for an empty file, which leaves the field null and makes this return
        // false.
        return contacts != null;
    }

    /**
     * Cancelling the previous task means its onPostExecute is not called, so only the newest load
     * refills the list.
     */
    private void startLoad() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        if (!contactsLoaded) {
            showProgressDialog("加载中");
        }

        loadTask = new ContactLoadTask();
        loadTask.execute();
    }

    private void initSideBar() {
        sideBar = (SideBar) findViewById(R.id.side_bar_invite);
        sideBar.setTextView(sideBarTip);
    }

    private void initActionBar() {
        View view = findViewById(R.id.action_bar_invitecontact);
        view.setBackgroundColor(getResources().getColor(R.color.global_bar_color));
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        TextView tvRight = (TextView) findViewById(R.id.right_tv_btn);
        tvRight.setOnClickListener(this);
        ImageView back = (ImageView) findViewById(R.id.actionbar_back);
        back.setImageResource(R.drawable.global_btn_top_return_selector);
        back.setOnClickListener(this);
        back.setOnTouchListener(this);
        title.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        if (mode == MODE_INVITE) {
            title.setText(R.string.invite_contacts_txt);
        } else if (mode == MODE_BLOCK) {
            title.setText(R.string.invite_contacts_block);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(R.string.save);
            tvRight.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        }
    }

    /**
     * Each call submits a new job; jobs for earlier keystrokes are not cancelled, so several can
     * run at once on the pool.
     */
    public void filterContacts(String filter) {
        executor.submit(new Filter(this, filter));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        filterContacts(s.toString());
    }

    /**
     * Hides the keyboard on any touch of the list or back button; returning false lets the view
     * still handle the touch, so scrolling and the back click keep working.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                // With unsaved changes, a confirm dialog that is created once and then reused
                // decides what happens; otherwise the screen closes directly.
                if (hasChanges) {
                    if (confirmDialog == null) {
                        confirmDialog = DialogUtils.generateDialog(this,
                                R.string.contract_blocked_tips,
                                new InviteContactListener(this),
                                new InviteTipsDialogListener(this));
                    }
                    confirmDialog.show();

                } else {
                    InviteContactActivity.this.finish();
                }
                break;
            case R.id.right_tv_btn:
                // Cleared before the upload starts, so leaving afterwards does not ask again,
                // whatever the upload's result.
                hasChanges = false;
                showProgressDialog(R.string.update_info_waiting);
                uploadContacts(true);
                break;
            case R.id.invite_tips_tv_1:
                Intent intent = new Intent(InviteContactActivity.this,
                                SettingProvisionActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("url", "http://invite.example/getscore.html");
                startActivity(intent);
                overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinds the visible rows each time the screen comes back, for example after the page
        // opened from the header tip.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class ContactLoadTask extends AsyncTask<String, Integer, Object> {
        @Override
        protected Object doInBackground(String... params) {

            return loadContacts(params);
        }

        /**
         * Produces one ContactPerson per non-null phone number, so a contact with two numbers
         * gives two rows with the same name and a contact with no number gives none. In block mode
         * the state is 2 when the trimmed number is in the blocked table and 0 otherwise; invite
         * mode always uses 0. Any exception, including one from a null cursor, makes the method
         * return null.
         */
        protected Object loadContacts(String... argv) {
            Cursor phoneCursor = null;
            List<ContactPerson> data = new ArrayList<ContactPerson>();

            List<BlockContacts> blist = null;
            if (mode == MODE_BLOCK) {
                // Read once per load, so every number is checked against the same snapshot of
                // blocked entries.
                blist = BlockContacts.queryBlockeds();
            }

            ContentResolver cr = InviteContactActivity.this.getContentResolver();

            try {
                phoneCursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
                        null, null, null, null);
                ContactPerson cp = null;

                // If the query returns null, the exception is caught below and null is
                // returned.
                while (phoneCursor.moveToNext()) {
                    String name = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String _id = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts._ID));

                    // The selection limits the rows to phone entries belonging to this contact's
                    // _ID.
                    Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + _id,
                            null, null);

                    while (phones.moveToNext()) {
                        String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (number != null) {
                            number = number.trim();
                        }

                        cp = new ContactPerson();

                        if (number != null) {
                            if (name == null) {
                                name = "未知";
                            }
                            cp.name = name;
                            cp.phone = number;
                            cp.state = (mode == MODE_BLOCK) ? (isBlocked(blist, number) ? 2 : 0) : 0;
                            data.add(cp);
                        }
                    }
                    // Runs once per contact, after that contact's phone rows have been read.
                    LoginEngine.getInstance().setSyncContactsEnabled(true);
                    phones.close();
                }
                // Reached only when every contact was read, so a failure partway leaves the
                // previous cache file as it was.
                saveContacts(data);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (phoneCursor != null) {
                    phoneCursor.close();
                }
            }

            // Null after an exception, so the list already on screen is kept.
            return data;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Dismissed in both branches, including the case where no dialog was shown because a
            // cached list was already on screen.
            dismissProgressDialog();
            if (o != null) {
                List<ContactPerson> list = (List<ContactPerson>) o;
                // Refilled in place, so the list object the field holds stays the one the adapter
                // was given.
                contacts.clear();
                contacts.addAll(list);
                adapter.setContacts(contacts);
                if (mode == MODE_INVITE) {
                    // Numbers are collected in list order, skipping any null phone.
                    List<String> phoneList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        String phone = list.get(i).phone;
                        if (phone != null) {
                            phoneList.add(phone);
                        }
                    }
                    reportInvitePhones(phoneList);
                }
                // The empty view is attached only after a successful load, so it does not appear
                // while loading.
                listView.setEmptyView(emptyView);
            } else {
                Toast.makeText(InviteContactActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Linear scan with exact string equality, so a number stored with different spacing does not
     * match; a null phone or null list gives false.
     */
    private boolean isBlocked(List<BlockContacts> blist, String phone) {
        boolean block = false;
        if (blist != null) {
            for (int i = 0; i < blist.size(); i++) {
                LogUtil.verbose(TAG, "phone:" + phone + ", blist.get(i).phone:" + blist.get(i).phone);
                if (phone != null && phone.equals(blist.get(i).phone)) {
                    return true;
                }
            }
        }
        return block;
    }

    /**
     * A null or empty list closes the screen without any upload; otherwise the result goes to
     * InviteSaveContext along with judgeNum.
     */
    void uploadContacts(boolean judgeNum) {
        if (contacts == null || contacts.size() == 0) {
            dismissProgressDialog();
            finish();
            return;
        }
        //发送更新数据
        RegEngine.getInstance().uploadContactPersons(contacts, new InviteSaveContext(this, judgeNum));
    }

    /**
     * Sends all loaded numbers in one request, with the response handled by
     * InviteContactRespCallback.
     */
    private void reportInvitePhones(List<String> phoneList) {
        UserRequester.getInstance().getUserIds(phoneList, new InviteContactRespCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Cancelling the task stops its onPostExecute from touching the views of the destroyed
        // activity.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        executor.shutdownNow();

        super.onDestroy();
    }

    /**
     * Always opens invite mode (0) and passes the service id and invite texts under the same extra
     * keys that onCreate reads back.
     */
    public static void launch(Context context, String serviceId, String inviteDesc, String inviteDialogTitle, String inviteContent) {
        Intent intent = new Intent();
        intent.setClass(context, InviteContactActivity.class);
        intent.putExtra("mode", 0);
        intent.putExtra("extra.service.id", serviceId);
        intent.putExtra("extra.invite.desc", inviteDesc);
        intent.putExtra("extra.invite.dialog.title", inviteDialogTitle);
        intent.putExtra("extra.invite.content", inviteContent);
        context.startActivity(intent);
    }
}
