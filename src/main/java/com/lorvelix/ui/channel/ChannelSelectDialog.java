/*
 * Shows a full-screen list of story channels, leaving out any the caller passes to showChannels,
 * and reports the tapped one through ChannelSelectListener. The constructor wires the views and
 * starts fetching the channel list at once; ChannelListCallback later stores the result in
 * channels and rebuilds displayChannels. Because the fetch and showChannels can finish in either
 * order, filterChannels remembers the exclusion list in pendingChannels until channels exists. The
 * helper listener classes work directly on the package-private fields.
 */
package com.lorvelix.ui.channel;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.components.story.model.net.StoryRequestData;
import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.qdhuoxing.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelSelectDialog extends Dialog {
    List<StoryChannel> channels;
    ChannelAdapter adapter;
    List<StoryChannel> pendingChannels;
    ChannelSelectListener listener;
    /**
     * Backs both the adapter and the click listener, so a list position maps to the same channel
     * in each.
     */
    List<StoryChannel> displayChannels = new ArrayList<>();
    private ListView listView;

    public ChannelSelectDialog(Context context,ChannelSelectListener listener){
        super(context, R.style.FullScreenDialog_ScaleIn);
        this.listener = listener;
        setContentView(R.layout.layout_ugc_select_channel);
        listView = (ListView) findViewById(R.id.lv);
        findViewById(R.id.btn_back).setOnClickListener(new DismissClickListener(this));
        //在对话框被shown之前就开始获取频道列表
        adapter = new ChannelAdapter();
        listView.setAdapter(adapter);
        // The adapter is created above, before this request, because ChannelListCallback calls
        // notifyDataSetChanged on it when the list arrives.
        StoryRequestData data = new StoryRequestData();
        data.getChannelChooseList(0, new ChannelListCallback(this));
        listView.setOnItemClickListener(new ChannelItemClickListener(this));
    }

    public void showChannels(List<StoryChannel> pendingChannels){
        filterChannels(pendingChannels);
        show();
    }

    /**
     * Keeps each loaded channel whose channelId equals none in pendingChannels, in original order:
     * with channels A, B, C and pending [B] the display becomes A, C, and a null pending list
     * shows all. Before the fetch returns, it only stores the exclusion list for
     * ChannelListCallback to apply later.
     */
    final void filterChannels(List<StoryChannel> pendingChannels){
        if(channels!=null) {
            displayChannels.clear();
            for(int i=0; i<channels.size(); i++) {
                boolean equal = false;
                StoryChannel channel = channels.get(i);
                if(pendingChannels!=null){
                    for(int j=0; j<pendingChannels.size(); j++){
                        if(pendingChannels.get(j).channelId.equals(channel.channelId)){
                            equal = true;
                            break;
                        }
                    }
                }
                if(!equal){
                    displayChannels.add(channel);
                }
            }
            adapter.notifyDataSetChanged();
        }else{
            this.pendingChannels = pendingChannels;
        }
    }

    public interface ChannelSelectListener{
        public void onChannelSelected(StoryChannel channel);
    }

    class ChannelAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return displayChannels ==null?0: displayChannels.size();
        }

        @Override
        public Object getItem(int position) {
            return displayChannels ==null?null:displayChannels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_ugc_select_channel,parent,false);
                // The tag caches the row's title TextView so recycled rows skip findViewById.
                convertView.setTag(convertView.findViewById(R.id.tv_name));
            }
            TextView tv = (TextView)convertView.getTag();
            tv.setText(displayChannels.get(position).title);
            return convertView;
        }
    }

}
