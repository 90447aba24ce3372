/*
 * Shows the user's buddy list with an alphabetical side bar and a search box that appears when
 * tapped. onCreate builds the views, fills the shared `buddies` list from local storage through
 * BuddyLoadTask, asks UserRequester for a fresh list, and registers observerHandler with
 * buddyNotifier. onResume reloads the list each time, and onDestroy unregisters the handler and
 * stops the search pool. Each edit of the search text hands the whole query to BuddyFilterRunnable
 * on a thread pool. Tapping the search area swaps the hint for the input and opens the keyboard,
 * and touching the list closes it again.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.UserRequester;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.BuddyListAdapter;
import com.lorvelix.ui.view.SideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The activity is its own text watcher and click and touch listener, so onClick and onTouch pick
 * their action by view id.
 */
public class MyBuddyListActivity extends QDActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener {

    private ListView buddyListView;
    BuddyListAdapter buddyAdapter;

    private EditText searchEdit;
    private TextView searchHint;
    private TextView sideBarText;
    private SideBar sideBar;

    float offset = 0;
    /**
     * This is the same list object the adapter holds, so BuddyLoadTask refills it in place instead
     * of assigning a new list.
     */
    List<UserInfo> buddies = new ArrayList<UserInfo>();
    List<UserInfo> filteredBuddies = new ArrayList<UserInfo>();

    /**
     * Every keystroke submits a new task, so up to ten filters can run at the same time and later
     * ones wait in the queue.
     */
    private ExecutorService searchExecutor = Executors.newFixedThreadPool(10);
    /**
     * The handler is created along with the activity on the main thread. It goes to both the
     * adapter and buddyNotifier, so messages from either reach the same MyBuddyListHandler
     * callback.
     */
    Handler observerHandler = new Handler(new MyBuddyListHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybuddy_list);
        mTintManager.setTintColor(Color.parseColor("#FFfa4743"));
        setupTitleBar();
        // initViews must run before setupSideBar, because the side bar is given buddyAdapter,
        // which would still be null otherwise.
        initViews();
        setupSideBar();
        loadBuddies();
        UserRequester.getInstance().loadBuddyList();
        NotifierRegistry.getInstance().buddyNotifier.registerObserver(observerHandler);
    }

    private void initViews() {
        buddyListView = (ListView) findViewById(R.id.buddy_list);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchHint = (TextView) findViewById(R.id.search_txt);

        buddyListView.setOnTouchListener(this);
        searchEdit.addTextChangedListener(this);
        findViewById(R.id.search_layout_mybuddy).setOnClickListener(this);
        // The adapter gets the live `buddies` list, so a later notifyDataSetChanged shows whatever
        // the load task has put there.
        buddyAdapter = new BuddyListAdapter(buddies, this, observerHandler);
        buddyListView.setAdapter(buddyAdapter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the notifier from posting to this finished activity. shutdownNow
        // interrupts filters that are running and drops the queued ones.
        NotifierRegistry.getInstance().buddyNotifier.unRegisterObserver(observerHandler);
        searchExecutor.shutdownNow();
        super.onDestroy();
    }

    private void setupTitleBar() {
        // setup title bar
        findViewById(R.id.title_bar_mygroup).setBackgroundColor(getResources().getColor(R.color.global_bar_color));
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        TextView manage = (TextView) findViewById(R.id.right_tv_btn);
        manage.setOnClickListener(this);

        ImageView backButton = (ImageView) findViewById(R.id.actionbar_back);
        backButton.setImageResource(R.drawable.global_btn_top_return_selector);
        backButton.setOnClickListener(this);

        title.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        title.setText(R.string.my_buddys);
    }

    private void setupSideBar() {
        sideBarText = (TextView) findViewById(R.id.sibar_tv);
        sideBarText.setVisibility(View.INVISIBLE);
        sideBar = (SideBar) findViewById(R.id.side_bar);
        sideBar.setTextView(sideBarText);
        sideBar.setListView(buddyListView, buddyAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.search_layout_mybuddy:
                searchHint.setVisibility(View.GONE);
                searchEdit.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                InputMethodManager imManager = (InputMethodManager) searchEdit.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                imManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                break;
            default:
                break;
        }
    }

    /**
     * Each call starts a new AsyncTask. onCreate and onResume both call it, so the first launch
     * loads the list twice.
     */
    final void loadBuddies() {
        new BuddyLoadTask().execute();
    }

    public void filterBuddies(String key) {
        searchExecutor.submit(new BuddyFilterRunnable(this, key));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs on every edit, including one that clears the box. The full current text is
        // sent each time, not just the changed part.
        filterBuddies(s.toString());
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.buddy_list:
                // The input is only hidden when it is empty, so a query that is in use stays on
                // screen.
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    searchEdit.setVisibility(View.GONE);
                    searchHint.setVisibility(View.VISIBLE);
                }
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                break;
        }
        // Returning false lets the ListView still handle its own scrolling and clicks.
        return false;
    }

    class BuddyLoadTask extends AsyncTask<String, Integer, Object> {
        @Override
        protected Object doInBackground(String... params) {
            // The params are ignored, since loadBuddies calls execute() with no arguments.
            return fetchBuddies(params);
        }

        protected Object fetchBuddies(String... params) {
            return UserInfo.queryBuddys();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The result must be a non-null list, because list.size() is called on it without a
            // check.
            List<UserInfo> list = (List<UserInfo>) result;
            // onPostExecute runs on the main thread, so the adapter's list is only changed there,
            // and notifyDataSetChanged follows once the copy is finished.
            buddies.clear();
            for (int i = 0; i < list.size(); i++) {
                UserInfo buddy = list.get(i);
                buddies.add(buddy);
            }
            buddyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        // Reloading on every resume picks up changes stored while the activity was in the
        // background.
        loadBuddies();
        super.onResume();
    }
}
