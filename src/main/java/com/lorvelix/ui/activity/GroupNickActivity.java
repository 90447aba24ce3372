/*
 * Edits either a group's name (type 0) or the user's own nickname in that group (type 1), as
 * chosen by the intent. onCreate reads the intent before initActionBar, because the title and the
 * save button's first state depend on type. It adds the text watcher only after prefilling, so the
 * prefill does not trigger the watcher. Tapping save sends the text through GroupMessageEngine
 * with a callback that also receives that text.
 */
package com.lorvelix.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.group.GroupMessageEngine;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;

public class GroupNickActivity extends QDActivity implements View.OnClickListener{

    private EditText nameEdit;
    private String originalName;
    private long groupId;
    TextView saveButton;

    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_group_name);
        mTintManager.setStatusBarTintColor(Color.parseColor("#FFfa4743"));

        if (getIntent() != null) {
        	originalName = getIntent().getStringExtra("value");
        	type = getIntent().getIntExtra("type", 0);
        	// groupId falls back to 0 when the extra is missing.
        	groupId = getIntent().getLongExtra("gid", 0);
        }
        // Group-name mode hides both alert views.
        if (type == 0) {
        	findViewById(R.id.alert).setVisibility(View.GONE);
        	findViewById(R.id.alert1).setVisibility(View.GONE);
        }
        // Must run before the prefill below, which uses the saveButton created here.
        initActionBar();

        nameEdit = (EditText)findViewById(R.id.main_edit);
        nameEdit.setText(originalName);
        // A non-empty prefill enables saving at once and moves the cursor to the end.
        if (!TextUtils.isEmpty(originalName)) {
        	saveButton.setEnabled(true);
    		saveButton.setTextColor(getResources().getColor(R.color.send_ugc_text));
            nameEdit.setSelection(nameEdit.getText().length());
        }
        nameEdit.addTextChangedListener(new GroupNickTextWatcher(this));
    }

    private void initActionBar() {
    	View actionBar = findViewById(R.id.action_bar);
    	actionBar.setBackgroundColor(getResources().getColor(R.color.global_bar_color));

    	TextView title = (TextView)findViewById(R.id.actionbar_title);
    	saveButton = (TextView)findViewById(R.id.right_tv_btn);
    	saveButton.setOnClickListener(this);

        ImageView backView = (ImageView)findViewById(R.id.actionbar_back);
        backView.setImageResource(R.drawable.global_btn_top_return_selector);
        backView.setOnClickListener(this);
    	saveButton.setVisibility(View.VISIBLE);

    	saveButton.setText(R.string.save);
    	// Group-name mode starts with save disabled, while nick mode can save at once.
    	if (type == 0){
    		saveButton.setTextColor(getResources().getColor(R.color.color_alpha_40_ffffff));
    		saveButton.setEnabled(false);
    	} else {
    		saveButton.setTextColor(getResources().getColor(R.color.send_ugc_text));
    		saveButton.setEnabled(true);
    	}
    	saveButton.setOnClickListener(this);

    	title.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
    	title.setText(type == 0? R.string.msg_detail_group_name: R.string.msg_detail_my_group_nick);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.right_tv_btn:
			// Type 1 saves the nick, and any other type renames the group.
			if (type == 1)
				saveMyNick();
			else
				saveGroupName();
			break;
		case R.id.actionbar_back:
			finish();
			break;
		default:
			break;
		}
	}

    private void saveGroupName() {
        String name = nameEdit.getText().toString();
        // The name is sent as typed, with no empty check.
        GroupMessageEngine.getInstance().updateGroupName(groupId, name, new GroupRenameCallback(this, name));
    }

    private void saveMyNick() {
        String nick = nameEdit.getText().toString();
        // An empty nick falls back to the account nickname. For example, clearing the field and
        // saving sends the current user's own name.
        if(TextUtils.isEmpty(nick)) {
            nick = CurrentUser.getUserInfo().nickname;
        }
        // Passes the new nick, the value shown on entry and the account nickname, in that order.
        GroupMessageEngine.getInstance().updateMemberNick(groupId, nick, originalName, CurrentUser.getUserInfo().nickname, new GroupNickCallback(this, nick));
    }

}
