package com.lorvelix.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.UGCSender;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.GroupAvaterView;

import java.util.ArrayList;
import java.util.List;

/**
 * "My groups": every group the user is in (destroyed ones left out), searchable by name; a row
 * opens the group chat. Group list changes (notifier 263) reload it.
 */
public class MyGroupListActivity extends QDActivity {
    final List<UGCSender> groups = new ArrayList<UGCSender>();
    final List<UGCSender> filteredGroups = new ArrayList<UGCSender>();
    GroupAdapter adapter;
    final MyGroupListHandler dataObserver = new MyGroupListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygroup_list);
        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.list_view);
        adapter = new GroupAdapter();
        listView.setAdapter(adapter);
        loadGroups();
        ((EditText) findViewById(R.id.search_edit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                dataObserver.post(new GroupSearchRunnable(MyGroupListActivity.this, s.toString()));
            }
        });
        NotifierRegistry.getInstance().notifier263.registerObserver(dataObserver);
    }

    @Override
    protected void onDestroy() {
        NotifierRegistry.getInstance().notifier263.unRegisterObserver(dataObserver);
        super.onDestroy();
    }

    /**
     * Reads the groups from the database into groups and shows them all.
     */
    final void loadGroups() {
        groups.clear();
        List<GroupInfo> infos = GroupInfo.getGroups();
        if (infos != null) {
            for (GroupInfo info : infos) {
                if (info.stat == 3) {
                    continue;
                }
                UGCSender sender = new UGCSender();
                sender.uid = String.valueOf(info.gid);
                sender.uname = info.getDisplayGname();
                sender.uicon = info.member;
                sender.utype = 1;
                groups.add(sender);
            }
        }
        adapter.setGroups(new ArrayList<UGCSender>(groups));
    }

    class GroupAdapter extends BaseAdapter {
        final MyGroupListActivity activity = MyGroupListActivity.this;
        List<UGCSender> groups = new ArrayList<UGCSender>();

        void setGroups(List<UGCSender> list) {
            groups = new ArrayList<UGCSender>(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.activity_mygroup_item, null);
            }
            UGCSender group = groups.get(position);
            ((GroupAvaterView) convertView.findViewById(R.id.group_avater)).displayAvatar(Long.parseLong(group.uid), 0);
            ((TextView) convertView.findViewById(R.id.group_nick)).setText(group.uname);
            convertView.setOnClickListener(new GroupItemClickListener(this, position));
            return convertView;
        }
    }
}
