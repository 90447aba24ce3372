/*
 * Edits the education entry: it loads the value extra into a text field, shows the education alert
 * text and how many of 140 characters are left, and on back returns the field's text as value with
 * RESULT_OK.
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

/**
 * 编辑 学历
 */
public class EditEducationActivity extends QDActivity implements View.OnClickListener {
    private EditText editText;
    private String educationText;
    TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_content);
        if(getIntent() != null) {
            educationText = getIntent().getStringExtra("value");
        }
        initActionBar();
        editText = (EditText) findViewById(R.id.main_edit);
        editText.setText(educationText);
        // The cursor moves to the end for any non-empty text, with no length check.
        if(!TextUtils.isEmpty(educationText)) {
            editText.setSelection(editText.getText().length());
        }
        editText.addTextChangedListener(new EducationTextWatcher(this));
        TextView alertView = (TextView) findViewById(R.id.alert);
        alertView.setText(R.string.edit_education_alert);
        countView = (TextView) findViewById(R.id.con_num);
        // A null extra counts as length 0, so the counter starts at 140; longer text gives a
        // negative count.
        int length = educationText == null ? 0 : educationText.length();
        countView.setText(String.valueOf(140 - length));
    }

    private void initActionBar() {
        ImageView backView = (ImageView) findViewById(R.id.actionbar_back);
        backView.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(R.string.info_education);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.actionbar_back:
                // The field is returned even when unchanged or empty, and the caller gets
                // RESULT_OK every time back is pressed.
                String text = editText.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("value", text);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
