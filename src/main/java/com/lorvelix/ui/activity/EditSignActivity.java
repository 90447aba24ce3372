/*
 * Edits the signature in a single-line field with a countdown from 16 characters, and hides the
 * layout's alert view. Only the action-bar back button returns the text, as "value" with
 * RESULT_OK. The system back key is not overridden, so it finishes without setting a result.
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

public class EditSignActivity extends QDActivity implements View.OnClickListener {
	private EditText signInput;
	private String originalSign;
	TextView countView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_single_line);
		
		if (getIntent() != null) originalSign = getIntent().getStringExtra("value");

		initActionBar();

		// The alert view in the shared single-line layout is hidden here.
		findViewById(R.id.alert).setVisibility(View.GONE);
		signInput = (EditText) findViewById(R.id.main_edit);
		signInput.setText(originalSign);
		if (!TextUtils.isEmpty(originalSign)) signInput.setSelection(signInput.getText().length());
		signInput.addTextChangedListener(new EditSignTextWatcher(this));
		countView = (TextView) findViewById(R.id.con_num);
		// For example, a 5-character signature starts the counter at 11, and a missing extra
		// starts it at 16.
		int count = originalSign == null ? 0 : originalSign.length();
		countView.setText(String.valueOf(16 - count));
	}
	
	private void initActionBar() {
		ImageView backButton = (ImageView)findViewById(R.id.actionbar_back);
		backButton.setOnClickListener(this);
		TextView titleView = (TextView)findViewById(R.id.actionbar_title);
		titleView.setText(R.string.edit_signature_title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			Intent data = new Intent();
			// The current text is returned even when empty or unchanged; the caller stores it as
			// the bio.
			data.putExtra("value", signInput.getText().toString());
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}
}
