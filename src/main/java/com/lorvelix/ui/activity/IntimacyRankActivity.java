/*
 * Shows a ranking list built from locally stored buddy infos, limited to at most 20 rows, with a
 * back button in the action bar.
 */
package com.lorvelix.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.IntimacyRankAdapter;

import java.util.List;

public class IntimacyRankActivity extends QDActivity implements View.OnClickListener{

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intimacy_rank);
        if (getIntent() != null) {

        }
        initActionBar();
        findViews();
        loadRank();

    }

    private void findViews(){
        listView = (ListView) findViewById(R.id.listview_intimacy_rank);
    }

    private void loadRank(){
        List<UserInfo> list = UserInfo.queryBuddyInfos();
        // Caps the rows shown at 20 while the full list still goes to the adapter; e.g. 35 buddies
        // give 20 and 7 give 7.
        int count = list.size() <= 20 ? list.size() : 20;
        IntimacyRankAdapter adapter = new IntimacyRankAdapter(this, list, count);
        listView.setAdapter(adapter);
    }

    private void initActionBar() {
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.profile_intimacy_rank);

        findViewById(R.id.action_bar).setBackgroundResource(R.drawable.global_bar_bg_top_g);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;


        }
    }
}
