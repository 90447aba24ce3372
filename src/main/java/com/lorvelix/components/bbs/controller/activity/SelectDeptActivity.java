/*
 * Shows the departments of the user's organisation so one can be chosen or a new one created.
 * onCreate reads the locally stored entry and builds the screen only when it has organisation info
 * and a user state of 14; otherwise the activity finishes at once. onPostCreate then fetches the
 * departments for that organisation id and fills DeptAdapter on the main thread. Tapping a
 * department opens DeptConfirmActivity with it, the create button opens DeptCreateActivity with
 * the organisation id, and a RESULT_OK from either closes this screen.
 */
package com.lorvelix.components.bbs.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.components.bbs.model.EntryModel;
import com.lorvelix.components.bbs.model.net.RequestData;
import com.lorvelix.components.bbs.model.net.data.DepartmentInfo;
import com.lorvelix.components.bbs.model.net.data.DeptListResult;
import com.lorvelix.components.bbs.model.net.data.EntryResult;
import com.lorvelix.components.bbs.model.net.data.OrgInfo;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.QDActivity;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.LogUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择院系页面
 * 
 */
public class SelectDeptActivity extends QDActivity {
	static final String TAG = SelectDeptActivity.class.getSimpleName();
	private static final int REQUEST_ACTIVITY_CREATE_DEPT = 0;
	private static final int REQUEST_ACTIVITY_CONFIRM_DEPT = 1;

	/**
	 * Boolean intent extra; when true the tip text also says every answer was right.
	 */
	public static final String EXTRA_JUST_ANSWERED = "extra.bbs.just.answer";

	private boolean isJustAnswered;
	@AndroidView(R.id.tv_tips)
	private TextView mTVTips;
	
	/**
	 * Stays -1 until onCreate copies the organisation id; both the create button and the
	 * department request send this value.
	 */
	int mCurOrgId = -1;
	@AndroidView(R.id.btn_create)
	private View mBtnCreate;
	@AndroidView(R.id.list_dept)
	ListView mDeptListView;
	@AndroidView(R.id.layout_list)
	View mListLayout;
	private EntryResult mEntryResult;
	private OrgInfo mOrgInfo;


	DeptAdapter mAdapter;

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_create:
				startActivityForResult(new Intent(SelectDeptActivity.this, DeptCreateActivity.class).putExtra("extra.org.id",
						mCurOrgId), REQUEST_ACTIVITY_CREATE_DEPT);
				break;
			case R.id.actionbar_back:
				onBackPressed();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEntryResult=EntryModel.getInstance().getLocalEntry();
		if(mEntryResult!=null){
			mOrgInfo=mEntryResult.orgInfo;
		}
		if (mOrgInfo == null) {
			finish();
		} else {
			// Reached only with a non-null mOrgInfo, which can only come from a non-null
			// mEntryResult.
			if(mEntryResult.userState!=14){
				finish();
			}else{
				mCurOrgId = mOrgInfo.id;
				setContentView(R.layout.activity_components_bbs_select_dept);
				initView();
				initTitle();
			
				// Without extras, isJustAnswered keeps its default of false.
				if(getIntent().getExtras()!=null){
					isJustAnswered=getIntent().getExtras().getBoolean(EXTRA_JUST_ANSWERED, false);
				}
				if(isJustAnswered){
					mTVTips.setText("好嗨森，全部答对了，就差选个院系了");
				}else{
					mTVTips.setText("好嗨森，就差选个院系了");
				}
			}
		}
	}



	private void initTitle() {
		ImageView mActionBack = (ImageView) findViewById(R.id.actionbar_back);
		mActionBack.setImageResource(com.lorvelix.components.bbs.R.drawable.navi_back_dark_selector);
		mActionBack.setOnClickListener(mOnClickListener);
	}

	private void initView() {
		AndroidAutowire.autowire(this, getClass());
		mBtnCreate.setOnClickListener(mOnClickListener);
		mAdapter = new DeptAdapter(this);
		mDeptListView.setAdapter(mAdapter);
		mDeptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivityForResult(new Intent(SelectDeptActivity.this, DeptConfirmActivity.class)
						.putExtra("extra.dept.info", mAdapter.getItem(position)), REQUEST_ACTIVITY_CONFIRM_DEPT);
				TCAgent.onEvent(SelectDeptActivity.this,"bbs_choose_dept","bbs_dept_list");
			}
		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Loading here, after onCreate, means the adapter, list views and mCurOrgId are already in
		// place when the response arrives.
		loadData();
	}

	private void loadData() {
		new RequestData().getDepartments(String.valueOf(mCurOrgId), new NetCallback<DeptListResult, String>() {

			@Override
			public void onSuccess(final DeptListResult result) {
				MainThreadPoster.post(new Runnable() {

					@Override
					public void run() {
						mAdapter.setData(result.departmentList);
						// The list container stays hidden on an empty result, leaving the tips and
						// create button; e.g. 3 departments just reveal it, while 8 also pass 6 to
						// ViewUtils.fixListViewHeight.
						if (result.departmentList.size() > 0) {
							if (result.departmentList.size() >= 6) {
								ViewUtils.fixListViewHeight(mDeptListView, 6);
							}
							mListLayout.setVisibility(View.VISIBLE);
						}
					}
				});
			}

			@Override
			public void onFailed(String s) {
				// A failed request only logs, so the list container stays hidden.
				LogUtil.verbose(TAG, "onFailed");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.verbose(TAG, "requestCode:" + requestCode + "resultCode:" + resultCode);
		if (resultCode == Activity.RESULT_OK) {
			// Both request codes end this screen on success; unlike the search screen, no result
			// is set for the caller.
			switch (requestCode) {
			case REQUEST_ACTIVITY_CREATE_DEPT:
				finish();
				break;
			case REQUEST_ACTIVITY_CONFIRM_DEPT:
				finish();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Backs the department list; each row's id is its position.
	 */
	static class DeptAdapter extends BaseAdapter {
		public List<DepartmentInfo> mDeptList = new ArrayList<DepartmentInfo>();
		private Context mContext;

		public DeptAdapter(Context context) {
			mContext = context;
		}

		/**
		 * Replaces the contents; the argument must not be null, because addAll is called on it
		 * directly.
		 */
		final void setData(List<DepartmentInfo> Deptlist) {
			mDeptList.clear();
			mDeptList.addAll(Deptlist);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mDeptList.size();
		}

		@Override
		public DepartmentInfo getItem(int position) {
			return mDeptList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			LogUtil.verbose(TAG, "getView");
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bbs_select_dept, parent, false);
				holder.tvDept = (TextView) convertView.findViewById(R.id.tv_dept_name);
				holder.mDivider=convertView.findViewById(R.id.list_divider_line);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			DepartmentInfo deptItem = getItem(position);
			holder.tvDept.setText(deptItem.departMentCName);
			// The divider is hidden on the last row only; the else branch matters because a
			// recycled row that was last may be reused higher up.
			if(position==getCount()-1){
				holder.mDivider.setVisibility(View.INVISIBLE);
			}else {
				holder.mDivider.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		static class Holder {
			public TextView tvDept;
			public View mDivider;
		}
	}
}
