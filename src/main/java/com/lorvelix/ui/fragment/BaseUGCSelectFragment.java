/*
 * Abstract bottom-in, full-screen picker of UGCSender entries. Construction starts a background
 * load through the subclass's loadBuddies and loadRecentSenders, and the resulting
 * UgcSelectAdapter is attached either in onPostExecute or in onViewCreated, whichever runs when
 * both the view and the adapter exist. The outcome goes to SenderSelectCallback: confirmSelection
 * sends RESULT_OK with selectedSenders, while dismiss sends RESULT_CANCELED with null. Subclasses
 * react to selection changes by overriding onSenderSelected and onSenderDeselected.
 */
package com.lorvelix.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelix.db.model.UGCSender;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.UgcSelectAdapter;
import com.lorvelix.ui.view.ResizeSideBar;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseUGCSelectFragment extends BaseDialogFragment{
    /*UI widgets*/
    protected ResizeSideBar sideBar;
    protected ListView listView;
    protected ImageView backButton, rightButton;
    protected TextView titleView;
    protected TextView confirmView;
    protected TextView letterHint;
    protected UgcSelectAdapter adapter;
    /*data*/
    protected List<UGCSender> recentSenders, allSenders;
    /**
     * The same list instance is handed to the callback and returned by getSelectedSenders.
     */
    protected List<UGCSender> selectedSenders = new LinkedList<UGCSender>();

    /**
     * Field initializers run before the constructor starts the load, so this listener exists when
     * onPostExecute builds the adapter.
     */
    private UgcSelectAdapter.OnSelectionChangeListener adapterCallback = new UGCSenderSelectListener(this);
    private SenderSelectCallback callback;
    private View.OnClickListener backClickListener = new BaseUGCSelectClickListener(this);


    protected abstract List<UGCSender> loadRecentSenders();
    protected abstract List<UGCSender> loadBuddies();


    public BaseUGCSelectFragment(SenderSelectCallback callback){
        this.callback = callback;
        // The load hooks run on a worker thread and may start before the subclass's own fields are
        // initialized, so they should not rely on subclass state or touch views.
        new LoadSendersTask().execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog_BottomIn);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_select_buddy_new, container, false);
        sideBar = (ResizeSideBar) v.findViewById(R.id.side_bar);
        listView = (ListView) v.findViewById(R.id.listview);
        backButton = (ImageView) v.findViewById(R.id.imbtn_actionbar_left);
        rightButton = (ImageView) v.findViewById(R.id.imbtn_actionbar_right);
        titleView = (TextView) v.findViewById(R.id.tv_actionbar_title);
        confirmView = (TextView) v.findViewById(R.id.btn_actionbar_right);
        letterHint = (TextView) v.findViewById(R.id.display_zm);
        letterHint.setVisibility(View.INVISIBLE);
        sideBar.setTextView(letterHint);
        backButton.setOnClickListener(backClickListener);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers the case where loading finished before the view existed.
        if(listView.getAdapter()==null && adapter!=null){
            listView.setAdapter(adapter);
            sideBar.setListView(listView, adapter);
        }
    }

    protected void confirmSelection(){
        if(callback!=null) {
            callback.onSelectionResult(Activity.RESULT_OK, selectedSenders);
        }
        // Calls dismissAllowingStateLoss instead of dismiss, since the overridden dismiss would
        // also report RESULT_CANCELED after the RESULT_OK above.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Every dismiss() reports a cancellation with a null list before closing.
        if(callback!=null){
            callback.onSelectionResult(Activity.RESULT_CANCELED, null);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    public List<UGCSender> getSelectedSenders(){
        return selectedSenders;
    }

    // 筛选buddy
    public List<UGCSender> filterSenders(String search){
        // An empty or null search pushes and returns allSenders itself; otherwise the result is a
        // new list of senders whose uname contains the text case-sensitively, so "an" matches
        // "Dan" but not "ANNA". Needs loading to have finished, since it reads allSenders and
        // adapter.
        List<UGCSender> list = allSenders;
        if (!TextUtils.isEmpty(search)) {
            list = new ArrayList<UGCSender>();
            for (int i = 0; i < allSenders.size(); i++) {
                if (allSenders.get(i).uname.contains(search)) {
                    list.add(allSenders.get(i));
                }
            }
            adapter.update(list, null);
        } else {
            adapter.update(allSenders, null);
        }
        return list;
    }

    protected void onSenderSelected(UGCSender sender){
        // Nothing
    }

    protected void onSenderDeselected(UGCSender sender){
        // Nothing
    }

    public interface SenderSelectCallback{
        public void onSelectionResult(int result, List<UGCSender> selected);
    }

    class LoadSendersTask extends AsyncTask<String, Void, Boolean>{

        @Override
        protected Boolean doInBackground(String... params) {
            allSenders = loadBuddies();
            recentSenders = loadRecentSenders();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if(success){
                adapter = new UgcSelectAdapter(recentSenders, allSenders, adapterCallback);
                // listView is still null if the view has not been created yet; onViewCreated then
                // attaches the adapter.
                if(listView!=null && listView.getAdapter()==null) {
                    listView.setAdapter(adapter);
                    sideBar.setListView(listView, adapter);
                }
            }
        }
    }
}
