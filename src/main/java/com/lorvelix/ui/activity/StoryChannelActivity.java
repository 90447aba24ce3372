/*
 * Shows one story channel: a header with icon, name, formatted visit and story counts and an intro
 * prefixed by a quote image, above two tabbed grid fragments ("最 热" and "最 新") in a sticky-header
 * pager with pull-to-refresh. The channel arrives as a Serializable inside a nested Bundle under
 * "channel_id", with an optional "channel_from" int that can hide the right action-bar button.
 * onCreate builds the action bar and header views first, then reads the intent, binds the data,
 * wires listeners and creates the fragments. Every step that needs the channel skips its work when
 * it is null. onScrollChanged swaps the action-bar title between the channel name and the generic
 * channel label with a short scale and fade pulse.
 */
package com.lorvelix.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.db.model.UGCDraft;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.adapter.ClickableLinkMethod;
import com.lorvelix.ui.fragment.storychannel.RecyclerViewGridSimpleFragment;
import com.lorvelix.ui.refresh.QDPullToRefreshLayout;
import com.lorvelix.ui.tools.StringCheckUtils;
import com.lorvelix.ui.view.parallaxheader.SlidingTabLayout;
import com.lorvelix.ui.view.parallaxheader.StickHeaderViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

public class StoryChannelActivity extends QDActivity implements View.OnClickListener {

    private ImageView rightButton;
    private TextView titleView;

    private ImageView takeButton;
    private TextView channelNameView;
    private ImageView channelIcon;
    private TextView cameraNumView;
    private TextView visitNumView;
    private TextView noteView;

    StickHeaderViewPager headerPager;
    QDPullToRefreshLayout refreshLayout;
    private SlidingTabLayout tabLayout;


    boolean initialFlag = true;

    StoryChannel channel;
    RecyclerViewGridSimpleFragment hotFragment;
    RecyclerViewGridSimpleFragment newFragment;
    private String channelTitle;
    private int channelFrom;

