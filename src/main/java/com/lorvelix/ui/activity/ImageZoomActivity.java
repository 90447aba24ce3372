/*
 * Full-screen pager over a list of image paths in which each image can be toggled in or out of the
 * selection before sending. initData fills imgs from the intent, marks every image selected and
 * opens at current_img_position. The del button toggles the current page and keeps the selected
 * array, selectedImgs and the send button's enabled state in step, while updateCheckState shows
 * the current image's order among the selected ones. Exit and send return the selected list and
 * the quality from SelectPicQualityFragment with codes 17 and 18; back returns the full list with
 * RESULT_OK.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.fragment.SelectPicQualityFragment;
import com.lorvelix.ui.view.cropimage.ImageDisplayer;
import com.lorvelix.ui.view.phoneview.HackyViewPager;
import com.lorvelix.ui.view.phoneview.PhotoView;
import com.lorvelix.ui.view.phoneview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

/*
查看原图
 */
public class ImageZoomActivity extends QDActivity implements View.OnClickListener {

    /**
     * All paths passed in. selectedImgs is the subset to return, and selected[i] flags imgs.get(i)
     * by pager position.
     */
    private List<String> imgs = new ArrayList<>();
    private List<String> selectedImgs = new ArrayList<String>();
    int currentPosition;

    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoTapListener(this);

    private HackyViewPager viewPager;
    private CheckedTextView delButton;
    View photoLayout;
    private TextView sendButton;
    SelectPicQualityFragment qualityFragment;

    private ImagePagerAdapter adapter;

    private boolean[] selected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zoom);
        mTintManager.setTintResource(R.color.global_bar_color);
        initViews();
        initData();
    }

    private void initViews() {
        photoLayout = findViewById(R.id.photo_relativeLayout);
        delButton = (CheckedTextView) findViewById(R.id.photo_bt_del);
        findViewById(R.id.photo_bt_exit).setOnClickListener(this);
        viewPager = (HackyViewPager) findViewById(R.id.viewpager);

        // The send button lives inside the quality fragment's view, so the fragment must already
        // be attached by the layout when initViews runs.
        qualityFragment = (SelectPicQualityFragment) getSupportFragmentManager().findFragmentById(R.id.quality_frag);
        sendButton = (TextView) qualityFragment.getView().findViewById(R.id.btn_send);
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);

        delButton.setOnClickListener(this);
    }

    private void initData() {
        currentPosition = getIntent().getIntExtra("current_img_position",0);
        imgs = getIntent().getStringArrayListExtra("imgs");
        // Quality defaults to 0 when the extra is absent.
        byte clarityType = getIntent().getByteExtra("ClarityType", (byte) 0);
        qualityFragment.setQuality(clarityType);

        selectedImgs.addAll(imgs);

        // Every image starts selected, matching selectedImgs, which was just filled with all of
        // imgs.
        selected = new boolean[imgs.size()];
        for(int i = 0; i < imgs.size(); i++){
            selected[i] = true;
        }

        viewPager.setOnPageChangeListener(pageChangeListener);
        adapter = new ImagePagerAdapter(imgs);
        viewPager.setAdapter(adapter);

        // currentPosition indexes the selected array here, so it must lie within imgs.
        updateCheckState(currentPosition);
        viewPager.setCurrentItem(currentPosition);
        // Send stays disabled when no paths were passed.
        sendButton.setEnabled(imgs.size() > 0 ? true : false);
    }

    /**
     * The badge shows one plus the number of selected images before index; e.g. selected
     * [true,false,true,true] at index 3 shows 3. An unselected image shows no number.
     */
    void updateCheckState(int index) {
        delButton.setChecked(selected[index]);
        if (delButton.isChecked()) {
            int num = 1;
            for (int i = 0; i < index; i++) {
                if (selected[i]) {
                    num++;
                }
            }
            delButton.setText(num + "");
        } else {
            delButton.setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acting only when the repeat count is 0 handles the first back event and ignores
        // auto-repeats.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent data = new Intent();
            data.putStringArrayListExtra("list", (ArrayList<String>) imgs);
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.photo_bt_exit:
                finishWithResult(false);
                break;
            case R.id.photo_bt_del:
                int i = viewPager.getCurrentItem();

                // A re-selected path is appended to the end of selectedImgs, so its order there
                // follows toggle order while the badge follows pager order. Send is disabled only
                // when nothing remains selected.
                if (selected[i] == false) {
                    selected[i] = true;
                    selectedImgs.add(imgs.get(i));
                    sendButton.setEnabled(true);
                } else {
                    selected[i] = false;
                    selectedImgs.remove(imgs.get(i));
                    if(selectedImgs.size() == 0){
                        sendButton.setEnabled(false);
                    }
                }
                updateCheckState(i);
                break;
            case R.id.btn_send:
                finishWithResult(true);
                break;
        }
    }

    private void finishWithResult(boolean ok) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("list", (ArrayList<String>) selectedImgs);
        intent.putExtra("ClarityType", qualityFragment.getQuality());
        // 18 when sending, 17 on exit; both carry the current selection and quality.
        setResult(ok ? 18 : 17, intent);
        finish();
    }

    /**
     * Each page inflates a PhotoView for one path, shows it through ImageDisplayer and routes taps
     * to photoTapListener.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private List<String> paths = new ArrayList<>();
        private ArrayList<ImageView> views = new ArrayList<>();
        private LayoutInflater inflater;

        public ImagePagerAdapter(List<String> paths) {
            this.paths = paths;
            inflater = getLayoutInflater();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged instead
            // of reusing them.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image_normal, container, false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            imageView.setOnPhotoTapListener(photoTapListener);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageDisplayer.getInstance(ImageZoomActivity.this).displayBmp(imageView, null, paths.get(position), false);
            ((ViewPager) container).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the inflated layout itself, so an identity check matches a view
            // to its page.
            return view == object;
        }

        @Override
        public int getCount() {
            return paths.size();
        }
    }
}
