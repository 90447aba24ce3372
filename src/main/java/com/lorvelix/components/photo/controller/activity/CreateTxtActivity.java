/*
 * Collects a short text from the user and returns it to the calling activity as a result. onCreate
 * attaches a watcher that keeps a countdown label in step with the text. Both buttons share one
 * click listener: cancel just finishes, while OK puts a non-empty text into the result Intent
 * under EXTRA_DATA and finishes.
 */
package com.lorvelix.components.photo.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.qdhuoxing.R;

public class CreateTxtActivity extends Activity {
    /**
     * Callers read the entered text from the result Intent under this key.
     */
    public static final String EXTRA_DATA="data";
    EditText mET;
    TextView mTVCount;
    private View.OnClickListener mClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_cancel:
                    finish();
                    break;
                case R.id.btn_ok:
                    // An empty field keeps the activity open and only shows a prompt, so no result
                    // is set.
                    if (mET.getText().toString()==null||mET.getText().toString().length()<=0) {
                        Toast.makeText(CreateTxtActivity.this, "请输入文字", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_DATA, mET.getText().toString());
                        // RESULT_OK is set only on this path; the cancel button finishes without
                        // setting a result.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_photo_create_txt);
        mTVCount= (TextView) findViewById(R.id.tv_count);
        mET= (EditText) findViewById(R.id.et_content);
        mET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // remaining characters out of 140
                mTVCount.setText(140-s.length()+"");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(mClickListener);
        findViewById(R.id.btn_ok).setOnClickListener(mClickListener);
    }

}
