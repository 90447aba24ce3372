/*
 * Lets the user look up another user by jid and keeps a list of past searches. Text from the edit
 * field or from the info view goes to search(), which shows a progress dialog and calls
 * UserRequester.getUser with a SearchJidCallback bound to the jid. saveHistory stores a searched
 * jid, and refreshHistory reloads the stored list into the inner adapter and shows the header
 * again. The keyboard is requested through a delayed task on create and on every resume, and it is
 * hidden on pause. searchPending is cleared on resume and whenever the history is reloaded.
 */
package com.lorvelix.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.db.model.HistorySearch;
import com.lorvelix.group.UserRequester;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;

import java.util.ArrayList;
import java.util.List;

public class SearchJidActivity extends QDActivity implements View.OnClickListener{
	TextView deleteText;
	ListView historyListView;
	SearchHistoryAdapter historyAdapter;
	List<HistorySearch> historyList;
	TextView latestSearchedText;
	EditText jidEdit;
	private TextView searchInfoText;
	private View searchInfoView;
    ImageView clearButton;
    Button searchButton;
	/**
	 * Created with the activity on the main thread, so posted tasks run on the UI thread.
	 */
	Handler handler = new Handler();
	boolean searchPending = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_search_jid);
		mTintManager.setTintColor(Color.parseColor("#FFfa4743"));
		initActionBar();
		TextView myJidText = (TextView)findViewById(R.id.my_jid);
		latestSearchedText = (TextView) findViewById(R.id.lastest_searched);
		historyListView = (ListView) findViewById(R.id.lastest_jid_lv);
		deleteText = (TextView) findViewById(R.id.delete_text);
		searchInfoText = (TextView) findViewById(R.id.text_search_info);
        clearButton = (ImageView) findViewById(R.id.edit_search_clear);
        clearButton.setOnClickListener(this);
		searchInfoView = findViewById(R.id.search_info_view);
        searchButton = (Button) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
		loadHistory();
		String titleTxt = getResources().getString(R.string.buddy_my_jid_text);
		// A non-empty vip_jid takes priority; otherwise the plain jid of CurrentUser.getUser()
		// replaces every "*" in the resource text.
		if(CurrentUser.getUserInfo()!= null && !TextUtils.isEmpty(CurrentUser.getUserInfo().vip_jid)){
			titleTxt = titleTxt.replace("*", CurrentUser.getUserInfo().vip_jid);
		}else{
			titleTxt = titleTxt.replace("*", CurrentUser.getUser().jid);
		}
		myJidText.setText(titleTxt);
		jidEdit = (EditText)findViewById(R.id.buddy_jid_edit);
		jidEdit.requestFocus();
		jidEdit.setOnEditorActionListener(new SearchJidEditorActionListener(this));
		jidEdit.addTextChangedListener(new SearchJidTextWatcher(this));
		deleteText.setOnClickListener(this);
		searchInfoView.setOnClickListener(this);

		// Focus is requested right away, but the keyboard itself is asked for 500 ms later through
		// the handler.
		focusInputDelayed();
	}

	/**
	 * Scales both axes from 0 to 1 when showing and from 1 to 0 when hiding, over 200 ms. The
	 * button is made visible first so the shrink can be seen. SearchButtonAnimListener receives
	 * the same show flag.
	 */
	protected void animateSearchButton(boolean show) {
		float start = show ? 0f : 1f;
		float end = show ? 1f : 0f;
		searchButton.setVisibility(View.VISIBLE);
		PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", start, end);
		PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", start, end);
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(searchButton, scaleXHolder, scaleYHolder)
				.setDuration(200);
		animator.start();
		animator.addListener(new SearchButtonAnimListener(this,show));
	}

	private void focusInputDelayed() {
		handler.postDelayed(new ShowSoftInputTask(this), 500);
	}

	private void loadHistory(){
		historyList = new ArrayList<HistorySearch>();
		// The empty list from the line above is discarded; the stored records replace it.
		historyList = HistorySearch.queryallBytime();
		historyAdapter = new SearchHistoryAdapter(historyList);
		historyListView.setAdapter(historyAdapter);
		// With no stored searches, both the clear link and the header are hidden.
		if(historyList.size()==0){
			deleteText.setVisibility(View.GONE);
			latestSearchedText.setVisibility(View.GONE);
		}
	}

	private void initActionBar(){
		View actiobBar = findViewById(R.id.action_bar);
		actiobBar.setBackgroundColor(getResources().getColor(R.color.global_bar_color));
		TextView title = (TextView)findViewById(R.id.actionbar_title);
		ImageView back = (ImageView)findViewById(R.id.actionbar_back);
		back.setImageResource(R.drawable.global_btn_top_return_selector);
		back.setOnClickListener(this);
		
		title.setText(R.string.search_jid_txt);
		title.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
   
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.btn_search:
			search(jidEdit.getText().toString());
			break;
        case R.id.edit_search_clear:
            jidEdit.setText("");
            break;
		case R.id.search_info_view:
			search(searchInfoText.getText().toString());
			break;
		// Clearing swaps in a fresh empty adapter, so later setItems calls go to this new adapter,
		// and then removes every stored record.
		case R.id.delete_text:
			deleteText.setVisibility(View.GONE);
			latestSearchedText.setVisibility(View.GONE);
			historyList = new ArrayList<HistorySearch>();
			historyAdapter = new SearchHistoryAdapter(historyList);
			historyAdapter.notifyDataSetChanged();
			historyListView.setAdapter(historyAdapter);
			HistorySearch.deleteALL();
			break;
		default:
			break;
		}
	}

	void search(String jid) {
		// Null or empty input is ignored, and no progress dialog appears.
		if (!TextUtils.isEmpty(jid)) {
			showProgressDialog("正在搜索,请稍候");
			UserRequester.getInstance().getUser(jid, 0, new SearchJidCallback(this,jid));
		}
	}

	/**
	 * The jid is used both as the shown content and as history_id. The record is stamped with the
	 * current time in milliseconds.
	 */
	final void saveHistory(String jid ){
		long time=System.currentTimeMillis();
		HistorySearch jidsearch = new HistorySearch();
		jidsearch.content = jid;
		jidsearch._time = time;

		jidsearch.history_id = jid;
		HistorySearch.saveOrUpdate(jidsearch);
	}

	/**
	 * Holds the list it is given by reference, and setItems replaces it and notifies. getItemId
	 * returns 0 for every row. Recycled rows keep their ViewHolder2 in the view tag.
	 */
	public class SearchHistoryAdapter extends BaseAdapter {
	    final SearchJidActivity activity = SearchJidActivity.this;
		public List<HistorySearch> items;

		public SearchHistoryAdapter(List<HistorySearch> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if(convertView==null)
			{convertView = LayoutInflater.from(SearchJidActivity.this).inflate(R.layout.history_record, null);}
			ViewHolder2 holder;
			if(convertView.getTag() == null){
				holder = new ViewHolder2();
				holder.contentText = (TextView)convertView.findViewById(R.id.history_text);
				holder.deleteIcon = (ImageView)convertView.findViewById(R.id.history_image);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder2)convertView.getTag();
			}
			holder.contentText.setText(items.get(position).content);
			// New listeners are made on every bind so a recycled row acts on its current position
			// and not on the one it was first made for.
			holder.contentText.setOnClickListener(new SearchHistoryClickListener(this,position));
			holder.deleteIcon.setOnClickListener(new SearchHistoryDeleteListener(this,position));
			return convertView;
		}

		public void setItems(List<HistorySearch> items) {
			this.items = items;
			this.notifyDataSetChanged();
		}

		class ViewHolder2{
			ImageView deleteIcon;
			TextView contentText;
		}
	}
	
	@Override
	protected void onPause() {
		InputMethodManager imm =  (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS );  
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen clears the flag and the input, then asks for the keyboard
		// again.
		searchPending = false;
		jidEdit.setText("");
		jidEdit.requestFocus();
		focusInputDelayed();
	}
	/**
	 * Headers are only shown again here when records exist; an empty result leaves them as they
	 * were.
	 */
	public void refreshHistory() {
		this.searchPending = false;
			historyList = HistorySearch.queryallBytime();
			historyAdapter.setItems(historyList);
			if (historyList.size() != 0){
				deleteText.setVisibility(View.VISIBLE);
				latestSearchedText.setVisibility(View.VISIBLE);
			}
	}

}
