/*
 * Edits the profile bio: it takes the current text from the value extra, shows how many of 140
 * characters are left, and on back returns the field's text as value with RESULT_OK.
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
 * 编辑 简介
 */
public class EditBioActivity extends QDActivity implements View.OnClickListener {

    private EditText editText;
    private String bioText;
    TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_content);
        if(getIntent() != null) {
            bioText = getIntent().getStringExtra("value");
        }
        initActionBar();
        editText = (EditText) findViewById(R.id.main_edit);
        editText.setText(bioText);
        // The cursor moves to the end only for non-empty text of at most 140 characters.
        if(!TextUtils.isEmpty(bioText) && bioText.length() <= 140) {
            editText.setSelection(editText.getText().length());
        }
        editText.addTextChangedListener(new BioTextWatcher(this));
        // A missing extra counts as length 0, so the counter starts at 140; text longer than 140
        // shows a negative number.
        int length = bioText == null ? 0 : bioText.length();
        countView = (TextView) findViewById(R.id.con_num);
        countView.setText(String.valueOf(140 - length));
    }

    private void initActionBar() {
        ImageView backView = (ImageView) findViewById(R.id.actionbar_back);
        backView.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(R.string.info_bio);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.actionbar_back:
                // Back always saves: whatever is in the field, even an empty string, is returned
                // as the result.
                String text = editText.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("value", text);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
