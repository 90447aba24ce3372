package com.lorvelix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.db.model.UserInfo;
import com.lorvelix.group.UserRequester;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.network.http.data.result.FriendScoreResult;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.image.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * My score: the user's score and the share of users it beats, above the ranking of buddies by
 * score (FriendScoreCallBack fills both). The header's help line explains the score.
 */
public class MyScoreActivity extends QDActivity {
    TextView myScoreView;
    TextView defeatView;
    final List<FriendScoreResult.Friend> friends = new ArrayList<FriendScoreResult.Friend>();
    BaseAdapter rankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score_layout);
        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.return_left_entry, R.anim.return_right_out);
            }
        });
        ListView listView = (ListView) findViewById(R.id.list_view);
        View header = LayoutInflater.from(this).inflate(R.layout.header_myscore_view, listView, false);
        myScoreView = (TextView) header.findViewById(R.id.score);
        defeatView = (TextView) header.findViewById(R.id.tv_tips);
        UserInfo me = CurrentUser.getUserInfo();
        if (me != null && me.score != null) {
            myScoreView.setText(String.valueOf(me.score));
        }
        header.findViewById(R.id.profile_score).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyScoreActivity.this, SettingProvisionActivity.class);
                i.putExtra("type", 3);
                i.putExtra("url", "http://app.example/score.html");
                startActivity(i);
            }
        });
        listView.addHeaderView(header);
        rankAdapter = new RankAdapter();
        listView.setAdapter(rankAdapter);
        UserRequester.getInstance().getFriendScore(new FriendScoreCallBack(this));
    }

    class RankAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public Object getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MyScoreActivity.this).inflate(R.layout.myscore_rank_item, null);
            }
            FriendScoreResult.Friend friend = friends.get(position);
            UserInfo info = UserInfoCache.getInstance().getUserInfo(friend.jid, true);
            ((TextView) convertView.findViewById(R.id.rank_number)).setText(String.valueOf(position + 1));
            ((TextView) convertView.findViewById(R.id.rank_nick)).setText(info != null ? info.getDispalyNick() : friend.jid);
            ((TextView) convertView.findViewById(R.id.rank_score)).setText(String.valueOf(friend.score));
            BitmapUtils.displayAvatar((ImageView) convertView.findViewById(R.id.avatar),
                    info != null ? info.gender : null, info != null ? info.avatar : null);
            return convertView;
        }
    }
}
