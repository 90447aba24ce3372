/*
 * Lets the user type a public status and sends it as the status field of a UserProperty update.
 * Editor actions, text changes and both buttons go to listener objects that are given this
 * activity. countText and contentInput are package-visible fields alongside these helpers.
 */
package com.lorvelix.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelix.group.UserRequester;
import com.lorvelix.network.http.data.req.UserProperty;
import com.lorvelix.qdhuoxing.R;

public class PublicStateActivity extends QDActivity {
    TextView countText;
    EditText contentInput;
    private TextView okButton;
    private View.OnClickListener clickListener = new PublicStateClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_state);
        mTintManager.setTintColor(Color.parseColor("#FFfa4743"));
        initTitleBar();
        countText = (TextView) findViewById(R.id.tv_count);
        okButton = (TextView) findViewById(R.id.btn_ok);
        contentInput = (EditText) findViewById(R.id.et_content);
        contentInput.setOnEditorActionListener(new PublicStateEditorActionListener(this));

        contentInput.addTextChangedListener(new PublicStateTextWatcher(this));

        findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
    }

    private void initTitleBar() {
        // The back arrow is hidden, and the title text size is set to 20.
        findViewById(R.id.actionbar_back).setVisibility(View.GONE);
        findViewById(R.id.public_state_title).setBackgroundColor(getResources().getColor(R.color.global_bar_color));
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setTextSize(20);
        title.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        title.setText(R.string.public_state_title);
    }

    /**
     * Sends whatever text is in the field, including an empty string. Only status is set on the
     * property, and the callback receives the same text. A progress dialog is shown before the
     * request is made.
     */
    protected void submitState() {
        String status = contentInput.getText().toString();
        UserProperty property = new UserProperty();
        property.status = status;
        showProgressDialog("正在发布");
        UserRequester.getInstance().updateUserProperty(property, new PublicStateUpdateCallBack(this, status));
    }
}
