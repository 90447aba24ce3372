/*
 * Shows the signed-in user's profile as a column of tappable rows, each built from the locally
 * stored UserInfo. Each row's listener opens an editor or dialog. Edited values come back through
 * onActivityResult, keyed by request codes 1000 to 1009. Each one writes into the shared userInfo
 * object, refreshes its row and enables Save. Save sends the whole userInfo to the server.
 * dataHandler is registered with notifier4116 for the lifetime of the screen. Leaving by back or
 * close first asks whether to abandon the edits.
 */
package com.lorvelix.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.group.UserRequester;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.AssetLoader;
import com.lorvelix.utils.DateUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个人信息
 * 
 */
public class EditInfoListActivity extends QDActivity implements View.OnClickListener {

	private LinearLayout container;
	/**
	 * The single in-memory copy of the profile; every edit mutates it and Save uploads it as a
	 * whole.
	 */
	UserInfo userInfo;
	private LayoutInflater inflater;

	private View moodRow;

	private View nickRow;
	private View astroRow;
	private View ageRow;
	private View bioRow;
	private View vocationRow;
	private View companyRow;
	View locationRow;
	View relationshipRow;
	private View educationRow;
	private View jidRow;
	private View hometownRow;
	private View schoolRow;

	/**
	 * Starts disabled in initActionBar and is enabled by the first successful edit or by a
	 * location result.
	 */
	TextView saveButton;
	private Handler dataHandler = new EditInfoHandler(this);
	private AlertDialog selectionDialog;
	/**
	 * Filled lazily from rela.csv the first time the relationship dialog opens, then kept for the
	 * activity's lifetime.
	 */
	String[] relationOptions;
	Dialog abandonDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_myinfo);

		// Looked up by the current user's jid. The rows below read fields from it directly, so it
		// must be non-null here.
		userInfo = UserInfo.queryUserInfoByJid(CurrentUser.getUser().jid);

		initActionBar();

		// Must be paired with the unregister in onDestroy, or the registry keeps a reference to
		// this activity's handler.
		NotifierRegistry.getInstance().notifier4116.registerObserver(dataHandler);
		inflater = LayoutInflater.from(this);
		container = (LinearLayout) findViewById(R.id.main_container);
		// The jid row is the only one that shows the top group gap and the right-hand text, and it
		// gets no click listener.
		jidRow = addInfoRowFull(true, false, false, R.string.info_jid, userInfo.jid, null);
		nickRow = addInfoRow(false, false, R.string.info_nick, userInfo.nickname, new NickClickListener(this));

		astroRow = addInfoRow(false, false, R.string.info_astro, DateUtils.getConstellation(userInfo.birthday), new BirthdayClickListener(this));
		// The age is shown with the 岁 suffix; for example an age of 25 shows as "25岁". The same
		// formatting is repeated for request code 1002.
		String age = String.valueOf(DateUtils.getAge(userInfo.birthday));
		if (!TextUtils.isEmpty(age))
			age += "岁";
		// Rows are appended in call order, so the order of these calls is the on-screen order.
		ageRow = addInfoRow(false, false, R.string.info_age, age, new BirthdayEditClickListener(this));
		schoolRow = addInfoRow(false, true, R.string.info_education, userInfo.school, new SchoolClickListener(this));
		relationshipRow = addInfoRow(false, false, R.string.info_relaship, userInfo.relationship, new ActivityActionClickListener(this));
		locationRow = addInfoRow(false, true, R.string.info_loc, userInfo.living_at, new LocateClickListener(this));
		vocationRow = addInfoRow(false, false, R.string.info_vocation, userInfo.vocation, new VocationClickListener(this));
		companyRow = addInfoRow(false, false, R.string.info_company, userInfo.company, new CompanyClickListener(this));
		hometownRow = addInfoRow(false, true, R.string.info_hometown, formatHometown(userInfo.hometown), new HometownClickListener(this));
	}

	/**
	 * Enables Save first because living_at may change. On success it resolves a city name only if
	 * coordinates are already known; otherwise it asks the engine to start a location refresh. On
	 * failure it stores "海外" as living_at and shows it right away.
	 */
	protected void submitInfo(boolean isLocationSuccess) {
		saveButton.setEnabled(true);
		if (isLocationSuccess) {
			if (LocationEngine.getInstance().latitude != null && LocationEngine.getInstance().longitude != null)
				LocationEngine.getInstance().fetchCity(LocationEngine.getInstance().latitude, LocationEngine.getInstance().longitude, new LivingAtCallback(this));
			else
				LocationEngine.getInstance().startLocationIfStale();
		} else {
			userInfo.living_at = "海外";
			showToast(userInfo.living_at);
			setRowValue(locationRow, userInfo.living_at);
			dismissProgressDialog();
		}
	}

	/**
	 * 表单项
	 * 
	 * @param topGray
	 *            是否需要分隔组
	 * @param isEnd
	 *            是否结尾，结尾处有留白
	 * @param title
	 *            表项标题
	 * @param content
	 *            表项内容
	 * @param listener
	 *            点击事件
	 */
	private View addInfoRow(boolean topGray, boolean isEnd, int title, String content, android.view.View.OnClickListener listener) {
		return addInfoRowFull(topGray, isEnd, false, title, content, listener);
	}

	/**
	 * topGray shows the top gap and line. isEnd swaps the middle divider for a bottom line.
	 * needArrow shows the right-hand text. A null content shows an empty string. The inflated row
	 * is appended to container and returned so later edits can update its text.
	 */
	private View addInfoRowFull(boolean topGray, boolean isEnd, boolean needArrow, int title, String content, android.view.View.OnClickListener listener) {
		View row = inflater.inflate(R.layout.info_item_edit, null);
		View topBg = row.findViewById(R.id.top_bg);
		View topLine = row.findViewById(R.id.top_line);
		View middleLine = row.findViewById(R.id.mid_line);
		View bottomLine = row.findViewById(R.id.bottom_line);
		TextView txtView = (TextView) row.findViewById(R.id.info_title);
		TextView contView = (TextView) row.findViewById(R.id.info_content);
		TextView rightTxtView = (TextView) row.findViewById(R.id.info_right_txt);
		txtView.setText(title);
		if (content != null)
			contView.setText(content);
		else
			contView.setText("");
		if (topGray) {
			topLine.setVisibility(View.VISIBLE);
			topBg.setVisibility(View.VISIBLE);
		} else {
			topLine.setVisibility(View.GONE);
			topBg.setVisibility(View.GONE);
		}
		if (isEnd) {
			middleLine.setVisibility(View.GONE);
			bottomLine.setVisibility(View.VISIBLE);
		} else {
			middleLine.setVisibility(View.VISIBLE);
			bottomLine.setVisibility(View.GONE);
		}
		if (needArrow)
			rightTxtView.setVisibility(View.VISIBLE);
		else
			rightTxtView.setVisibility(View.GONE);

		row.setOnClickListener(listener);

		container.addView(row);
		return row;
	}

	private void initActionBar() {
		ImageView backButton = (ImageView) findViewById(R.id.actionbar_back);
		backButton.setImageResource(R.drawable.global_pop_close_btn);
		backButton.setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.actionbar_title);
		titleView.setText(R.string.edit_info_title);
		saveButton = (TextView) findViewById(R.id.right_tv_btn);
		saveButton.setText(R.string.save);
		saveButton.setEnabled(false);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		confirmAbandon();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			confirmAbandon();
			break;
		case R.id.right_tv_btn:
			// When the network is unavailable, nothing is sent and userInfo keeps its local edits.
			if (!NetworkHelper.getInstance().isNetworkAvailable()) {
				showAlertDialog(R.string.error_net_falure);
			} else {
				showProgressDialog(R.string.update_info_waiting);
				UserRequester.getInstance().updateUserInfo(userInfo, new SaveCallback(this));
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.verbose("EditInfoListActivity", "requestCode:" + requestCode + "resultCode:" + resultCode);
		// Any successful result enables Save, even if the returned value equals the old one;
		// cancelled results change nothing.
		if (resultCode == RESULT_OK) {
			saveButton.setEnabled(true);
			if (requestCode == 1000) {
				LogUtil.verbose("EditInfoListActivity", "edit nick...");
				String nick = data.getStringExtra("value");
				userInfo.nickname = nick;
				setRowValue(nickRow, nick);
			} else if (requestCode == 1001) {
				String mood = data.getStringExtra("value");
				userInfo.mood = mood;
				setRowValue(moodRow, mood);
			} else if (requestCode == 1002) {
				String birthday = data.getStringExtra("value");
				userInfo.birthday = birthday;
				setRowValue(astroRow, DateUtils.getConstellation(birthday));
				String age = String.valueOf(DateUtils.getAge(birthday));
				if (!TextUtils.isEmpty(age))
					age += "岁";
				setRowValue(ageRow, age);
			} else if (requestCode == 1003) {
				String bio = data.getStringExtra("value");
				userInfo.bio = bio;
				setRowValue(bioRow, bio);
			} else if (requestCode == 1004) {
				String vocation = data.getStringExtra("value");
				userInfo.vocation = vocation;
				setRowValue(vocationRow, vocation);
			} else if (requestCode == 1005) {
				String company = data.getStringExtra("value");
				userInfo.company = company;
				setRowValue(companyRow, company);
			} else if (requestCode == 1006) {
				String education = data.getStringExtra("value");
				userInfo.education = education;
				setRowValue(educationRow, education);
			} else if (requestCode == 1007) {
				// Hometown comes back under "sel_value" as raw JSON. It is stored as-is and shown
				// through formatHometown.
				String _hometown = data.getStringExtra("sel_value");
				userInfo.hometown = _hometown;
				setRowValue(hometownRow, formatHometown(_hometown));
			} else if (requestCode == 1008) {
				String school = data.getStringExtra("value");
				userInfo.school = school;
				setRowValue(schoolRow, school);
			} else if (requestCode == 1009) {
				String location = data.getStringExtra("value");
				userInfo.living_at = location;
				setRowValue(locationRow, location);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Expects a row built by addInfoRowFull, since it looks up that layout's info_content view.
	 */
	final void setRowValue(View row, String value) {
		TextView contView = (TextView) row.findViewById(R.id.info_content);
		contView.setText(value);
	}

	/**
	 * Uses the same name-chain walk as the hometown picker but keeps only the last two names,
	 * joined by a space. For example A→B→C gives "B C" and a single A gives "A". It returns null
	 * for empty input or malformed JSON.
	 */
	private String formatHometown(String city) {
		if (TextUtils.isEmpty(city)) {
			return null;
		}
		try {
			List<String> result = new ArrayList<>();
			JSONObject obj = new JSONObject(city);
			do {
				String name = obj.optString("name");
				result.add(name);
				obj = obj.optJSONObject("sub");
			} while (obj != null);

			StringBuilder builder = new StringBuilder();
			int size = result.size();
			if (size >= 2) {
				builder.append(result.get(size - 2)).append(" ").append(result.get(size - 1));
			} else if (size == 1) {
				builder.append(result.get(0));
			}
			return builder.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The dialog is built once and reused on later calls, so rela.csv is read only on the first
	 * call.
	 */
	final void showRelationDialog() {
		if (selectionDialog == null) {
			relationOptions = AssetLoader.readCsvLines(this, "rela.csv");
			selectionDialog = new AlertDialog.Builder(this).setItems(relationOptions, new RelationshipSelectListener(this)).create();
		}
		selectionDialog.show();
	}

	/**
	 * Builds a new abandon dialog on every call rather than reusing the previous one.
	 */
	private void confirmAbandon() {
		abandonDialog = DialogUtils.generateAbandonDialog(this, R.string.profile_abandon_edit, new PickerDismissClickListener(this), new PickerCloseClickListener(this));
		abandonDialog.show();
	}

	@Override
	protected void onDestroy() {
		NotifierRegistry.getInstance().notifier4116.unRegisterObserver(dataHandler);
		// The handler is cleared after unregistering.
		dataHandler = null;
		super.onDestroy();
	}
}
