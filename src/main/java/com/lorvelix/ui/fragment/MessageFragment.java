package com.lorvelix.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.connection.MsgCounter;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.model.MailBoxCache;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.GroupMsgActivity;
import com.lorvelix.ui.activity.SingleMsgActivity;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.image.BitmapUtils;
import com.lorvelix.utils.uri.UriDispatcher;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The Messages tab: one row per mail box (1:1 chat, group or component box), pinned ones first.
 * A tap opens the chat and clears its unread count; a long press offers pin/unpin and delete.
 */
public class MessageFragment extends QDFragment {
    List<Object> mailBoxes = new ArrayList<Object>();
    MailBoxAdapter adapter;
    Dialog dialog;

    /**
     * Any mail box change, and any new chat message, reloads the list.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadMailBoxes();
            return true;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, null);
        ListView listView = (ListView) view.findViewById(R.id.msg_list);
        adapter = new MailBoxAdapter(inflater);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                openMailBox(position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                showMenu(position);
                return true;
            }
        });
        NotifierRegistry.getInstance().mailBoxNotifier.registerObserver(handler);
        NotifierRegistry.getInstance().newMsgNotifier.registerObserver(handler);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMailBoxes();
    }

    @Override
    public void onDestroyView() {
        NotifierRegistry.getInstance().mailBoxNotifier.unRegisterObserver(handler);
        NotifierRegistry.getInstance().newMsgNotifier.unRegisterObserver(handler);
        super.onDestroyView();
    }

    /**
     * Reads the mail boxes from the database, sorts them (pinned first, then newest), keeps them in
     * MailBoxCache and redraws the list.
     */
    public void loadMailBoxes() {
        List<MailBox> list;
        try {
            list = MailBox.queryMailBoxList();
        } catch (Exception e) {
            LogUtil.verbose(TAG, "load mail boxes failed " + e);
            return;
        }
        if (list == null) {
            list = new ArrayList<MailBox>();
        }
        Collections.sort(list);
        MailBoxCache.getInstance().setMailBoxes(list);
        mailBoxes.clear();
        mailBoxes.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    final void openMailBox(int position) {
        Object object = mailBoxes.get(position);
        if (!(object instanceof MailBox)) {
            return;
        }
        MailBox mail = (MailBox) object;
        Intent intent = null;
        if (mail.mail_type == 1) {
            intent = new Intent(getActivity(), GroupMsgActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("gid", Long.parseLong(mail.mail_id));
        } else if (mail.mail_type != 3) {
            intent = new Intent(getActivity(), SingleMsgActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("jid", mail.mail_id);
            intent.putExtra("nick", mail.name);
        }
        if (intent != null) {
            startActivity(intent);
        }
        if (mail.unread > 0) {
            if (mail.noremind != 1) {
                MsgCounter.getInstance().reduceNum(mail.unread);
            }
            MailBox.updateUnread(mail.mail_id, mail.mail_type, 0);
            mail.unread = 0;
            adapter.notifyDataSetChanged();
        }
        // A component's row (mail_type 3) opens the URI its engine kept in reserve, as its notification does.
        if (mail.mail_type == 3 && !TextUtils.isEmpty(mail.reserve)) {
            UriDispatcher.getInstance().handle(Uri.parse(mail.reserve), getActivity());
        }
    }

    final void showMenu(int position) {
        Object object = mailBoxes.get(position);
        if (!(object instanceof MailBox)) {
            return;
        }
        MailBox mail = (MailBox) object;
        // Item 0 pins or unpins, item 1 deletes (see MailBoxMenuClickListener).
        int menuId = mail.top == 1 ? R.array.mail_top_menus_arr : R.array.mail_menus_arr;
        List<String> items = Arrays.asList(getResources().getStringArray(menuId));
        dialog = DialogUtils.generateListDialog(getActivity(), items, new MailBoxMenuClickListener(this, position));
        dialog.show();
    }

    /**
     * The row's text: a buddy request, a video, a GIF or a snap keeps JSON as its body, so it reads as
     * NotificationHelper tells these types; any other body as it is.
     */
    static String preview(MailBox mail) {
        switch (mail.msg_type) {
            case 6:
                return "请求你加为好友";
            case 4:
            case 1004:
                return "发了一段视频";
            case 21:
            case 1023:
                return "发了一个随手拍";
            case 22:
            case 1024:
                return "发了一个随手拍视频";
            case 27:
            case 1029:
                return "发了一个随手拍GIF";
            case 18:
            case 1019: {
                JSONObject gif = MessageHelper.parseJson(mail.body);
                String desc = gif == null ? "" : gif.optString("desc");
                return "发了一个GIF" + (gif != null && gif.optInt("type") != 4 ? "表情" : "") + (TextUtils.isEmpty(desc) ? "" : "(" + desc + ")");
            }
            default:
                return mail.body;
        }
    }

    class MailBoxAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

        MailBoxAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return mailBoxes.size();
        }

        @Override
        public Object getItem(int position) {
            return mailBoxes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mail_item, null);
            }
            MailBox mail = (MailBox) mailBoxes.get(position);
            BitmapUtils.displayAvatar((ImageView) convertView.findViewById(R.id.avatar), null, mail.icon);
            ((TextView) convertView.findViewById(R.id.name)).setText(mail.name);
            String body = preview(mail);
            if (mail.mail_type == 1 && !TextUtils.isEmpty(mail.from_nick) && !TextUtils.isEmpty(body)) {
                body = mail.from_nick + ": " + body;
            }
            ((TextView) convertView.findViewById(R.id.msg_content)).setText(body);
            ((TextView) convertView.findViewById(R.id.time)).setText(mail._time > 0 ? timeFormat.format(new Date(mail._time * 1000)) : "");
            TextView unreadView = (TextView) convertView.findViewById(R.id.tv_count);
            unreadView.setVisibility(mail.unread > 0 ? View.VISIBLE : View.GONE);
            unreadView.setText(mail.unread > 99 ? "99+" : String.valueOf(mail.unread));
            convertView.findViewById(R.id.top).setVisibility(mail.top == 1 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
