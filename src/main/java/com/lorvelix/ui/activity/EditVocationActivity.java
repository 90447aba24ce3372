/*
 * Edits the vocation in a multi-line content layout with a countdown from 140 characters, and
 * hides the alert view. Only the action-bar back button sends the text back, as "value" with
 * RESULT_OK. The system back key keeps its default behaviour and finishes without setting a
 * result.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;

public class EditVocationActivity extends QDActivity implements View.OnClickListener {

	private final static String TAG = EditVocationActivity.class.getSimpleName();

	private String originalVocation;
	private EditText vocationInput;
	TextView countView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_content);
		if (getIntent() != null)
			originalVocation = getIntent().getStringExtra("value");

		initActionBar();
		vocationInput = (EditText) findViewById(R.id.main_edit);
		vocationInput.setText(originalVocation);
		if (!TextUtils.isEmpty(originalVocation))
			vocationInput.setSelection(vocationInput.getText().length());
		vocationInput.addTextChangedListener(new EditVocationTextWatcher(this));

		((TextView) findViewById(R.id.alert)).setVisibility(View.GONE);
		countView = (TextView) findViewById(R.id.con_num);
		// For example, a 20-character vocation starts the counter at 120, and a missing extra
		// starts it at 140.
		int count = originalVocation == null ? 0 : originalVocation.length();
		countView.setText(String.valueOf(140 - count));

	}

	private void initActionBar() {
		ImageView backButton = (ImageView) findViewById(R.id.actionbar_back);
		backButton.setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.actionbar_title);
		titleView.setText(R.string.info_vocation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			Intent data = new Intent();
			// The current text is returned as-is, including an empty string, so the caller
			// overwrites the stored vocation with it.
			data.putExtra("value", vocationInput.getText().toString());
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}

}