    /**
     * Wraps the channel in a Bundle stored as the "channel_id" extra; onCreate reads it back from
     * that nested Bundle, so both keys must match. With no "channel_from" extra, onCreate falls
     * back to 0.
     */
    public static void start5(Context context, StoryChannel channel) {
        Intent intent = new Intent(context, StoryChannelActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("storychannel", channel);
        intent.putExtra("channel_id", data);
        context.startActivity(intent);
    }

    /**
     * Same as start5, plus "channel_from": 1 hides the right button for campus channels, and 2
     * hides it for any channel.
     */
    public static void start4(Context context, StoryChannel channel, int chanelFrom) {
        Intent intent = new Intent(context, StoryChannelActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("storychannel", channel);
        intent.putExtra("channel_id", data);
        intent.putExtra("channel_from", chanelFrom);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initActionBar and initViews, because both look up views in
        // it.
        super.setContentView(R.layout.activity_test);
        mTintManager.setTintColor(Color.parseColor("#FFfa4743"));

        // channelTitle is still null at this point, so the title starts empty until setupViewPager
        // or onScrollChanged sets it.
        initActionBar();
        initViews();

        if (getIntent() != null) {
            Bundle data = getIntent().getBundleExtra("channel_id");
            if (data != null) {
                channel = (StoryChannel) data.getSerializable("storychannel");
            }
            channelFrom = getIntent().getIntExtra("channel_from", 0);
        }

        // Needs the views found by initViews and the channel just read from the intent.
        bindChannelInfo();

        headerPager = (StickHeaderViewPager) this.findViewById(R.id.shvp_content);
        tabLayout = (SlidingTabLayout) this.findViewById(R.id.stl_stick);

        // takeButton must be found before updateTitle runs, since updateTitle may hide it.
        takeButton = (ImageView) findViewById(R.id.channel_take_btn);
        takeButton.setOnClickListener(this);
        // refreshLayout was assigned in initViews, so this call depends on that earlier step.
        headerPager.setPullView(refreshLayout);
        refreshLayout.setOnRefreshListener(new StoryChannelRefreshListener(this));
        updateTitle();

        ClickableLinkMethod mMethod = new ClickableLinkMethod(this, new StoryChannelUrlClickListener(this));
        noteView.setMovementMethod(mMethod);

        setupViewPager();
    }

    /**
     * Sets channelTitle to the generic label, or to the campus label when channelType is "1". For
     * campus channels the take button is hidden for guests and for users whose school_id differs
     * from channelId. The right button is hidden when channel_from is 1; otherwise it switches to
     * the campus icon. channel_from 2 hides the right button for any channel type. With a null
     * channel nothing changes and channelTitle stays null.
     */
    final void updateTitle() {
        if (channel != null) {
            channelTitle = "频道";
            if ("1".equals(channel.channelType)) {
                channelTitle = "校园频道";

                UserInfo user = CurrentUser.getUserInfo();
                // Guests short-circuit before the user info is read. school_id is turned into a
                // string so that, for example, 42 matches channelId "42".
                if (CurrentUser.isGuest() || !channel.channelId.equals(user.school_id + "")) {
                    takeButton.setVisibility(View.GONE);
                }
                if (channelFrom == 1) {
                    rightButton.setVisibility(View.GONE);
                } else {
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setImageResource(R.drawable.global_btn_campus_selector);
                }
            }
            if (channelFrom == 2) {
                rightButton.setVisibility(View.GONE);
            }
        }
    }

    private void initViews() {
        channelIcon = (ImageView) findViewById(R.id.channel_icon);
        channelNameView = (TextView) findViewById(R.id.channel_name);
        cameraNumView = (TextView) findViewById(R.id.channel_num_camera);
        visitNumView = (TextView) findViewById(R.id.channel_num_visit);
        noteView = (TextView) findViewById(R.id.channel_note);

        findViewById(R.id.header_pager).setOnClickListener(this);
        refreshLayout = (QDPullToRefreshLayout) findViewById(R.id.refresh_view);
        View headView = findViewById(R.id.head_view);
        refreshLayout.setHeaderView(headView);
        refreshLayout.setViewEnableHandler(new StoryChannelRefreshChecker(this));
    }

    private void initActionBar() {
        View view = findViewById(R.id.title_bar);
        view.setBackgroundColor(getResources().getColor(R.color.global_bar_color));
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        titleView.setText(channelTitle);

        // The title gets at most two thirds of the display width, with integer division done
        // first: a width of 1000 gives 333 * 2 = 666.
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        titleView.setMaxWidth(width / 3 * 2);

        ImageView leftBtn = (ImageView) findViewById(R.id.actionbar_back);
        leftBtn.setImageResource(R.drawable.global_btn_top_return_selector);
        leftBtn.setOnClickListener(this);

        // Default state is the channel-list icon, shown; updateTitle may later hide it or swap its
        // icon.
        rightButton = (ImageView) findViewById(R.id.right_btn);
        rightButton.setImageResource(R.drawable.global_btn_channel_selector);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
    }

    /**
     * Fills the header from the channel and does nothing when channel is null.
     */
    final void bindChannelInfo() {
        if (channel != null) {
            ImageLoader.getInstance().displayImage(channel.channelIcon, channelIcon);
            channelNameView.setText(channel.title);
            Resources resources = getResources();
            String view = formatCount(channel.viewnum);
            String story = formatCount(channel.storynum);
            visitNumView.setText(String.format(resources.getString(R.string.story_stat_count_visitor_all), view));
            cameraNumView.setText(String.format(resources.getString(R.string.story_stat_count_all), story));
            // A null or empty intro hides the note view entirely.
            if (StringCheckUtils.isNullOrEmptyText(channel.intro)) {
                noteView.setVisibility(View.GONE);
            } else {
                // 创建图片
                Drawable drawable = resources.getDrawable(R.drawable.story_icon_quotes);
                // An ImageSpan needs drawable bounds; without them the quote image would have zero
                // size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // 创建图片占位文本
                SpannableString str = new SpannableString("  " + channel.intro);
                // 创建图片到文本跨度
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                // 使用图片替换开头的两个空格
                str.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                noteView.setText(str);
            }
        }
    }

    /**
     * Created at construction, before onCreate, so it already exists when setupViewPager hands it
     * to both fragments.
     */
    RecyclerViewGridSimpleFragment.ChannelListener channelCallback = new StoryChannelSelectListener(this);

    /**
     * Builds both fragments for the channel id and attaches them to the sticky pager. The tab
     * strip is bound only after notifyData has filled the pager. Skipped entirely when channel is
     * null.
     */
    private void setupViewPager() {
        if (channel != null) {
            titleView.setText(channelTitle);
            hotFragment = RecyclerViewGridSimpleFragment.newInstance("最 热", channel.channelId, channelCallback);
            newFragment = RecyclerViewGridSimpleFragment.newInstance("最 新", channel.channelId, channelCallback);
            // With only two pages, a limit of 5 keeps both fragments alive when switching tabs.
            headerPager.getViewPager().setOffscreenPageLimit(5);
            StickHeaderViewPager.StickHeaderViewPagerBuilder.stickTo(headerPager).setFragmentManager(this.getSupportFragmentManager()).
                    addScrollFragments(hotFragment, newFragment).
                    notifyData();
            tabLayout.setViewPager(headerPager.getViewPager());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.right_btn:
                Intent intent = new Intent();
                // Campus channels lead to the school entrance, others to the channel type list.
                // This screen finishes, so Back does not return to it.
                if ("1".equals(channel.channelType)) {
                    intent.setClass(StoryChannelActivity.this, SchoolEntranceActivity.class);
                } else {
                    intent.setClass(StoryChannelActivity.this, StoryChannelTypeActivity.class);
                }
                StoryChannelActivity.this.startActivity(intent);
                StoryChannelActivity.this.finish();
                StoryChannelActivity.this.overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
                break;
            case R.id.channel_take_btn:
                // The editor intent carries the channel as a Gson string and rides inside the
                // camera intent as "pedding_intent".
                Intent intentCamera = new Intent();
                intentCamera.setClass(getApplicationContext(), UGCEditActivity.class);
                intentCamera.putExtra("story_channel", StoryChannel.toGson(channel));

                Intent it = new Intent(this, UGCCameraActivity.class);
                it.putExtra("mode", 5);
                it.putExtra("jt", true);
                it.putExtra("pedding_intent", intentCamera);
                // Added after intentCamera was stored in it. It still travels, because the nested
                // intent is only written out when the outer intent is sent.
                intentCamera.putExtra("select_story", true);
                // When a draft exists, the draft screen opens first and receives the camera intent
                // as "ugc_intent"; otherwise the camera opens directly.
                if (UGCDraft.hasDraft()) {
                    Intent intent1 = new Intent(this, UGCDraftActivity.class);
                    intent1.putExtra("ugc_intent", it);
                    startActivity(intent1);
                    this.overridePendingTransition(R.anim.blank_anim, R.anim.blank_anim);
                } else {
                    startActivity(it);
                    this.overridePendingTransition(R.anim.blank_anim, R.anim.blank_anim);
                }

                // The analytics event is logged on both paths.
                TCAgent.onEvent(getApplicationContext(), "QDEvent_Message_GroupPicture_Shoot");
                break;
        }
    }

    /**
     * Null or empty gives "0". Values above 10000 become ten-thousands rounded to one decimal, for
     * example "123456" → 12.3456 → round(123.456) = 123 → "12.3万"; "20000" gives "2.0万". Exactly
     * 10000 or less returns the input unchanged. Unparseable text leaves num at 0, so the original
     * string is returned.
     */
    private String formatCount(String viewnum) {
        String count;
        if (TextUtils.isEmpty(viewnum)) {
            count = "0";
        } else {
            float num = 0;
            try {
                num = Float.parseFloat(viewnum);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (num > 10000)
                count = (Math.round(num / 10000F * 10) / 10F) + "万";
            else
                count = viewnum;
        }
        return count;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * These flags make the title change and animation happen once per crossing instead of on every
     * scroll callback. Both start false, so the first call always acts.
     */
    private boolean titleShown = false, titleHidden = false;

    /**
     * A non-negative sum of the minimum header translation and translateY shows the channel name;
     * a negative sum restores channelTitle. On the way back, the pulse plays only if the text
     * actually changes.
     */
    void onScrollChanged(int translateY) {
        if (headerPager.getMinHeaderTranslation() + translateY >= 0) {
            if (!titleShown) {
                playTitleAnimation();
                titleView.setText(channelNameView.getText().toString());
                titleShown = true;
                titleHidden = false;
            }
        } else {
            if (!titleHidden) {
                if (!titleView.getText().toString().equals(channelTitle)) {
                    playTitleAnimation();
                }
                titleView.setText(channelTitle);
                titleHidden = true;
                titleShown = false;
            }
        }
    }

    /**
     * A 500 ms pulse: scale 0.8 → 1.2 → 0.9 → 1 on both axes while alpha rises from 0.7 to 1.
     */
    private void playTitleAnimation() {
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.2f, 0.9f, 1f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.2f, 0.9f, 1f);
        PropertyValuesHolder propertyAlpha = PropertyValuesHolder.ofFloat("alpha", 0.7f, 1f);
        ObjectAnimator scaleXObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(titleView, scaleXHolder, scaleYHolder, propertyAlpha).setDuration(500);
        scaleXObjectAnimator.start();
    }
}
