/*
 * Picks buddies either to create a group (mode 0) or to return a chosen list to the caller (mode
 * 1). The "mode" extra chooses between them, and a comma-separated "jids" extra lists buddies
 * already chosen. LoadBuddiesTask reads the cached buddies off the UI thread, marks the preset
 * ones and collects them in selectedBuddies, and then fills allBuddies for BuddyAdapter. Each edit
 * of the search text submits a SelectBuddyFilterTask to a pool of ten threads, which onDestroy
 * shuts down. The OK button either returns jids and member JSON as the result, or merges the
 * preset buddies into the adapter's selection and asks GroupMessageEngine to create the group.
 */
package com.lorvelix.ui.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.group.MediaManager;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.BuddyAdapter;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectBuddyActivity extends QDActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener{
	/**
	 * Filled on the background thread by LoadBuddiesTask with the preset profiles, then added to
	 * the adapter's selection before a group is created.
	 */
	public List<UserInfo> selectedBuddies = new ArrayList<UserInfo>();
	/**
	 * The same list instance is handed to BuddyAdapter, so it is refilled in place and never
	 * reassigned.
	 */
	List<UserInfo> allBuddies = new ArrayList<UserInfo>();
	List<UserInfo> matchedBuddies = new ArrayList<UserInfo>();

    private ImageView backButton;
    private TextView titleText;
    private TextView okButton;

	private HorizontalScrollView selectedScrollView;
	private ListView buddyListView;
	BuddyAdapter buddyAdapter;
    private LinearLayout selectedContainer;
    private RelativeLayout searchLayout;
    TextView searchTxt;
	EditText searchInput;
	private int maxScrollWidth;
	/**
	 * Stays null when the "jids" extra is missing or empty.
	 */
	private String[] presetJids;

    /*
     * 创建群还是邀请进群
     */
    private int mode = 0;
	/**
	 * With ten threads, filter tasks for quick successive keystrokes can run at the same time.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(10);
	/**
	 * Passed to BuddyAdapter and also used for the delayed tint task.
	 */
	Handler handler = new SelectBuddyHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_buddy);

        mTintManager.setTintColor(0);
        handler.postDelayed(new SelectBuddyTintTask(this), 500);
        if(getIntent()!=null){
            mode = getIntent().getIntExtra("mode",0);
            String jids = getIntent().getStringExtra("jids");
            if(!TextUtils.isEmpty(jids)){
                // String.split drops trailing empty strings, so "a,b," yields two jids, a and b.
                presetJids = jids.split(",");
            }
        }
        initViews();
		buddyListView = (ListView) findViewById(R.id.buddy_list);
		buddyListView.setOnTouchListener(this);
		buddyAdapter = new BuddyAdapter(allBuddies, this, handler);
		buddyListView.setAdapter(buddyAdapter);
		selectedContainer = (LinearLayout) findViewById(R.id.search_result_container);
		searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
		selectedScrollView = (HorizontalScrollView) findViewById(R.id.result_scrollview);
		searchInput = (EditText) findViewById(R.id.search_input);
		searchInput.addTextChangedListener(this);
		searchInput.setOnFocusChangeListener(new SelectBuddyFocusListener(this));

		searchTxt = (TextView)findViewById(R.id.search_txt);
		// A cap of 250 dp for the selected-avatar strip, converted to pixels for this screen.
		maxScrollWidth = SystemUtils.dpToPx(this, 250.0F);
		loadBuddies();
	}

	/**
	 * Rebuilds the avatar row from scratch for each entry of toRemove, using the default image
	 * when an entry has no avatar. The width is capped only when the strip's right edge from the
	 * last layout is past the cap and there are at least five entries. The preset jids count
	 * toward the total; for example, 3 entries plus 48 preset jids gives 51, which is over 50 and
	 * raises the alert.
	 */
	void showSelected(List<UserInfo> toRemove){
		selectedContainer.removeAllViews();
		for (int i = 0; i < toRemove.size(); i++) {
			UserInfo profile = toRemove.get(i);
			View item = getLayoutInflater().inflate(R.layout.buddy_selected_item, null);
			ImageView avatar = (ImageView)item.findViewById(R.id.avatar);
			if(!TextUtils.isEmpty(profile.avatar)){
				ImageLoader.getInstance().displayImage(MediaManager.getDownloadUrl(profile.avatar, "avatar"), avatar);
			}else{
				avatar.setImageResource(R.drawable.register_btn_boy);
			}
			selectedContainer.addView(item);
		}
		if (selectedScrollView.getRight()>maxScrollWidth&& toRemove.size()>=5){
			selectedScrollView.getLayoutParams().width = maxScrollWidth;
		}else{
			selectedScrollView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
		}

		int presetJidSize = 0;
		if(presetJids != null){
			presetJidSize = presetJids.length;
		}
		updateOkButton(toRemove.size()+presetJidSize);
		if(toRemove.size()+presetJidSize>50){
			showAlertDialog(R.string.group_no_more);
		}
	}

    /**
     * A count of 0 restores the plain label and disables the button. Otherwise the label gets the
     * count appended, for example "(3)". Mode 0 enables the button only for two or more, so a
     * count of 1 stays disabled, while mode 1 enables it for any positive count.
     */
    private void updateOkButton(int count){
        if(count>0){
            String textOk = getResources().getString(com.lorvelix.qdhuoxing.R.string.ok)+"("+count+")";
            okButton.setText(textOk);
            if(mode == 0){
                if(count>1){
                    okButton.setEnabled(true);
                }else{
                    okButton.setEnabled(false);
                }
            }else{
                okButton.setEnabled(true);
            }
        }else {
            okButton.setText(com.lorvelix.qdhuoxing.R.string.ok);
            okButton.setEnabled(false);
        }
    }

    private void initViews(){
        backButton = (ImageView)findViewById(R.id.actionbar_back);
        backButton.setImageResource(R.drawable.global_pop_close_btn);
        backButton.setOnClickListener(this);

        titleText = (TextView)findViewById(R.id.actionbar_title);
        titleText.setText(R.string.msg_detail_add_group);

        okButton = (TextView)findViewById(R.id.right_tv_btn);
        okButton.setText(com.lorvelix.qdhuoxing.R.string.ok);
        okButton.setEnabled(false);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
	    super.onResume();
    }

    private void loadBuddies() {
        new LoadBuddiesTask().execute();
    }

    /**
     * Returns false when there are no preset jids; otherwise it compares against each one in turn.
     */
    private boolean isPreselected(UserInfo userInfo) {
        if(presetJids!=null) {
            for (int i = 0; i < presetJids.length; i++) {
                if (userInfo.jid.equals(presetJids[i])) {
                    return true;
                }
            }
        }
		return false;
    }

	@Override
	protected void onDestroy() {
		executor.shutdownNow();
		super.onDestroy();
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                this.finish();
                // The tint is reset and the slide-down exit animation is applied right after
                // finish().
                mTintManager.setTintColor(0);
                overridePendingTransition(R.anim.blank_anim, R.anim.slide_out_to_bottom);
                break;
			// Tapping the search area swaps the label for the input field and asks for the
			// keyboard.
			case R.id.search_layout:
				searchInput.setVisibility(View.VISIBLE);
				searchTxt.setVisibility(View.GONE);
                searchInput.requestFocus();
                ((InputMethodManager)searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                break;
            case R.id.right_tv_btn:
				// Disabled first so a second tap cannot send another request while this one is
				// handled.
				okButton.setEnabled(false);
                // Mode 1 returns "jids" as a comma-joined string with a trailing comma, for
                // example "a,b,". It also returns "mems" as a JSON array of jid, nickname and
                // avatar objects. A JSONException is only printed, and the partial object is still
                // added.
                if (mode == 1) {
                    Intent intent = new Intent();
                    StringBuilder jids = new StringBuilder();
                    JSONArray users = new JSONArray();
                    for (int i = 0; i < buddyAdapter.selectedUsers.size(); i++) {
						UserInfo user = buddyAdapter.selectedUsers.get(i);
                        JSONObject json = new JSONObject();
                        try {
                            json.put("jid", user.jid);
                            json.put("nickname", user.nickname);
                            json.put("avatar", user.avatar);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        users.put(json);
						jids.append(user.jid).append(",");
                    }
					intent.putExtra("jids", jids.toString());
					intent.putExtra("mems", users.toString());
                    setResult(RESULT_OK, intent);
                    this.finish();
                    overridePendingTransition(R.anim.blank_anim, R.anim.slide_out_to_bottom);
                } else {
                    if(selectedBuddies.size()>0){
                        buddyAdapter.selectedUsers.addAll(selectedBuddies);
                    }
					showProgressDialog("正在创建");
					GroupMessageEngine.getInstance().createGroup(buddyAdapter.selectedUsers, new CreateGroupCallback2(this));
                }
                break;
        }
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		searchTxt.setVisibility(View.VISIBLE);
		searchInput.setVisibility(View.GONE);
		return super.onTouchEvent(event);
	}

	class LoadBuddiesTask extends AsyncTask<String, Integer, Object>{

        @Override
        protected Object doInBackground(String... params) {
            return filterBuddies(params);
        }

        /**
         * Runs on the background thread and changes the cached profile objects directly. Every
         * profile is reset to selected 0, and preset ones get 2. selectedBuddies is cleared and
         * refilled here.
         */
        protected Object filterBuddies(String... params) {
            List<UserInfo> buddies = UserInfoCache.getInstance().getBuddies();
            selectedBuddies.clear();
            for (int i = 0; i < buddies.size(); i++) {
                UserInfo profile = buddies.get(i);
                profile.selected = 0;
                // buddies already given by the caller are marked and collected
                if (isPreselected(profile)) {
                    profile.selected = 2;
                    selectedBuddies.add(profile);
                }
            }
            return buddies;
        }

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Runs on the UI thread, copying the result into the adapter's shared list before
			// notifying it.
			allBuddies.clear();
			allBuddies.addAll((List<UserInfo>) result);
			buddyAdapter.notifyDataSetChanged();
		}


    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		search(s.toString());
	}

	public void search(String keyword) {
		executor.submit(new SelectBuddyFilterTask(this,keyword));
	}
}
