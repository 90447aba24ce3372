/*
 * Runs the profile step of registration. The user picks an avatar from the camera or the album,
 * then a crop screen, and also enters a nickname, a gender and a birth date before submitting.
 * Values prefilled from RegEngine's saved registration info, and each later choice, are kept in
 * the nick, avatar, gender and birth fields. updateNextButton and submitInfo read those fields to
 * judge whether the form is complete. Picking an avatar is a chain of activity results: camera
 * (1001) or album (1002) returns a path, the crop screen (1003) returns a final path, and that
 * path is displayed and stored. Submitting passes the nickname to CensorManager with a callback
 * that is given this activity, and an observer handler stays registered with a registry notifier
 * from onCreate to onDestroy.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.group.CensorManager;
import com.lorvelix.group.RegEngine;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.ActivityAnimator;
import com.lorvelix.utils.DateUtils;
import com.lorvelix.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class RegInfoActivity extends QDActivity implements View.OnClickListener, View.OnTouchListener {
    private View rootView;
    private View containerView;
    private TextView sexTipsView;
    private TextView titleView;
    View sexLayout;
    private View birthLayout;
    EditText nickEdit;
    TextView nickTipView;
    TextView birthText;
    ImageView nickClearView;
    DatePicker datePicker;
    private TextView sexText;
    Dialog sexDialog;
    Dialog avatarDialog;
    private ImageView avatarView;
    ScrollView scrollView;
    private ImageView defaultAvatarView;
    /**
     * Records which source, 1001 camera or 1002 album, produced the image now on the crop screen,
     * so that a crop returned without data reopens that same source.
     */
    private int pendingRequestCode;
    private Button nextButton;
    /**
     * Current form values. submitInfo requires all four to be non-empty, while updateNextButton
     * checks only nick, birth and gender; gender holds "m" or "f" once setGender has run.
     */
    String nick;
    String avatar;
    String gender;
    String birth;
    Dialog exitDialog;
    /**
     * Observes notifier4128 from onCreate until onDestroy; the register and unregister calls must
     * stay paired.
     */
    private Handler observerHandler = new RegInfoHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_creat);
        // The alpha byte is 00, so the tint colour is fully transparent.
        mTintManager.setTintColor(Color.parseColor("#00000000"));
        initActionBar();
        initViews();
        addNickWatcher();
        initDatePicker();
        // Runs after initViews because it writes saved values into the views found there.
        loadUserInfo();
        NotifierRegistry.getInstance().notifier4128.registerObserver(observerHandler);
    }

    private void initViews() {
        rootView = findViewById(R.id.rootview);
        containerView = findViewById(R.id.container);
        defaultAvatarView = (ImageView) findViewById(R.id.reg_default_avatar);
        avatarView = (ImageView) findViewById(R.id.reg_avatar);
        defaultAvatarView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.reg_scrollow);
        nextButton = (Button) findViewById(R.id.reg_next_tv);
        nextButton.setOnClickListener(this);
        birthLayout = rootView.findViewById(R.id.reg_birth_layout);
        sexLayout = rootView.findViewById(R.id.reg_sex_layout);
        sexTipsView = (TextView) rootView.findViewById(R.id.reg_sex_tips);
        nickClearView = (ImageView) rootView.findViewById(R.id.reg_nick_clear);
        nickEdit = (EditText) rootView.findViewById(R.id.reg_nick_et);
        nickTipView = (TextView) rootView.findViewById(R.id.reg_nick_tv);
        birthText = (TextView) rootView.findViewById(R.id.reg_birth_tv);
        sexText = (TextView) rootView.findViewById(R.id.reg_sex_tv);
        datePicker = (DatePicker) rootView.findViewById(R.id.datetime_picker);
        birthLayout.setOnClickListener(this);
        nickTipView.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        nickClearView.setOnClickListener(this);
        scrollView.setOnTouchListener(this);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            // The home item closes the screen directly, without the exit dialog that the back key
            // and back button show.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    private void initActionBar() {
        ImageView back = (ImageView) findViewById(R.id.actionbar_back);
        back.setImageResource(R.drawable.global_btn_top_return_selector);
        back.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setTextColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));
        titleView.setText(R.string.reg_add_avatar);
    }

    private void loadUserInfo() {
        // Resumes a started registration by applying each saved value only when it is non-empty;
        // with no saved object the form stays blank under the add-avatar title.
        JSONObject loginInfo = RegEngine.getInstance().getRegInfo();
        if (loginInfo != null) {
            nick = loginInfo.optString("nick");
            avatar = loginInfo.optString("avatar");
            birth = loginInfo.optString("birth");
            gender = loginInfo.optString("gender");
            if (!TextUtils.isEmpty(avatar)) {
                showAvatar(avatar);
            }
            if (!TextUtils.isEmpty(nick)) {
                nickEdit.setText(nick);
            }
            if (!TextUtils.isEmpty(birth)) {
                birthText.setText(birth);
                birthLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(gender)) {
                // Only "m" counts as male. Any other non-empty value is shown as female, and
                // setGender rewrites the field to "f".
                setGender("m".equals(gender));
                sexTipsView.setVisibility(View.VISIBLE);
                sexLayout.setVisibility(View.VISIBLE);
            }
            // The generic registration title replaces the add-avatar title whenever saved info
            // exists, even if that info holds no avatar.
            titleView.setText(R.string.reg);
        }
    }

    @Override
    protected void onDestroy() {
        NotifierRegistry.getInstance().notifier4128.unRegisterObserver(observerHandler);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                showExitDialog();
                break;
            case R.id.reg_default_avatar:
            case R.id.reg_avatar:
                showAvatarDialog();
                break;
            case R.id.reg_sex_layout:
                showSexDialog();
                // Opening the gender dialog also brings back the nickname tip and closes the date
                // picker if it is open.
                nickTipView.setVisibility(View.VISIBLE);
                if (datePicker.getVisibility() == View.VISIBLE) {
                    datePicker.setVisibility(View.GONE);
                }
                break;
            case R.id.reg_nick_tv:
                // Tapping the tip hides it and the date picker, and raises the keyboard on the
                // nickname field.
                nickTipView.setVisibility(View.GONE);
                datePicker.setVisibility(View.GONE);
                SoftInputUtils.showKeyboard(nickEdit);
                break;
            case R.id.reg_nick_clear:
                // Clearing goes through setText, so the text-changed listener added in
                // addNickWatcher sees the change.
                nickEdit.setText("");
                break;
            case R.id.reg_next_tv:
                submitInfo();
                break;
            case R.id.reg_birth_layout:
                SoftInputUtils.hideKeyboard(this, nickEdit);
                nickTipView.setVisibility(View.VISIBLE);
                // The panel runnable runs 300 ms after the keyboard hide request instead of at
                // once.
                mHandler.postDelayed(new RegInfoShowPanelRunnable(this), 300);
                break;
        }
    }

    private void submitInfo() {
        // Returns silently when any of the four values, the avatar included, is missing, even
        // though the next button's visibility ignores the avatar.
        if (TextUtils.isEmpty(nick) || TextUtils.isEmpty(avatar) || TextUtils.isEmpty(birth) || TextUtils.isEmpty(gender)) {
            return;
        }
        // Passing true disables the next button before the censor request starts, because
        // setNextEnabled's argument is the inverse of the button's enabled state.
        setNextEnabled(true);
        // The nickname goes to CensorManager; what happens afterwards is left to the callback,
        // which is given this activity.
        CensorManager.getInstance().checkCensor(nick, new RegInfoSubmitCallback(this));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consuming the key-up skips the default back handling, so leaving always goes through the
        // exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);

    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        // The dialog is built once and reused; both listeners receive this activity.
        if (exitDialog == null) {
            exitDialog = DialogUtils.generateDialog(this, R.string.reg_exit_dialog, new RegInfoExitClickListener(this), new RegInfoDismissClickListener(this));
        }
        exitDialog.show();
    }

    private void showAvatarDialog() {
        if (avatarDialog == null) {
            String[] avatars = getResources().getStringArray(
                    R.array.reg_avatar_arr);
            List<String> list = Arrays.asList(avatars);

            // Built once from a string array resource. The handler maps position 0 to the album
            // and position 1 to the camera, so the array's order must match.
            avatarDialog = DialogUtils.generateListDialog(this, list, "添加头像", new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            openAlbum();
                            break;
                        case 1:
                            startCamera();
                            break;
                    }
                    // Every position dismisses the dialog, including positions beyond the two that
                    // are handled.
                    avatarDialog.dismiss();
                }
            });

        }
        avatarDialog.show();
    }

    public void startCamera() {
        // Starts UGCCameraActivity with the extras shown; the resulting path comes back to
        // onActivityResult under code 1001.
        Intent intent = new Intent(this, UGCCameraActivity.class);
        intent.putExtra("jt", true);
        intent.putExtra("video_enable", false);
        intent.putExtra("camera_back", false);
        intent.putExtra("gif_enable", false);
        intent.putExtra("is_check_tip", false);
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001: camera, 1002: album, 1003: avatar crop screen
        if (1001 == requestCode || 1002 == requestCode) {
            // Recorded before the null check, so even a cancelled pick changes which source a
            // later empty crop reopens.
            pendingRequestCode = requestCode;
            if (data == null) return;
            // This local variable shadows the avatar field; the field is only set after the crop
            // screen returns a path.
            String avatar = data.getStringExtra("path");
            if (!TextUtils.isEmpty(avatar)) {
                Intent intent = new Intent(this, UGCSelectActivity.class);
                intent.putExtra("path", avatar);
                intent.putExtra("mode", 13);
                startActivityForResult(intent, 1003);
                overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
            }
        }

        if (1003 == requestCode) {
            // A crop that returns no data sends the user back to the recorded source, for example
            // 1002 reopens the album. resultCode is never checked in this method.
            if (data == null) {
                if (1001 == pendingRequestCode) {
                    startCamera();
                } else if (1002 == pendingRequestCode) {
                    openAlbum();
                }
            } else {
                titleView.setText(R.string.reg);
                String avatar = data.getStringExtra("path");
                if (!TextUtils.isEmpty(avatar)) {
                    showAvatar(avatar);
                    this.avatar = avatar;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showAvatar(String avatar) {
        // The default image is hidden first, shown again when loading starts or after a failure or
        // cancel, and hidden for good only once loading completes.
        defaultAvatarView.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(("file://" + avatar), avatarView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                defaultAvatarView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                defaultAvatarView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Only a successful load reveals the form container, through showContainer.
                showContainer();
                defaultAvatarView.setVisibility(View.GONE);
                avatarView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                defaultAvatarView.setVisibility(View.VISIBLE);
            }
        });
    }

    protected void openAlbum() {
        Intent intent = new Intent(this, PickerAlbumActivity.class);
        intent.putExtra("mode", 12);
        // The album result arrives under code 1002 and then follows the same crop path as the
        // camera result.
        startActivityForResult(intent, 1002);
        ActivityAnimator.slideInFromBottom(this);
    }

    protected void showContainer() {
        containerView.setVisibility(View.VISIBLE);
        // The focus runnable runs 300 ms after the container is made visible.
        mHandler.postDelayed(new RegInfoFocusRunnable(this), 300);
    }

    private void initDatePicker() {
        // Blocking descendant focus keeps the picker's inner widgets from taking focus.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // Limits selectable dates to the range from 1980-01-01 to 2005-01-01.
        datePicker.setMaxDate(DateUtils.toMillis("2005-01-01"));
        datePicker.setMinDate(DateUtils.toMillis("1980-01-01"));
        String[] birthStrings;
        // Without a saved birth date, the picker starts at 1995-05-20.
        if (!TextUtils.isEmpty(birth)) {
            birthStrings = DateUtils.splitDate(birth);
        } else {
            birthStrings = DateUtils.splitDate("1995-05-20");
        }
        int year = Integer.parseInt(birthStrings[0]);
        int month = Integer.parseInt(birthStrings[1]);
        int day = Integer.parseInt(birthStrings[2]);
        // DatePicker months are zero-based, so "1995-05-20" becomes init(1995, 4, 20).
        datePicker.init(year, month - 1, day, new OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                StringBuilder builder = new StringBuilder();
                // The built date is not zero-padded: year 1995, monthOfYear 4 and day 20 give
                // "1995-5-20".
                builder.append(year).append("-");
                builder.append(monthOfYear + 1).append("-");
                builder.append(dayOfMonth);
                birth = builder.toString();
                birthText.setText(birth);
                birthLayout.setVisibility(View.VISIBLE);
                updateNextButton();
                // Each date change stores the value, rechecks the next button and then closes the
                // picker.
                datePicker.setVisibility(View.GONE);
            }
        });
    }

    private void showSexDialog() {
        if (sexDialog == null) {
            String[] sexArr = getResources().getStringArray(R.array.reg_info_sex);
            sexDialog = DialogUtils.generateListDialog(this, Arrays.asList(sexArr), "选择性别", new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is taken as male and every other position as female.
                    setGender(position == 0);
                    updateNextButton();
                    sexDialog.dismiss();
                }
            });
        }
        sexDialog.show();
    }

    /**
     * true stores "m" with a blue label and false stores "f" with a red label; the label text is
     * fixed for each choice.
     */
    void setGender(boolean b) {
        String sex;
        if (b) {
            sex = "男";
            gender = "m";
            sexText.setTextColor(0xff4993f7);
        } else {
            sex = "女";
            gender = "f";
            sexText.setTextColor(0xfff74949);
        }
        sexText.setText(sex);
        // Showing the tips view here keeps it visible whichever path set the gender.
        sexTipsView.setVisibility(View.VISIBLE);
    }

    private void addNickWatcher() {
        nickEdit.addTextChangedListener(new RegInfoTextWatcher(this));
    }

    /**
     * With true and no birth date, the row becomes INVISIBLE and keeps its space in the layout; in
     * every other case it is shown.
     */
    final void updateBirthVisibility(boolean visibilityWhenEmpty) {
        if (visibilityWhenEmpty && TextUtils.isEmpty(birth)) {
            birthLayout.setVisibility(View.INVISIBLE);
        } else {
            birthLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The next button appears only when nick, birth and gender are all non-empty.
     */
    final void updateNextButton() {
        LogUtil.verbose("WLTest", "mNick:" + nick + ", mBirth:" + birth + ", mGender:" + gender);
        if (TextUtils.isEmpty(nick) || TextUtils.isEmpty(birth) || TextUtils.isEmpty(gender)) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    final void setNextEnabled(boolean enable) {
        if (enable) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.reg_scrollow:
                datePicker.setVisibility(View.GONE);
                SoftInputUtils.hideKeyboard(this, nickEdit);
                break;
            case R.id.reg_nick_et:
                mHandler.post(new RegInfoScrollDownRunnable(this));
                break;
        }
        // Returning false lets the touch carry on to the scroll view after the picker and keyboard
        // have been closed.
        return false;
    }

}
