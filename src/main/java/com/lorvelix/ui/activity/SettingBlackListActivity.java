/*
 * Shows the user's blacklist in a searchable list and lets entries be removed in an edit mode. On
 * create it binds an adapter to an empty list, shows a loading dialog and asks UserRequester for
 * the dislikes through BlackListLoadCallback. Each edit of the search box submits a
 * BlackListFilterTask to a ten-thread pool, and a Handler built from BlackListHandler is held by
 * the activity. The adapter shows whatever list setUsers last gave it. The action-bar button
 * toggles edit mode, which reveals on every row a delete button wired to
 * BlackListRemoveClickListener.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.db.model.BlackUserInfo;
import com.lorvelix.group.UserRequester;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.SideBar;
import com.lorvelix.utils.image.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingBlackListActivity extends QDActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener {

    TextView searchText;
    EditText searchEdit;
    ListView listView;
    List<BlackUserInfo> blackList;
    BlackListAdapter adapter;

    private TextView editButton;
    private TextView inviteHint;
    private SideBar sideBar;

    private boolean editing = false;
    List<BlackUserInfo> cachedUsers = new ArrayList<>();
    /**
     * A fixed pool of ten threads lets fast typing run several filter tasks at once, and nothing
     * here orders when they finish. The pool is shut down in onDestroy.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(10);
    /**
     * Created while the activity is constructed, so the Handler uses the looper of the
     * constructing thread, which is the main thread.
     */
    Handler handler = new Handler(new BlackListHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitecontact);
        initActionBar();
        inviteHint = (TextView) findViewById(R.id.display_zm_invite);
        inviteHint.setVisibility(View.INVISIBLE);
        initSideBar();
        listView = (ListView) findViewById(R.id.list_invite_contact);
        searchText = (TextView) findViewById(R.id.search_txt);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        findViewById(R.id.search_layout).setOnClickListener(new BlackListSearchClickListener(this));
        searchEdit.addTextChangedListener(this);
        listView.setOnTouchListener(this);
        loadBlackList();
    }

    private void loadBlackList() {
        // A fresh empty list is bound before the request, so the screen shows no rows until the
        // adapter is given data.
        blackList = new ArrayList<>();
        showProgressDialog("正在加载...");
        adapter = new BlackListAdapter(SettingBlackListActivity.this, blackList);
        listView.setAdapter(adapter);
        UserRequester.getInstance().getDislikes(new BlackListLoadCallback(this));
    }

    private void initSideBar() {
        sideBar = (SideBar) findViewById(R.id.side_bar_invite);
        sideBar.setVisibility(View.GONE);
    }

    private void initActionBar() {
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        ((TextView) (findViewById(R.id.actionbar_title))).setText(R.string.settting_blist_title);
        editButton = (TextView) findViewById(R.id.right_tv_btn);
        editButton.setText(R.string.settting_blist_jc);
        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                hideKeyboard();
                finish();
                break;
            case R.id.right_tv_btn:
                // The editing flag and the adapter's mode switch together, so the button label
                // ("完成" for done, or the default label) matches whether delete buttons are shown.
                if (!editing) {
                    adapter.setEditMode(true);
                    editing = true;
                    editButton.setText("完成");
                } else {
                    editButton.setText(R.string.settting_blist_jc);
                    adapter.setEditMode(false);
                    editing = false;
                }
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change, including clearing the box, which passes an empty key.
        filterUsers(s.toString());
    }

    public void filterUsers(String key) {
        executor.submit(new BlackListFilterTask(this, key));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideKeyboard();
        // Returning false leaves the event unconsumed, so the list still scrolls and handles taps
        // after the keyboard is hidden.
        return false;
    }

    @Override
    protected void onPause() {
        hideKeyboard();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // shutdownNow drops queued filter tasks and interrupts running ones when the activity is
        // destroyed.
        executor.shutdownNow();
        super.onDestroy();
    }

    public void hideKeyboard() {
        // The search box's window token identifies this window to the input method service.
        InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }


    /**
     * Adapter over a list reference that setUsers replaces wholesale. getCount, getItem and
     * getView all read the current reference, and getItemId is simply the position.
     */
    class BlackListAdapter extends BaseAdapter {
        final SettingBlackListActivity activity = SettingBlackListActivity.this;
        List<BlackUserInfo> users;
        private Context context;
        private boolean editMode;

        public BlackListAdapter(Context context, List<BlackUserInfo> users) {
            this.context = context;
            this.users = users;
        }

        public void setEditMode(boolean mode) {
            this.editMode = mode;
            // notifyDataSetChanged makes the list rebind its visible rows, so delete buttons
            // appear or vanish at once.
            notifyDataSetChanged();
        }

        public void setUsers(List<BlackUserInfo> list) {
            this.users = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                // The row is inflated with no parent, so the row root's layout params are not
                // resolved against the list.
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.black_list_item, null);
            }

            // A recycled row already carries its ItemHolder in its tag, which saves the
            // findViewById lookups.
            if (convertView.getTag() != null) {
                holder = (ItemHolder) convertView.getTag();
            } else {
                holder = new ItemHolder();
                holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
                holder.nickView = (TextView) convertView.findViewById(R.id.nick);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.delete_btn);
                holder.container = convertView.findViewById(R.id.view_balck_list);
                convertView.setTag(holder);
            }

            holder.nickView.setText(users.get(position).nickname);
            holder.deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
            BitmapUtils.displayAvatar(holder.avatarView, users.get(position).gender, users.get(position).avatar);
            // A new listener is set on each bind, so a recycled row's delete button carries the
            // position it now shows, not the one it had before.
            holder.deleteView.setOnClickListener(new BlackListRemoveClickListener(this, position));
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        private class ItemHolder {
            ImageView avatarView;
            TextView nickView;
            ImageView deleteView;
            View container;
        }
    }
}
