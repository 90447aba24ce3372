/*
 * Edits the nickname in a single-line field with a countdown from 16 characters. Both the system
 * back key and the action-bar back button go through saveNick. saveNick rejects an empty nickname;
 * otherwise it hands the text to CensorManager with NickSaveCallback to decide the outcome.
 * keywordErrorDialog is created on first use and reused after that.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.group.CensorManager;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;

public class EditNickActivity extends QDActivity implements View.OnClickListener {
	private EditText nickInput;
	private String originalNick;
	TextView countView;
	Dialog keywordErrorDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_single_line);
		
		if (getIntent() != null) originalNick = getIntent().getStringExtra("value");

		initActionBar();
		nickInput = (EditText) findViewById(R.id.main_edit);
		nickInput.setText(originalNick);
		if (!TextUtils.isEmpty(originalNick)) nickInput.setSelection(nickInput.getText().length());
		nickInput.addTextChangedListener(new NickTextWatcher(this));

		// The counter starts at 16 minus the initial length; for example "abc" shows 13, and a
		// missing extra shows 16.
		int count = originalNick == null ? 0 : originalNick.length();
		countView = (TextView) findViewById(R.id.con_num);
		countView.setText(String.valueOf(16 - count));
	}
	
	private void initActionBar() {
		ImageView backButton = (ImageView)findViewById(R.id.actionbar_back);
		backButton.setOnClickListener(this);
		TextView titleView = (TextView)findViewById(R.id.actionbar_title);
		titleView.setText(R.string.edit_nick_title);
	}
	
	/**
	 * The dialog is created lazily once and shown again on later calls.
	 */
	final void showKeywordError() {
		if (keywordErrorDialog == null)
			keywordErrorDialog = DialogUtils.generateDialog(this, R.string.profile_nick_keyword_error,
					new NickDialogDismissListener(this));
		keywordErrorDialog.show();
	}
	
	/**
	 * super is not called, so pressing back does not leave directly; it runs the same save path as
	 * the back button.
	 */
	@Override
	public void onBackPressed() {
		saveNick();
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
	private void saveNick() {
		String nick = nickInput.getText().toString();
		// An empty nickname only shows an alert and never reaches the censor check.
		if (TextUtils.isEmpty(nick)) {
			showAlertDialog(R.string.profile_nick_empty);
		} else {
			CensorManager.getInstance().checkCensor(nick,
					new NickSaveCallback(this, nick));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			saveNick();
			break;
		}
	}
}
