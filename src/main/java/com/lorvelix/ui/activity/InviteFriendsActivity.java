/*
 * Builds an invite poster from a layout template and lets the user edit its text and share it as
 * an image. Template JSON stored under the "TempOnline" setting is parsed into tempInfo and
 * message 1 is posted to the handler, and DataFetcher is also asked to fetch through
 * TempLoadCallback. renderTempLayers draws the first template item into tempLayout, scaled to the
 * layout's width, with a white background image, an optional QR code and text layers. The save
 * button captures tempLayout to a JPEG, opens a share dialog and keeps the user's text only when
 * it differs from the template's.
 */
package com.lorvelix.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.group.DataFetcher;
import com.lorvelix.entity.TempClass;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.GifSettings;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.QrCodeUtils;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.image.BitmapUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class InviteFriendsActivity extends QDActivity implements View.OnClickListener {
    ImageView clearButton;
    private EditText inputEdit;
    /**
     * Taken from the "isQrcode" extra with a default of false; QR layers are drawn only when it is
     * true.
     */
    private Boolean isQrcode;
    private TextView alertTextView;
    private View alertView;

    private RelativeLayout tempLayout;

    private Dialog shareDialog;

    /**
     * The poster text: the stored "tempText" setting, or else the template text of a text layer.
     */
    String tempText;
    TextView tempTextView;
    /**
     * Null until a template is parsed, and the save button does nothing while it is null.
     */
    TempClass tempInfo;

    Handler  handler=new InviteFriendsHandler(this);

    com.tencent.tauth.IUiListener shareListener = new ShareUiListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        initActionBar();
        isQrcode = getIntent().getBooleanExtra("isQrcode", false);

        alertView = findViewById(R.id.alert_view);
        alertView.setOnClickListener(this);
        alertTextView = (TextView) findViewById(R.id.alert_tv);
        inputEdit = (EditText) findViewById(R.id.input_edit);
        inputEdit.addTextChangedListener(textWatcher);
        clearButton = (ImageView) findViewById(R.id.clear_edit);
        clearButton.setOnClickListener(this);

        tempLayout = (RelativeLayout) findViewById(R.id.temp_view);
        tempLayout.setOnClickListener(this);

        // Read before any rendering, so a stored custom text takes the place of the template text.
        Object obj = GifSettings.getInstance().getSetting("tempText");
        if (obj != null) tempText = obj.toString();

        obj = GifSettings.getInstance().getSetting("TempOnline");
        if (obj != null)
        {
            tempInfo = new Gson().fromJson(obj.toString(), TempClass.class);
            handler.sendEmptyMessage(1);
        }

        DataFetcher.getInstance().fetch(new TempLoadCallback(this));

    }

    /**
     * The scale is the layout width divided by the background width, and every layer position and
     * size is multiplied by it. For a 1080 px wide layout and a 720 x 1280 background, the scale
     * is 1.5 and the layout height becomes 1920. If the layout has not been measured yet, its
     * width is 0, so scale and height are 0 and top margins fall back to the raw template
     * coordinates.
     */
    protected void renderTempLayers(){
        tempLayout.removeAllViews();
        // 0xffffff has a zero alpha byte, so this background is transparent; the white comes from
        // the bg image view added next.
        tempLayout.setBackgroundColor(0xffffff);
        ImageView bg = new ImageView(this);
        bg.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(-1, -1);
        tempLayout.addView(bg, relativeParams);
        bg.setBackgroundColor(getResources().getColor(com.lorvelix.qdhuoxing.R.color.white));

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tempLayout.getLayoutParams();
        int layoutWidth = tempLayout.getWidth();

        TempClass.LayoutTemp item = tempInfo.getList().get(0);
        float scale = (float) layoutWidth / item.getBackground().getWidth();
        int height = (int) (scale * item.getBackground().getHeight());
        // param is the layout's own params object, so the new height takes effect when the layout
        // is next laid out.
        param.height = height;

        ImageLoader.getInstance().loadImage(item.getBackground().getUrl(), new TempBackgroundLoadListener(this, item, bg));

        List<TempClass.TempLayer> layers = item.getLayer();
        for (TempClass.TempLayer layer : layers) {
            if (layer.getType().equals("qrcode")) {
                if (isQrcode){
                    ImageView qrcode = new ImageView(this);
                    // The bitmap is generated at this dp-converted size, while the view is sized
                    // from width times scale below; FIT_XY stretches the bitmap to fill the view.
                    int qrcodeWidth = com.lorvelix.utils.SystemUtils.pxToDp(this, layer.getWidth());
                    qrcode.setScaleType(ImageView.ScaleType.FIT_XY);
                    tempLayout.addView(qrcode);
                    qrcode.setAlpha(layer.getAlpha());
                    RelativeLayout.LayoutParams qrcodeParams = (RelativeLayout.LayoutParams) qrcode.getLayoutParams();
                    qrcodeParams.width = (int) (layer.getWidth() * scale);
                    qrcodeParams.height = (int) (layer.getWidth() * scale);
                    qrcodeParams.leftMargin = (int) (layer.getCoordinate()[0] * scale);
                    if ( height > 0 )
                        qrcodeParams.topMargin = (int) (layer.getCoordinate()[1] * scale);
                    else
                        qrcodeParams.topMargin = layer.getCoordinate()[1];
                    Bitmap qrBmp = QrCodeUtils.getInstance().createSizedUserQrBitmap(CurrentUser.getUserInfo(),null,qrcodeWidth,qrcodeWidth,0xffffffff);
                    qrcode.setImageBitmap(qrBmp);
                }
            } else {
                TextView text = new TextView(this);
                // With several text layers, this ends up on the last one's view.
                tempTextView = text;
                // On the first render with no stored text, the template text is both shown and
                // saved as the "tempText" setting.
                if (tempText == null || tempText.length() <= 0) {
                    GifSettings.getInstance().addSetting("tempText", layer.getText());
                    tempText = layer.getText();
                }
                text.setText( tempText);
                // The color string is parsed as a base-10 integer and forced opaque, so "255"
                // becomes 0xFF0000FF.
                text.setTextColor( 0xff000000 | Integer.parseInt(layer.getFont().getColor(), 10));
                text.setTextSize( com.lorvelix.utils.SystemUtils.pxToDp(this, layer.getFont().getSize() *scale));
                text.setMaxEms(layer.getFont().getMaxlen());
                text.setAlpha(layer.getAlpha());
                text.setGravity(Gravity.CENTER_HORIZONTAL);
                text.setIncludeFontPadding(false);
                text.setPadding(0,-6,0,0);
                RelativeLayout.LayoutParams textPrams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT 
                                            , RelativeLayout.LayoutParams.WRAP_CONTENT);
                tempLayout.addView(text, textPrams);
                RelativeLayout.LayoutParams textParam = (RelativeLayout.LayoutParams) text.getLayoutParams();
                textParam.leftMargin = (int) (layer.getCoordinate()[0] * scale);
                textParam.width = (int) (layer.getWidth() * scale);
                // A scaled height of 0 keeps WRAP_CONTENT.
                if ((int) (layer.getHeight() * scale) > 0)
                textParam.height = (int) (layer.getHeight() * scale);
                // height divided by the background height equals the scale, so this matches
                // coordinate times scale apart from rounding; with height 0 the raw coordinate is
                // used.
                if ( height > 0 )
                    textParam.topMargin = (int) ((float) layer.getCoordinate()[1] * height / item.getBackground().getHeight());
                else 
                    textParam.topMargin = layer.getCoordinate()[1];
            }
        }
    }

    private void initActionBar() {
        ImageView back = (ImageView) findViewById(R.id.actionbar_back);
        back.setImageResource(R.drawable.global_pop_close_btn);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setText(R.string.invite_friend_me_frament_tip);
        TextView tvRight = (TextView) findViewById(R.id.right_tv_btn);
        tvRight.setText(R.string.invite_friends_top_btn);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        tvRight.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.temp_view:
                inputEdit.clearFocus();
                SystemUtils.hideKeyboard(this);
                break;
            case R.id.alert_view:
                // Swaps the prompt for the edit box, fills it with the current text and puts the
                // cursor at its end.
                alertTextView.setVisibility(View.GONE);
                inputEdit.setVisibility(View.VISIBLE);
                inputEdit.requestFocus();
                if (tempText != null && tempText.length() > 0) {
                    inputEdit.setText(tempText);
                    inputEdit.setSelection(tempText.length());
                }
                showKeyboard();
                break;
            case R.id.clear_edit:
                inputEdit.setText("");
                break;
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.right_tv_btn:
                if (tempInfo == null) break;
                saveShareImage();
                TempClass.LayoutTemp item = tempInfo.getList().get(0);
                List<TempClass.TempLayer> layers = item.getLayer();
                // the text is kept only when it differs from every template text
                boolean isCustomText = true;
                for (TempClass.TempLayer layer : layers) {
                    if (!layer.getType().equals("qrcode")) {
                        if (layer.getText().equals(tempText)) isCustomText = false;
                    }
                }
                // An empty setting makes the next render fall back to the template text, as
                // renderTempLayers does when tempText is empty.
                if (isCustomText) {
                    GifSettings.getInstance().setSetting("tempText", tempText);
                }else {
                    GifSettings.getInstance().setSetting("tempText", "");
                }
                inputEdit.clearFocus();
                SystemUtils.hideKeyboard(this);
                break;
        }

    }

    /**
     * The file name uses the time in seconds, so two saves within one second write the same file.
     * The drawing cache is enabled only around the capture. A new dialog is built whenever none is
     * showing, so it always points at the latest image.
     */
    private void saveShareImage() {
        String shareDir = com.lorvelix.utils.FileUtils.getImageDir()  +"qrcode/";
        File file = new File(shareDir);
        if (!file.exists())
            file.mkdirs();

        tempLayout.setDrawingCacheEnabled(true);
        String imgName = shareDir + System.currentTimeMillis()/1000 + "qrcode" + ".jpg";
        Bitmap viewBmp = BitmapUtils.getViewDrawingCache(tempLayout, false);
        BitmapUtils.saveBitmapAsJpeg(viewBmp, imgName);
        tempLayout.setDrawingCacheEnabled(false);
        LogUtil.verbose(TAG, "sava cache path:" + imgName);
        if (shareDialog == null || !shareDialog.isShowing()) {
            shareDialog = DialogUtils.generateShareActDialog(InviteFriendsActivity.this, imgName, "http://invite.example", null);
        }
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    private void showKeyboard() {
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
        inputManager.showSoftInput(inputEdit, 1);
    }

    /**
     * Field initializers run before onCreate, so this watcher already exists when onCreate
     * attaches it to inputEdit.
     */
    TextWatcher textWatcher = new InviteSearchWatcher(this);
}
