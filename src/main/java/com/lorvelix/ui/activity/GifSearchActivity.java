/*
 * Shows the theme list for GIF search and opens results for a chosen theme. Themes are fetched
 * asynchronously into the themes list and shown in a three-column staggered grid through
 * ResultAdapter, with a footer added after the items. Tapping the search bar swaps the hint for
 * the input and raises the keyboard; search fetches the first 20 GIFs of a theme. openResult
 * passes the theme as JSON, together with the type, id and need_diamond values this screen was
 * launched with, to GifSearchResultActivity. The observer handler is registered with notifier4148
 * in onCreate and must be unregistered in onDestroy.
 */
package com.lorvelix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.group.GifManager;
import com.lorvelix.group.MediaManager;
import com.lorvelix.model.gif.QdThemes;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.GifAdapter;
import com.lorvelix.utils.LogUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GifSearchActivity extends QDActivity implements TextWatcher, View.OnClickListener {

    private RelativeLayout searchLayout;
    private Button rightButton;
    private ImageView clearButton;
    private ImageView backButton;
    EditText searchInput;
    TextView searchHint;
    RecyclerView gifGrid;
    private ResultAdapter resultAdapter;
    ArrayList<QdThemes> themes = new ArrayList<>();
    Handler observer = new GifSearchHandler(this);
    /**
     * Set to true by search before its request starts.
     */
    boolean searching = false;
    View footer;
    ImageView noContent;
    TextView censoredTip;

    /**
     * These three come from the launch intent and are passed on unchanged by openResult.
     */
    private String id;
    private int type;
    private boolean needDiamond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras fall back to 0, null and false.
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            id = getIntent().getStringExtra("id");
            needDiamond = getIntent().getBooleanExtra("need_diamond", false);
            LogUtil.verbose(TAG, "mId :" + id + ", mType:" + type);
        }

        setContentView(R.layout.gif_search_activty_layout);
        censoredTip = (TextView) findViewById(R.id.censored_tip);
        noContent = (ImageView) findViewById(R.id.no_content);
        mTintManager.setTintColor(Color.parseColor("#FFfd1e52"));
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.edit_search_clear);
        clearButton.setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.search_input);
        // Plain text with capitals forced and suggestions turned off.
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        searchInput.setOnEditorActionListener(new GifSearchEditorActionListener(this));
        searchInput.addTextChangedListener(this);
        searchInput.setOnFocusChangeListener(new GifSearchFocusChangeListener(this));
        searchHint = (TextView) findViewById(R.id.search_txt);
        backButton = (ImageView) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this);
        gifGrid = (RecyclerView) findViewById(R.id.gif_grid);


        // Inflated with no parent and kept hidden until the clear button shows it.
        footer = LayoutInflater.from(this).inflate(R.layout.gif_power_footer, null);
        footer.setVisibility(View.GONE);

        resultAdapter = new ResultAdapter(GifSearchActivity.this);
        // Three columns, scrolling vertically.
        gifGrid.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        gifGrid.setAdapter(resultAdapter);
        resultAdapter.addFooter(footer);
        resultAdapter.setClickListener(new GifSearchItemClickListener(this));

        GifManager.getInstance().fetchThemes(3, new GifSearchThemesCallback(this));
        // Must be paired with the unregister in onDestroy; otherwise the notifier keeps the
        // handler, and the activity through it, after the screen closes.
        NotifierRegistry.getInstance().notifier4148.registerObserver(observer);
    }

    @Override
    protected void onDestroy() {
        NotifierRegistry.getInstance().notifier4148.unRegisterObserver(observer);
        // stop() halts the shared loader's tasks for every screen, not only this one.
        ImageLoader.getInstance().stop();
        super.onDestroy();
    }

    public void openResult(QdThemes theme) {
        Intent intent = new Intent(this, GifSearchResultActivity.class);
        // The theme crosses to the next screen as JSON under the key "Themes".
        intent.putExtra("Themes", new Gson().toJson(theme));
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("need_diamond", needDiamond);
        startActivity(intent);
    }

    protected void refreshResults() {
        if (gifGrid.getVisibility() == View.GONE) {
            gifGrid.setVisibility(View.VISIBLE);
        }
        if (themes != null && themes.size() >= 0) {
            if (resultAdapter != null) {
                resultAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Supplies the inner items to GifAdapter, which also holds the footer; inner positions index
     * themes directly.
     */
    class ResultAdapter extends GifAdapter {
        private LayoutInflater inflater;

        public ResultAdapter(Context context) {
            inflater = ((Activity) context).getLayoutInflater();
        }

        @Override
        public void bindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ResultViewHolder vh = (ResultViewHolder) holder;
            // A full http or https URL is loaded as it is; any other value is turned into a
            // download URL by MediaManager with type "gif", and an empty value loads nothing.
            String cover_gif_url = themes.get(position).getCover_gif_url();
            if (!TextUtils.isEmpty(cover_gif_url)) {
                if (cover_gif_url.startsWith("http://") || cover_gif_url.startsWith("https://")) {
                    ImageLoader.getInstance().displayImage(cover_gif_url, vh.coverView);
                } else {
                    ImageLoader.getInstance().displayImage(MediaManager.getDownloadUrl(cover_gif_url, "gif"), vh.coverView);
                }
            }
            vh.nameView.setText(themes.get(position).getName());
            // Type 3 shows the hot badge; both branches set visibility because holders are
            // recycled.
            if (themes.get(position).getType() == 3) {
                vh.hotBadge.setVisibility(View.VISIBLE);
            } else {
                vh.hotBadge.setVisibility(View.GONE);
            }
            // A new touch listener is bound to this holder on every bind.
            vh.itemView.setOnTouchListener(new GifSearchItemTouchListener(this, vh));
        }

        @Override
        public RecyclerView.ViewHolder createInnerViewHolder(ViewGroup parent, int viewType) {
            return new ResultViewHolder(inflater.inflate(R.layout.gif_search_item, parent, false));
        }

        @Override
        public int getInnerItemCount() {
            return themes.size();
        }


        class ResultViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            ImageView coverView;
            ImageView hotBadge;
            ImageView mengOverlay;

            public ResultViewHolder(View view) {
                super(view);
                nameView = (TextView) view.findViewById(R.id.textView);
                coverView = (ImageView) view.findViewById(R.id.image);
                hotBadge = (ImageView) view.findViewById(R.id.hot);
                mengOverlay = (ImageView) view.findViewById(R.id.image_meng);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear button shows only while there is text.
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                searchInput.setVisibility(View.VISIBLE);
                searchHint.setVisibility(View.GONE);
                searchInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED raises the keyboard even though the input only just became visible.
                imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.actionbar_back:
                finish();
                overridePendingTransition(R.anim.blank_anim, R.anim.slide_out_to_bottom);
                break;
            case R.id.right_btn:
                startActivity(new Intent(this, GifUploadActivity.class));
                break;
            case R.id.edit_search_clear:
                // Clearing the text also hides the clear button through afterTextChanged; the grid
                // and footer are then shown and both tips hidden.
                searchInput.setText("");
                gifGrid.setVisibility(View.VISIBLE);
                footer.setVisibility(View.VISIBLE);
                censoredTip.setVisibility(View.GONE);
                noContent.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sets searching and shows the dialog before asking for the first page of 20 GIFs from offset
     * 0.
     */
    final void search(QdThemes theme) {
        searching = true;
        showProgressDialog("正在搜索");
        GifManager.getInstance().fetchGifsOfTheme(theme, 20, 0, new GifSearchGifsCallback(this, theme));
    }


}
