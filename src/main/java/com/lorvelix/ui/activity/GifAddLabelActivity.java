/*
 * Lets the user pick up to three theme labels for a local GIF, given by the "path" intent extra,
 * and then upload it. The GIF is shown from GifCache or decoded from the file on a miss. Two grids
 * share this activity's lists: givenGrid shows givenLabels, the themes fetched asynchronously from
 * GifManager, and addedGrid shows addedLabels plus a trailing add cell. addLabel and containsLabel
 * enforce the no-duplicate and three-item rules, and a duplicate posts a message with its index to
 * the handler. Listeners and callbacks are separate classes that get this activity; the
 * package-visible fields are reachable from them.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelix.group.GifManager;
import com.lorvelix.group.MediaManager;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GifCache;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.FileUtils;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

public class GifAddLabelActivity extends QDActivity {

    LinearLayout inputLine;
    GridView addedGrid;
    GridView givenGrid;
    EditText labelInput;
    private Button addButton;
    CheckBox lockCheck;
    private TextView lockTip;
    AddedLabelAdapter addedAdapter;
    GivenLabelAdapter givenAdapter;
    Dialog dialog;
    /**
     * Order matches the label cells in addedGrid: index i is position i.
     */
    ArrayList<QdThemes> addedLabels = new ArrayList<>();
    ArrayList<QdThemes> givenLabels = new ArrayList<>();
    /**
     * Receives what = 3 with an "index" from containsLabel.
     */
    Handler handler = new GifAddLabelHandler(this);
    /**
     * Set to true at the start of onDestroy, before super, as a flag for work that finishes after
     * the screen is gone.
     */
    boolean destroyed = false;
    ImageView gifImage;
    String path;
    /**
     * Set by uploadGif just before the upload starts.
     */
    String uploadKey;
    /**
     * At most one toast is kept; the previous one is cancelled before a new one is shown, and on
     * destroy.
     */
    Toast toast;

    /**
     * Matches by name with a linear scan. A match also posts message 3 with the index of the
     * matching label, so even a plain check has that side effect: with "A" and "B" added, checking
     * "B" posts index 1.
     */
    public boolean containsLabel(QdThemes theme) {
        for (int index = 0; index < addedLabels.size(); index++) {
            if (theme.getName().equals(addedLabels.get(index).getName())) {
                Message msg = new Message();
                msg.what = 3;
                Bundle data = new Bundle();
                data.putInt("index", index);
                msg.setData(data);
                handler.sendMessage(msg);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether the theme may be added, but does not add it; the caller must append it to
     * addedLabels. A duplicate returns false with no toast, and a fourth distinct label returns
     * false and shows the limit toast.
     */
    public boolean addLabel(QdThemes theme) {
        boolean flag = true;
        flag = !containsLabel(theme);
        // The limit is checked only for a new name, so a duplicate gets the handler message rather
        // than the limit toast.
        if (flag && addedLabels.size() >= 3) {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            toast = Toast.makeText(GifAddLabelActivity.this, "最多添加3个主题", Toast.LENGTH_SHORT);
            toast.show();
            flag = false;
        }
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gif_add_label_layout);
        inputLine = (LinearLayout) findViewById(R.id.input_line);
        addButton = (Button) findViewById(R.id.add);
        labelInput = (EditText) findViewById(R.id.editText);
        lockCheck = (CheckBox) findViewById(R.id.lock);
        lockTip = (TextView) findViewById(R.id.tip_for_lock);
        lockCheck.setOnCheckedChangeListener(new GifAddLabelCheckedListener(this));
        addButton.setOnClickListener(new GifAddLabelAddThemeClickListener(this));

        mTintManager.setTintColor(Color.parseColor("#F2232326"));
        ImageView closeBtn = (ImageView) findViewById(R.id.actionbar_back);
        closeBtn.setOnClickListener(new GifAddLabelCloseClickListener(this));
        try {
            // getExtras() can be null; the exception is swallowed and path stays null.
            path = getIntent().getExtras().getString("path");
        } catch (Exception e) {
            // 没有路径时下面会关闭页面
        }
        // A missing or empty path closes the screen.
        if (path == null || path.length() <= 0) {
            finish();
        }
        gifImage = (ImageView) findViewById(R.id.gif_image);
        // The cache is read under "detail_" plus the path; a miss or a recycled drawable leads to
        // decoding the file, and the result is stored under the bare path.
        GifDrawable drawable = GifCache.getInstance().getGif("detail_" + path);
        if (drawable == null || drawable.isRecycled()) {
            try {
                drawable = new GifDrawable(path);
            } catch (Exception e) {
                // A decode failure is only logged, and a null drawable clears the image view.
                e.printStackTrace();
            }
            if (drawable != null) {
                GifCache.getInstance().putGif(path, drawable);
            }
        }
        gifImage.setImageDrawable(drawable);
        final Button rightBtn = (Button) findViewById(R.id.right_btn);
        rightBtn.setOnClickListener(new GifAddLabelSaveClickListener(this));
        givenAdapter = new GivenLabelAdapter(this);
        givenGrid = (GridView) findViewById(R.id.label_grid2);
        givenGrid.setAdapter(givenAdapter);
        givenGrid.setOnItemClickListener(new GifAddLabelThemeItemClickListener(this));
        addedGrid = (GridView) findViewById(R.id.label_grid1);
        addedAdapter = new AddedLabelAdapter(this);
        addedGrid.setOnItemClickListener(new GifAddLabelThemeListClickListener(this));
        addedGrid.setAdapter(addedAdapter);
        // The theme list arrives through the callback; refreshGivenLabels redraws the grid once
        // givenLabels is non-empty.
        GifManager.getInstance().fetchThemes(3, new GifAddLabelThemesCallback(this));
    }

    /**
     * Picks the tip text from the lock state and plays it once. Neither alpha animation has a
     * start offset, so both start at once and their alphas multiply; fillAfter is pushed down to
     * both, so the tip ends fully transparent while still VISIBLE.
     */
    protected void showLockTip(boolean isLock) {
        if (!isLock) {
            lockTip.setText(R.string.public_tip);
        } else {
            lockTip.setText(R.string.private_tip);
        }
        lockTip.setVisibility(View.VISIBLE);
        Animation alphaAnim0 = new AlphaAnimation(0.8f, 1f);
        alphaAnim0.setDuration(5000);
        Animation alphaAnim1 = new AlphaAnimation(1f, 0f);
        alphaAnim1.setDuration(2000);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnim0);
        animationSet.addAnimation(alphaAnim1);
        animationSet.setFillAfter(true);
        lockTip.startAnimation(animationSet);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    protected void refreshGivenLabels() {
        // An empty list skips the redraw.
        if (givenLabels != null && givenLabels.size() > 0) {
            if (givenAdapter != null) {
                givenAdapter.notifyDataSetChanged();
            }
        }
    }

    final void uploadGif() {
        // The progress dialog is shown before the path is checked.
        showProgressDialog(R.string.reg_upload_avatar_loading);
        if (!TextUtils.isEmpty(path)) {
            // The key is built from the current user's jid and kept in uploadKey before the
            // request starts.
            uploadKey = FileUtils.buildUploadName(CurrentUser.getInstance().jid);
            MediaManager.getInstance().uploadGif(uploadKey, path, "gif", new GifAddLabelUploadCallback(this), null);
        }
    }

    /**
     * Reads givenLabels directly, so changing that list needs notifyDataSetChanged; item ids are
     * positions.
     */
    private class GivenLabelAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public GivenLabelAdapter(Context context) {
            // The context must be an Activity; any other type fails this cast.
            inflater = ((Activity) context).getLayoutInflater();
        }

        @Override
        public int getCount() {
            return givenLabels.size();
        }

        @Override
        public Object getItem(int position) {
            return givenLabels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled view when given one, and otherwise inflates with no parent.
            convertView = convertView == null ? inflater.inflate(R.layout.gif_given_label_item, null) : convertView;
            ((TextView) convertView.findViewById(R.id.textView)).setText(givenLabels.get(position).getName());
            return convertView;
        }
    }

    /**
     * Shows one cell per added label plus a final add cell. Views are kept in itemViews by
     * position and convertView is ignored, so shakeLabel can find the cell of a given index.
     */
    class AddedLabelAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<View> itemViews = new ArrayList<>();

        public AddedLabelAdapter(Context context) {
            inflater = ((Activity) context).getLayoutInflater();
        }

        /**
         * An index past the created views is ignored; with two labels, index 1 shakes the second
         * cell's text.
         */
        public void shakeLabel(int index) {
            if (index < itemViews.size()) {
                View v = itemViews.get(index);
                Animation shakeAnim = AnimationUtils.loadAnimation(GifAddLabelActivity.this, R.anim.shake);
                v.findViewById(R.id.textView).startAnimation(shakeAnim);
            }
        }

        @Override
        public int getCount() {
            // One extra cell for adding: two labels give three cells, and position 2 is the add
            // cell.
            return addedLabels == null ? 1 : addedLabels.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed; click handling has to work from the position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the stored view for this position, or inflates a new one and appends it to
            // itemViews.
            if (position < itemViews.size()) {
                convertView = itemViews.get(position);
            } else {
                convertView = inflater.inflate(R.layout.gif_added_label_item, null);
                itemViews.add(convertView);
            }
            // Both branches set the text color and background, because a stored view can switch
            // between label and add cell as labels change.
            if (position < addedLabels.size() && addedLabels != null) {
                TextView tv = (TextView) convertView.findViewById(R.id.textView);
                tv.setTextColor(Color.WHITE);
                convertView.setBackgroundColor(0xFF49BAFB);
                tv.setText(addedLabels.get(position).getName());
            } else {
                TextView tv = (TextView) convertView.findViewById(R.id.textView);
                tv.setTextColor(0x33ffffff);
                convertView.setBackgroundResource(R.drawable.gif_btn_add_theme);
                tv.setText("加主题");
            }
            return convertView;
        }
    }

}
