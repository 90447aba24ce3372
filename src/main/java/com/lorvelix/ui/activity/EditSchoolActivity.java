/*
 * Lets the user pick a school near their location. onCreate initialises the location client,
 * requests a fix and registers dataHandler with notifier4116. saveLocation asks the server for
 * schools at given coordinates through SchoolListCallBack. The schools list is shared with
 * schoolAdapter. Saving sends the adapter's selected school id and name. A footer entry opens a
 * dialog for entering a school by name. The observer is unregistered in onDestroy.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.group.LocationEngine;
import com.lorvelix.group.UserRequester;
import com.lorvelix.network.http.data.result.SchoolResult;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.SchoolAdapter;
import com.lorvelix.ui.view.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校
 * 
 */
public class EditSchoolActivity extends QDActivity implements View.OnClickListener {
	private ListView schoolList;
	/**
	 * Shared with schoolAdapter, which is given this same list instance.
	 */
	List<SchoolResult.School> schools = new ArrayList<>();
	SchoolAdapter schoolAdapter;
	private Handler dataHandler = new SchoolLocationHandler(this);
	TextView noFoundView;
	View divider;
	Dialog noSchoolDialog;
	/**
	 * Starts as an empty string rather than null.
	 */
	String searchText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_school_layout);

		mTintManager.setTintColor(Color.parseColor("#FFfa4743"));

		initActionBar();
		schoolList = (ListView) findViewById(R.id.edu_list);
		View header = getLayoutInflater().inflate(R.layout.select_school_header,
				null);
		// The header and footer are added before setAdapter, which older ListView versions
		// require.
		schoolList.addHeaderView(header);

		View bottom = getLayoutInflater().inflate(R.layout.select_school_bottom, null);
		noFoundView = (TextView) bottom.findViewById(R.id.edu_no_found);
		divider = bottom.findViewById(R.id.line_2);
		// The "not found" entry and its divider start hidden.
		divider.setVisibility(View.GONE);
		noFoundView.setVisibility(View.GONE);
		noFoundView.setOnClickListener(this);
		bottom.setOnClickListener(this);
		schoolList.addFooterView(bottom);

		schoolAdapter = new SchoolAdapter(this, schools);
		schoolList.setAdapter(schoolAdapter);
		schoolList.setOnItemClickListener(new SchoolItemClickListener(this));
		// The client is initialised before the location request is made.
		LocationEngine.getInstance().initClient();
		LocationEngine.getInstance().requestLocation();
		// Must be paired with the unregister in onDestroy so the registry drops this handler.
		NotifierRegistry.getInstance().notifier4116.registerObserver(dataHandler);
	}

	/**
	 * Passes the coordinates straight to the school query; SchoolListCallBack receives the result.
	 */
	protected void saveLocation(Double latitude, Double longitude) {
		UserRequester.getInstance().getSchools(latitude, longitude, new SchoolListCallBack(this));
	}

	private void initActionBar() {
		findViewById(R.id.action_bar).setBackgroundColor(getResources().getColor(R.color.global_bar_color));

		TextView titleView = (TextView) findViewById(R.id.actionbar_title);
		TextView rightView = (TextView) findViewById(R.id.right_tv_btn);
		rightView.setOnClickListener(this);
		ImageView backButton = (ImageView) findViewById(R.id.actionbar_back);
		backButton.setImageResource(R.drawable.global_btn_top_return_selector);
		backButton.setOnClickListener(this);

		titleView.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
		titleView.setText(R.string.select_education);

		rightView.setVisibility(View.VISIBLE);
		rightView.setText(R.string.save);
		rightView.setTextColor(getResources().getColor(R.color.color_alpha_90_ffffff));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.right_tv_btn:
			saveSchool();
			break;
		case R.id.edu_no_found:
			showNoSchoolDialog();
			break;
		default:
			break;
		}

	}

	private void showNoSchoolDialog() {
		noSchoolDialog = DialogUtils.generateNoSchoolDialog(this, R.string.select_education_tips_4,
				"请输入学校名称", new SchoolDialogDismissListener(this),new SchoolDialogCancelListener(this),
				new NoSchoolSubmitListener(this));
		noSchoolDialog.show();
	}


	private void saveSchool() {
		// The selection is read from the adapter; if nothing is selected, only a toast is shown
		// and no request is sent.
		SchoolResult.School s = schoolAdapter.getSelectedSchool();
		if (s != null) {
			int schoolId = s.school_id;
			// Sends the school's id and Chinese name; AddSchoolCallback also receives the school
			// object for use after the update.
			UserRequester.getInstance().updateUserIntAndString(schoolId, s.cname, new AddSchoolCallback(this, s));
		} else {
			showToast("请选择学校");
		}
	}

	@Override
	protected void onDestroy() {
		NotifierRegistry.getInstance().notifier4116.unRegisterObserver(dataHandler);
		dataHandler = null;
		super.onDestroy();
	}
}
