package com.lorvelix.ui.fragment.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.story.model.net.StoryRequestData;
import com.lorvelix.components.story.model.net.data.StoryDateIndex;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.StoryFinalPagerActivity;
import com.lorvelix.ui.adapter.StoryListAdapter3;
import com.lorvelix.ui.view.profile.ScrollTabHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile's story page: the user's stories grouped by day (one row a day, newest first),
 * below a placeholder as tall as the profile header. A row opens that day's stories. When the
 * list cannot be seen (private, strangers barred) or is empty, one sentinel row says so.
 */
public class StoryListViewFragment extends ScrollTabHolderFragment {

    /**
     * Told when the list has been shown with stories, or when there is nothing to show here so the
     * host may move on (to the info page).
     */
    public interface StoryListListener {
        void onRefreshRequested();

        void onListShown();
    }

    private static final int PAGE_SIZE = 20;
    private String jid;
    private int position;
    private int headerHeight;
    private StoryListListener listener;
    private ListView listView;
    private final List<StoryDateIndex.DateList> dates = new ArrayList<StoryDateIndex.DateList>();
    private StoryListAdapter3 adapter;

    public static StoryListViewFragment newInstance(String jid, int position, int contentHeight, int topOffset,
                                                    StoryListListener listener) {
        StoryListViewFragment f = new StoryListViewFragment();
        Bundle b = new Bundle();
        b.putString("jid", jid);
        b.putInt("position", position);
        b.putInt("content_height", contentHeight);
        b.putInt("top_offset", topOffset);
        f.setArguments(b);
        f.listener = listener;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile_story_list_view, container, false);
        Bundle args = getArguments();
        if (args != null) {
            jid = args.getString("jid");
            position = args.getInt("position");
            headerHeight = args.getInt("content_height") - args.getInt("top_offset");
        }
        listView = (ListView) v.findViewById(R.id.list_view);
        View placeholder = inflater.inflate(R.layout.header_placeholder, listView, false);
        if (headerHeight > 0) {
            placeholder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
        }
        listView.addHeaderView(placeholder);
        adapter = new StoryListAdapter3(getActivity(), dates);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Object item = parent.getItemAtPosition(pos);
                if (item instanceof StoryDateIndex.DateList && !((StoryDateIndex.DateList) item).jid.startsWith("-")) {
                    StoryFinalPagerActivity.startForDate(getActivity(), (StoryDateIndex.DateList) item);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (getActivity() instanceof ScrollTabHolder) {
                    ((ScrollTabHolder) getActivity()).onListViewScroll(view, firstVisibleItem, visibleItemCount,
                            totalItemCount, position);
                }
            }
        });
        loadDates();
        return v;
    }

    private void loadDates() {
        new StoryRequestData().getDateIndex(jid, "", PAGE_SIZE, new NetCallback<StoryDateIndex, String>() {
            @Override
            public void onSuccess(StoryDateIndex result) {
                showDates(result);
            }

            @Override
            public void onFailed(String error) {
                showDates(null);
            }
        });
    }

    final void showDates(StoryDateIndex index) {
        if (!isAdded()) {
            return;
        }
        dates.clear();
        if (index != null && index.getPriv == 0) {
            dates.add(sentinel("-1001"));
        } else if (index != null && index.list != null && index.list.size() > 0) {
            dates.addAll(index.list);
        } else {
            dates.add(sentinel("-1000"));
        }
        adapter.notifyDataSetChanged();
        if (listener == null) {
            return;
        }
        if (dates.size() == 1 && dates.get(0).jid.startsWith("-")) {
            listener.onRefreshRequested();
        } else {
            listener.onListShown();
        }
    }

    private static StoryDateIndex.DateList sentinel(String jid) {
        StoryDateIndex.DateList date = new StoryDateIndex.DateList();
        date.jid = jid;
        return date;
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if (listView != null && scrollHeight - headerHeight > 0 && listView.getFirstVisiblePosition() < 1) {
            listView.setSelectionFromTop(1, scrollHeight);
        }
    }
}
