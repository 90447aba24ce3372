/*
 * Lets the user find an organisation by typing into a search box, pick one from the results, or
 * create one under the typed name. Each typed change sends the text to RequestData.searchOrgs, and
 * the response, posted to the main thread, either fills SearchOrgAdapter or switches to an empty
 * state whose right button cancels. Tapping a result writes its name into the box with
 * isListenEtSearch cleared, so the text watcher enables confirmation instead of searching again.
 * Confirming or creating opens OrgConfirmActivity, and a RESULT_OK from it is passed to this
 * activity's caller before it finishes.
 */
package com.lorvelix.components.bbs.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.OrgListResult;
import com.lorvelix.components.bbs.model.net.data.OrgListResult.OrgItem;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchOrgActivity extends QDActivity {
	private static final String TAG = SearchOrgActivity.class.getSimpleName();

	@AndroidView(R.id.right_tv_btn)
	TextView mActionRight;


	SearchOrgAdapter mAdapter;
	@AndroidView(R.id.search_edit)
	EditText mEtSeach;
	@AndroidView(R.id.btn_next)
	private View mBtnCreate;
	@AndroidView(R.id.list_search_org)
	private ListView mSearchOrgListView;
	@AndroidView(R.id.empty_bbs_org_create)
	private TextView mTvEmpty;
	@AndroidView(R.id.search_layout)
	private View mSeachLayout;

	@AndroidView(R.id.empty_search_org)
	private LinearLayout mEmptyLayout;
	
	/**
	 * While true, edits to the search box start a search; a list pick sets it false for one
	 * programmatic setText, and the watcher then sets it back.
	 */
	boolean isListenEtSearch=true;
	/**
	 * Mirrors the last switchEmptyState call and decides whether the right button acts as cancel
	 * or as confirm.
	 */
	boolean isShowingEmptyView=false;
	/**
	 * The organisation picked from the list; typing resets it to null, so confirm never opens with
	 * a pick whose name was since edited.
	 */
	OrgListResult.OrgItem mCurOrgItem=null;
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_next:
				createOrg();
				break;
			case R.id.actionbar_back:
				onBackPressed();
				break;
			case R.id.right_tv_btn:
				// In the empty state the button reads cancel: clearing the text with listening on
				// runs the watcher's empty branch, which restores the disabled confirm label.
				if(isShowingEmptyView){
					isListenEtSearch=true;
					mEtSeach.setText("");
				}else{
					// Confirm does nothing until a result is picked; confirm and create both use
					// request code 0 and are handled alike in onActivityResult.
					if(mCurOrgItem!=null){
						startActivityForResult(new Intent(SearchOrgActivity.this, OrgConfirmActivity.class)
						.putExtra("extra.orgitem", mCurOrgItem), 0);
						TCAgent.onEvent(SearchOrgActivity.this, "bbs_choose_org", "bbs_query_orgs");
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_components_bbs_search_org);
		initView();
		initTitle();
	}

	private void initTitle() {
		ImageView mActionBack = (ImageView) findViewById(R.id.actionbar_back);
		mActionBack.setImageResource(com.lorvelix.components.bbs.R.drawable.navi_back_dark_selector);
		mActionBack.setOnClickListener(mOnClickListener);
		mActionRight.setText(com.lorvelix.qdhuoxing.R.string.ok);
		mActionRight.setVisibility(View.VISIBLE);
		mActionRight.setEnabled(false);
		mActionRight.setOnClickListener(mOnClickListener);
	}

	private void initView() {
		AndroidAutowire.autowire(this, getClass());
		mBtnCreate.setOnClickListener(mOnClickListener);
		mEtSeach.addTextChangedListener(new TextWatcher() {
			

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing path: each non-empty change fires a request, and any earlier pick is
				// dropped, so confirm stays disabled until a new result is tapped.
				if(isListenEtSearch){
					String text=mEtSeach.getText().toString();
					if(!TextUtils.isEmpty(text)){
						loadData(text);
					}else{
						switchEmptyState(false);
					}
					mActionRight.setEnabled(false);
					mCurOrgItem=null;
				}else{
					// Taken once after a list pick rewrote the text: no search runs, listening
					// resumes for the next edit, and confirm is enabled for the picked item.
					isListenEtSearch=true;
					mActionRight.setEnabled(true);
				}
			}
		});
		mAdapter = new SearchOrgAdapter(this);
		mSearchOrgListView.setAdapter(mAdapter);
		mSearchOrgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(mAdapter.mOrgList.get(position)!=null)
				{
					// Must be cleared before setText, whose watcher call would otherwise search
					// for the picked name and null mCurOrgItem; the non-null pick also makes
					// loadData ignore responses still in flight.
					isListenEtSearch=false;
					mCurOrgItem=mAdapter.mOrgList.get(position);
					mEtSeach.setText(mAdapter.mOrgList.get(position).cname);
					mEtSeach.setSelection(mEtSeach.getText().length());
					// Empties the list so only the picked name remains on screen.
					mAdapter.clear();
				}else{
					mCurOrgItem=null;
				}
			}
		});
	}

	/**
	 * Requests are never cancelled, so several may be in flight; the check in run discards any
	 * whose text no longer matches the box, e.g. typing "ab" then "abc" fires two requests and a
	 * late answer for "ab" is dropped.
	 */
	final void loadData(final String text) {
		new RequestData().searchOrgs(text, new NetCallback<OrgListResult, String>() {

			@Override
			public void onSuccess(final OrgListResult result) {
				MainThreadPoster.post(new Runnable() {

					@Override
					public void run() {
						// Only the answer for the text still in the box, with no pick made, may
						// update the list.
						if (mCurOrgItem != null || !text.equals(mEtSeach.getText().toString())) {
							return;
						}
						switchEmptyState(result.orgList.isEmpty());
						mAdapter.setData(result.orgList);
					}
				});
			}

			// Failures leave the list and buttons as they were.
			@Override
			public void onFailed(String s) {

			}
		}

		);
	}

	/**
	 * With true, the list shows mEmptyLayout, the right button becomes an enabled cancel and the
	 * message includes the typed text; with false, the empty view is removed and confirm returns
	 * disabled.
	 */
	final void switchEmptyState(boolean isEmpty) {
		isShowingEmptyView=isEmpty;
		if (isEmpty) {
			mSearchOrgListView.setEmptyView(mEmptyLayout);
			mActionRight.setText(R.string.cancel);
			mActionRight.setEnabled(true);
			String text=mEtSeach.getText().toString();
			if(!TextUtils.isEmpty(text)){
				mTvEmpty.setText(String.format("没找到“%s”，创建我的学校",text));	
			}
		}else {
			mSearchOrgListView.setEmptyView(null);
			mActionRight.setText(com.lorvelix.qdhuoxing.R.string.ok);
			mActionRight.setEnabled(false);
		}
	}

	final void createOrg() {
		String schoolName= mEtSeach.getText().toString();
		if(!TextUtils.isEmpty(schoolName)){
			// Trimming after the first check means input such as "  " passes that test but is
			// rejected by the second, so nothing starts.
			schoolName=schoolName.trim();
			if(!TextUtils.isEmpty(schoolName)){
				startActivityForResult(new Intent(this, OrgConfirmActivity.class)
				.putExtra("extra.org.create.name", schoolName).putExtra("extra.org.select.or.create", false), 0);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any successful confirm or create ends this screen and forwards RESULT_OK; other results
		// leave the search open.
		if (resultCode == Activity.RESULT_OK) {
			setResult(resultCode);
			finish();
		}
	}
	

	static class SearchOrgAdapter extends BaseAdapter {
		public List<OrgItem> mOrgList = new ArrayList<OrgItem>();
		private Context mContext;

		public SearchOrgAdapter(Context context) {
			mContext = context;
		}

		/**
		 * Copies into its own list, so a null argument simply empties it, which clear relies on;
		 * the item click listener reads mOrgList directly by position.
		 */
		public void setData(List<OrgItem> orgList) {
			mOrgList.clear();
			if (orgList != null) {
				mOrgList.addAll(orgList);
			}
			notifyDataSetChanged();
		}
		
		final void clear(){
			setData(null);
		}

		@Override
		public int getCount() {
			return mOrgList.size();
		}

		@Override
		public OrgItem getItem(int position) {
			return mOrgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bbs_search_org, parent, false);
				holder.tvOrg = (TextView) convertView.findViewById(R.id.tv_org_name);
				convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}
			OrgItem orgItem = getItem(position);
			holder.tvOrg.setText(orgItem.cname);
			return convertView;
		}
		
		static class Holder{
			public TextView tvOrg;
		}
	}
}
