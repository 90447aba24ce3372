/*
 * Builds an animated GIF sticker out of up to ten text frames, each an editable coloured tile
 * whose background is a solid palette colour or a photo. Each GifFrame pairs its edit view with
 * palette indices and an optional background drawable; mCurrentEmoEdit points at the frame being
 * edited, and most handlers read that frame. A camera GL surface previews the current frame: its
 * filter blends in an image that MyLoadImageCallback renders from that frame. Sending from the
 * keyboard renders every frame to a bitmap and then posts START_ENCODING_GIF. The handler encodes
 * them on a worker thread into mPath and reports the file through MakeDiyEmoCallBack.
 */
package com.lorvelix.ui.view.diyEmoji;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvelix.gif.GifEncoder;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.GroupMsgActivity;
import com.lorvelix.ui.activity.MsgBaseActivity;
import com.lorvelix.ui.activity.PickPotoForEmojiActivity;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.view.DialogUtils;
import com.lorvelix.ui.view.QdProgressDialog;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.wysaid.nativePort.CGEFrameRecorder;
import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.CameraGLSurfaceView;

/**
 * 自定义表情制作视图
 */
@SuppressLint({"CutPasteId", "NewApi"})
public class MakeDiyEmoView extends RelativeLayout implements View.OnClickListener {

    // Message codes read by the handler: start encoding, finish encoding, and a picture has been
    // taken or picked.
    private static final int START_ENCODING_GIF = 0x01;
    private static final int END_ENCODING_GIF = 0x02;
    private static final int ON_GOT_PIC = 0x03;

    // Upper bound on frames; addFrameToGallery shows a tip dialog instead of adding an eleventh.
    private static final int MAX_FRAM_COUNT = 10;
    private ScrollView mLinearLayout;
    private LayoutInflater mInflater;
    private ImageView mCancleMakeEmo;
    private ImageView mSwitchCamera;

    // Host notifications: onCancle when the user leaves or encoding begins, onSentDiyEmoji with
    // the finished GIF path.
    public interface MakeDiyEmoCallBack {
        public void onCancle();

        public void onSentDiyEmoji(String bitmap2Path);
    }

    private LinearLayout mColorSelectLine;//颜色选取条
    private DiyColorSelector mDiyColorSelector;  //字体颜色选择
    private TextView mPreviewText;
    private DiyEditBgSelector mDiyEditBgSelector; //背景设置
    private LinearLayout mFrameGallery;//frame Linear容器
    private ImageView mChoseColor;//设置颜色
    private ProgressDialog mProgressDialog;
    private boolean isInputShown = false;


    // Frames in GIF order; the gallery shows their views in the same order, and encodeGif adds
    // their finalBmp bitmaps in this order.
    List<GifFrame> mGifFrames = new ArrayList<GifFrame>();
    String mPath;
    private boolean isWithBG = true; //裁剪图标时，是否绘制背景

    // Nine-entry palette; GifFrame.textColor and bgColor hold indices 0..8 into it, not colour
    // values.
    int[] colors = new int[]{-1, -15461356, -9020169, -12601605, -12520804, -136638, -493236, -506041, -178027};
    // Read only by the outer getBitmapWithText, which uses these two arrays in place of colors for
    // the same indices.
    private int[] mTextColors = new int[]{-657931, -11645362, -9020169, -12601605, -12520804, -136638, -493236, -506041, -178027};
    private int[] mBgColors = new int[]{-657931, -11645362, -9020169, -12601605, -12520804, -136638, -493236, -506041, -178027};

    Context mContext;

    // Index into mGifFrames; every get(mCurrentEmoEdit) needs it between 0 and size-1, which
    // updateGallery and getFocusFrame maintain.
    int mCurrentEmoEdit;//当前编辑的帧

    private RelativeLayout mSurfaceLayout;
    private ImageView mCameraAlbums;
    private ImageView mCameraTakeBtn;
    RelativeLayout mCameraActionLayout;    //摄像机按钮
    CameraGLSurfaceView mGLSurfaceView;
    CheckBox mKeyOrCamera;
    int mode;

    // RGB value used as the GL clear colour; show and setBlackStatus set it from the black flag,
    // and initSurfaceView sets it from the host's title bar state.
    int mClearColor;

    // Created once with a weak reference to this view; initSurfaceView registers it with the
    // native library each time it rebuilds the surface.
    private CGENativeLibrary.LoadImageCallback mLoadImageCallback = new MyLoadImageCallback(this);

    // Built with the no-argument constructor, so it runs messages on the looper of the thread that
    // created the view; background callbacks post here to touch views.
    Handler handle = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case START_ENCODING_GIF:
                    // onCancle is reported before encoding starts, so the host can close the
                    // editor while the dialog shows progress.
                    showProgressDialog("正在制作...");
                    if (mCallBack != null) {
                        mCallBack.onCancle();
                    }
                    // Encoding runs on its own thread. END_ENCODING_GIF is posted back through
                    // this handler, so the progress dialog and onSentDiyEmoji run on the handler's
                    // thread. When writing fails, encodeGif removes the file and mPath is not
                    // reported.
                    async_run(new Runnable() {
                        @Override
                        public void run() {
                            File file = new File(mPath);
                            encodeGif(file);
                            // arg1 is 1 only when the file exists after encoding, so
                            // END_ENCODING_GIF reports mPath only on success.
                            handle.obtainMessage(END_ENCODING_GIF, file.exists() ? 1 : 0, 0).sendToTarget();
                        }
                    });
                    TCAgent.onEvent(mContext.getApplicationContext(), "QDEvent_Message_Chat_CustomEmoji_SendCustom");
                    break;
                case END_ENCODING_GIF:
                    dismissProgressDialog();
                    if (mCallBack != null && msg.arg1 == 1) {
                        mCallBack.onSentDiyEmoji(mPath);
                    }
                    break;
                case ON_GOT_PIC:
                    mKeyOrCamera.setChecked(false);
                    break;
                default:
                    break;
            }
            super.dispatchMessage(msg);
        }
    };
    // isTaking blocks a second takePicture until the first one's callback has stored its bitmap.
    boolean isFontCamera = true;
    boolean isTaking = false;
    private boolean mIsBlack = false;
    Dialog tipDialog;

    public MakeDiyEmoView(Context context) {
        super(context);
        mContext = context;
        // All three constructors run initUI, so the layout and the GL surface exist as soon as the
        // view is built.
        initUI();
    }

    public MakeDiyEmoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public MakeDiyEmoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();
    }

    @SuppressLint("InflateParams")
    public void initUI() {
        mInflater = LayoutInflater.from(mContext);
        mLinearLayout = (ScrollView) mInflater.inflate(R.layout.diy_emoji_layout, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mLinearLayout, layoutParams);

        mCancleMakeEmo = (ImageView) mLinearLayout.findViewById(R.id.cancle_make_emo);
        mColorSelectLine = (LinearLayout) mLinearLayout.findViewById(R.id.color_select_line);
        mDiyColorSelector = (DiyColorSelector) mLinearLayout.findViewById(R.id.diy_color_selector);
        mDiyColorSelector.setOnColorSelected(new OnColorSelected() {
            @Override
            public void OnColorSelected(int textColor, int color) {
                // The selector passes a palette index; the edit view gets the colour and the frame
                // keeps the index so renders and radio buttons can find it again.
                GifFrame curEdit = mGifFrames.get(mCurrentEmoEdit);
                curEdit.rEdit.setTextColor(colors[textColor]);
                curEdit.textColor = textColor;
                reFrashGlSurface(true);
            }
        });
        mPreviewText = (TextView) mLinearLayout.findViewById(R.id.preview_text);
        mDiyEditBgSelector = (DiyEditBgSelector) mLinearLayout.findViewById(R.id.diy_editbg_selector);
        mDiyEditBgSelector.setOnColorSelected(new OnColorSelected() {
            @Override
            public void OnColorSelected(int bgColor, int color) {
                // A 250x250 bitmap filled with the chosen colour becomes the edit's background
                // drawable; the frame keeps the index that renders read.
                Bitmap bitmap = Bitmap.createBitmap(250, 250, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(colors[bgColor]); // 设置背景颜色
                GifFrame curEdit = mGifFrames.get(mCurrentEmoEdit);
                curEdit.bgColor = bgColor;
                curEdit.rEdit.setBackgroundDrawable(new BitmapDrawable(bitmap));
                reFrashGlSurface(true);
            }
        });
        mFrameGallery = (LinearLayout) mLinearLayout.findViewById(R.id.frame_gallery);

        mChoseColor = (ImageView) mLinearLayout.findViewById(R.id.chose_color);
        mKeyOrCamera = (CheckBox) mLinearLayout.findViewById(R.id.key_or_camera);
        mCameraAlbums = (ImageView) mLinearLayout.findViewById(R.id.camera_albums);
        new SearchPhotoTask().execute();
        mCameraTakeBtn = (ImageView) mLinearLayout.findViewById(R.id.camera_take_btn);
        mSwitchCamera = (ImageView) mLinearLayout.findViewById(R.id.switch_camera);
        mCameraActionLayout = (RelativeLayout) mLinearLayout.findViewById(R.id.camera_action_layout);

        mCancleMakeEmo.setOnClickListener(this);
        mChoseColor.setOnClickListener(this);
        // Checking the box switches to camera mode and unchecking returns to typing; setChecked
        // from code fires this only when the state actually changes.
        mKeyOrCamera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCamera) {
                handleKeyOrEmo(isCamera);
            }
        });

        mCameraAlbums.setOnClickListener(this);
        mCameraTakeBtn.setOnClickListener(this);
        mSwitchCamera.setOnClickListener(this);
        BitmapUtils.displayAvatar((ImageView) mLinearLayout.findViewById(R.id.avatar), CurrentUser.getUserInfo().gender, CurrentUser.getUserInfo().avatar);
        mSurfaceLayout = (RelativeLayout) mLinearLayout.findViewById(R.id.surface_layout);
        initSurfaceView();
    }

    // Replaces any existing GL surface with a new one and sets it up once its GL context exists.
    // isMainPage starts from mIsBlack and is replaced by setupTitleBar's result when the host is a
    // GroupMsgActivity.
    private void initSurfaceView() {
        boolean isMainPage = mIsBlack;
        if (mContext instanceof GroupMsgActivity) {
            isMainPage = ((GroupMsgActivity) mContext).setupTitleBar();
        }
        if (isMainPage) {
            mClearColor = 0x2b2931;
        } else {
            mClearColor = 0xf5f5f5;
        }

        // The old surface is paused and released on its GL thread before a new one takes its place
        // in mSurfaceLayout.
        if (mGLSurfaceView != null) {
            recycleSurfaceView();
        }
        mGLSurfaceView = new CameraGLSurfaceView(mContext, null);
        mGLSurfaceView.setZOrderOnTop(false);
        mGLSurfaceView.setZOrderMediaOverlay(false);

        mSurfaceLayout.removeAllViews();
        mSurfaceLayout.addView(mGLSurfaceView);

        try {
            // Wrapped in a Throwable catch so a failure from the native library is logged and view
            // setup goes on.
            CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        mGLSurfaceView.setOnCreateCallback(new CameraGLSurfaceView.OnCreateCallback() {
            @Override
            public void createOver(boolean isSuccess) {
                // Each shift and mask extracts one byte of mClearColor, and dividing by 255 maps
                // it from 0..255 to the 0..1 range setClearColor takes.
                float a = (mClearColor >> 24) / 255.0f;
                float r = ((mClearColor & 0xffffff) >> 16) / 255.0f;
                float g = ((mClearColor & 0xffff) >> 8) / 255.0f;
                float b = (mClearColor & 0xff) / 255.0f;
                mGLSurfaceView.setClearColor(r, g, b, a);
                System.out.println("报告1");
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.diy_face_mask_edit);

                mGLSurfaceView.setMaskBitmap(bmp, false, new CameraGLSurfaceView.SetMaskBitmapCallback() {
                    @Override
                    public void setMaskOK(CGEFrameRecorder jni) {
                        //使用遮罩时上下翻转
                        if (mGLSurfaceView.isUsingMask()) {
                            // A -1 vertical scale flips the mask only when the surface reports it
                            // is using one.
                            jni.setMaskFlipScale(1.0f, -1.0f);
                        }

                    }
                });

                // The blend names an image; MyLoadImageCallback.loadImage ignores the name and
                // returns the current frame's rendering, so the blended layer follows the frame
                // being edited.
                mGLSurfaceView.setFilterWithConfig("#unpack @blend mix suibian.jpg 100");
            }
        });
    }

    // Hides the surface, queues release on its GL thread so GL objects are freed in their own
    // context, then pauses it.
    private void recycleSurfaceView() {

        if (mGLSurfaceView != null) {
            mGLSurfaceView.setVisibility(GONE);
            mGLSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mGLSurfaceView.release(null);
                }
            });
            mGLSurfaceView.onPause();
        }
    }


    // Sets the text colour selector's radio state from the current frame's stored index.
    private void initRadioText() {
        int radioColor = mGifFrames.get(mCurrentEmoEdit).textColor;
        mDiyColorSelector.initData(radioColor);
    }

    private void initRadioBgColor() {
        int radioColor = mGifFrames.get(mCurrentEmoEdit).bgColor;
        mDiyEditBgSelector.setCurRadio(radioColor);
    }

    @SuppressLint("NewApi")
    private void initGallery() {
        mFrameGallery.removeAllViews();
    }

    // Re-adds every frame view with a 20px right margin and picks the current frame: the focused
    // one, or the last one if none has focus, with the caret at the end of its text. An empty list
    // gets a fresh frame through addFrameToGallery, which calls back here once with one frame.
    @SuppressLint("NewApi")
    private void updateGallery() {
        mFrameGallery.removeAllViews();
        if (mGifFrames != null && mGifFrames.size() > 0) {
            boolean isFocused = false;
            for (int i = 0; i < mGifFrames.size(); i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = 20;
                mFrameGallery.addView(mGifFrames.get(i).rl, layoutParams);
                if (mGifFrames.get(i).rEdit.isFocused()) {
                    mCurrentEmoEdit = i;
                    String editString = mGifFrames.get(i).rEdit.getText().toString();
                    mGifFrames.get(i).rEdit.setSelection(editString.length());
                    isFocused = true;
                }
            }
            if (!isFocused) {
                mCurrentEmoEdit = mGifFrames.size() - 1;
                mGifFrames.get(mCurrentEmoEdit).rEdit.requestFocus();
                String editString = mGifFrames.get(mCurrentEmoEdit).rEdit.getText().toString();
                mGifFrames.get(mCurrentEmoEdit).rEdit.setSelection(editString.length());
            }
        } else {
            addFrameToGallery();
        }
        // Runs after the current index is settled, so the preview shows the chosen frame.
        reFrashGlSurface(true);
    }

    // Below the limit, adds a frame and rebuilds the gallery; the new frame is last and unfocused,
    // so updateGallery makes it current unless another edit holds focus.
    private void addFrameToGallery() {
        if (mGifFrames.size() < MAX_FRAM_COUNT) {
            creatNewEdit();
            updateGallery();
        } else {
            if (tipDialog == null) {
                // The tip dialog is built once and reused on later overflows.
                tipDialog = DialogUtils.generateDialog(mContext, R.string.diy_emoji_out_of_count_tip, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                });
            }
            tipDialog.show();
        }

    }

    // Inflates a frame view, gives it random distinct text and background palette indices and
    // hooks its input events. The frame is appended to mGifFrames but not shown; the caller
    // rebuilds the gallery.
    private void creatNewEdit() {
        GifFrame gifFrame = new GifFrame();

        final RelativeLayout rl = (RelativeLayout) mInflater.inflate(R.layout.diy_emoji_frame, null);
        final RoundAngleEditText rEdit = (RoundAngleEditText) rl.findViewById(R.id.DiyEmoEdit);
        int textSizeInPx = (int) (rEdit.getTextSize());
        int textSizeInDp = SystemUtils.pxToDp(mContext, textSizeInPx);

        // 10*random() is in [0,10); mod 9 folds 9.x back to 0, so the index is always 0..8.
        int ram = (int) (10 * Math.random() % 9);
        rEdit.setBackgroundColor(colors[ram]);
        int ram2 = (int) (10 * Math.random() % 9);
        //避免文字和背景一样的颜色
        if (ram2 == ram) {
            ram2 += 1;
            ram2 = ram2 % 9;
        }

        gifFrame.textColor = ram2;
        gifFrame.bgColor = ram;
        rEdit.setTextColor(colors[ram2]);

        int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        rEdit.setInputType(inputType);

        // Tapping a frame leaves camera mode and makes that frame the focus; updateGallery and
        // getFocusFrame derive the current index from focus.
        rEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mKeyOrCamera.setChecked(false);
                mCameraActionLayout.setVisibility(View.GONE);
                rEdit.requestFocus();

                reFrashGlSurface(true);
            }
        });
        rEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A typed space acts as next-frame: the spaces are stripped, then focus moves on.
                // The setText call runs this watcher again with the stripped text, which takes the
                // refresh branch.
                String str = String.valueOf(s);
                if (str.contains(" ")) {
                    String trimmed = str.replaceAll(" ", "");
                    rEdit.setText(trimmed);
                    gotoNextFrame();
                } else {
                    reFrashGlSurface(true);
                }
                // Text over 20 characters is cut to its first 19, e.g. 21 characters becomes 19.
                if (str.length() > 20) {
                    rEdit.setText(str.subSequence(0, 19));
                }
            }
        });
        rEdit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        String editText = rEdit.getText().toString();
                        if (editText == null || editText.length() <= 0) {//删除当前帧
                            // This removes the focused frame. If that
                            // empties the list, updateGallery adds a fresh frame, so the list is
                            // never left empty.
                            mGifFrames.remove(getFocusFrame());
                            updateGallery();
                        }
                    }
                }
                return false;
            }
        });
        rEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Each frame is rendered on this thread before encoding because rendering reads
                // the edit views; the worker thread then only reads finalBmp.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    for (GifFrame gifFrame : mGifFrames) {
                        gifFrame.creatBitmap();
                    }
                    handle.sendEmptyMessage(START_ENCODING_GIF);
                    return true;
                }
                return false;
            }
        });

        gifFrame.rEdit = rEdit;
        gifFrame.rl = rl;
        mGifFrames.add(gifFrame);
    }


    // Each call creates a new dialog and keeps only the newest in mProgressDialog.
    protected void showProgressDialog(String text) {
        mProgressDialog = QdProgressDialog.createLoadingDialog(mContext, text);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    // Syncs the current index with focus, then moves to the next existing frame or, from the last
    // one, adds a frame (or shows the limit tip at ten).
    protected void gotoNextFrame() {
        getFocusFrame();
        if (mCurrentEmoEdit < mGifFrames.size() - 1) {
            mCurrentEmoEdit++;
            updateGallery();
        } else {
            addFrameToGallery();
        }
    }

    // The last focused frame wins; when no edit has focus the previous index is returned
    // unchanged.
    private int getFocusFrame() {
        for (int i = 0; i < mGifFrames.size(); i++) {
            if (mGifFrames.get(i).rEdit.isFocused()) {
                mCurrentEmoEdit = i;
            }
        }
        return mCurrentEmoEdit;
    }

    @SuppressLint("NewApi")
    protected void delaFrameFromGallery() {
        if (mGifFrames != null && mGifFrames.size() > 0) {
            mGifFrames.remove(mGifFrames.size() - 1);
            updateGallery();
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.camera_take_btn: //摄像机按钮
                takePhoto();
                break;
            case R.id.cancle_make_emo: //取消制作表情
                if (mCallBack != null) {
                    mCallBack.onCancle();
                }
                break;
            case R.id.chose_color: // 选择颜色
                if (mColorSelectLine.isShown()) {
                    mColorSelectLine.setVisibility(View.GONE);
                } else {
                    mColorSelectLine.setVisibility(View.VISIBLE);
                    initRadioText();
                    // The background colour row appears only for frames without a photo
                    // background, since renders ignore bgColor when backBitmap is set.
                    if (mGifFrames.get(mCurrentEmoEdit).backBitmap == null) {
                        mDiyEditBgSelector.setVisibility(View.VISIBLE);
                        initRadioBgColor();
                    } else {
                        mDiyEditBgSelector.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.camera_albums: //选择相册样式
                // The GL surface is released before the picker opens; onGotImgFromThum rebuilds
                // it.
                recycleSurfaceView();
                Intent intent = new Intent(mContext, PickPotoForEmojiActivity.class);
                ((Activity) mContext).startActivityForResult(intent, 4086);
                break;
            case R.id.switch_camera: //前后摄像机切换
                switchCamera();
                break;
            default:
                break;
        }
    }

    public void switchCamera() {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.switchCamera();
        }
    }

    // Captures a 324x214 centre crop of the camera picture as the current frame's background.
    // Toggle changes go through the handler, and unchecking the toggle returns to typing mode and
    // applies the picture.
    public void takePhoto() {
        if (mGLSurfaceView != null && !isTaking) {
            isTaking = true;
            mGLSurfaceView.takePicture(new CameraGLSurfaceView.TakePictureCallback() {
                @Override
                public void takePictureOK(Bitmap bmp) {
                    Bitmap cut = ThumbnailUtils.extractThumbnail(bmp, 324, 214);
                    final GifFrame curEdit = mGifFrames.get(mCurrentEmoEdit);
                    curEdit.backBitmap = new BitmapDrawable(cut);
                    handle.sendEmptyMessage(ON_GOT_PIC);
                    isTaking = false;
                }
            }, null, "", 1.0f, false);
        }

    }

    // Camera mode stops the frames taking input, hides the keyboard and streams 324x214 thumbnails
    // into the current edit's background as a live preview. Typing mode restores the frame's
    // stored background over that preview, re-enables input and shows the keyboard.
    final void handleKeyOrEmo(boolean isCamera) {
        LogUtil.verbose(getClass().getSimpleName(), "handleKeyOrEmo >>> " + isCamera);
        if (isCamera) {
            // With isWithBG false, loadImage renders the blend image without the frame's
            // background.
            isWithBG = false;
            mCameraActionLayout.setVisibility(View.VISIBLE);
            for (GifFrame frame : mGifFrames) {
                frame.rEdit.setClickable(false);
                frame.rEdit.setEnabled(false);
            }
            hideInputKeyboard();
            reFrashGlSurface(false);
            // Captured once, so every thumbnail goes to the frame that was current when camera
            // mode began.
            final RoundAngleEditText rEdit = mGifFrames.get(mCurrentEmoEdit).rEdit;
            if (mGLSurfaceView != null) {
                mGLSurfaceView.startThunbnailCliping(324, 214, null, new CameraGLSurfaceView.TakeThunbnailCallback() {
                    @Override
                    public void takeThunbnailOK(Bitmap bmp) {
                        int width = bmp.getWidth();
                        // Centre-crops each thumbnail to its width minus 36 by 100, then scales it
                        // to fit 324x214.
                        Bitmap cut = ThumbnailUtils.extractThumbnail(
                                bmp, width - 36,
                                100);
                        cut = BitmapUtils.scaleToFit(cut, 324, 214);
                        rEdit.setBackgroundDrawable(new BitmapDrawable(cut));
                    }

                    @Override
                    public boolean isUsingBitmap() {
                        return false;
                    }
                });
            }
            TCAgent.onEvent(mContext.getApplicationContext(), "QDEvent_Message_Chat_CustomEmoji_AddAlbum");
        } else {
            isWithBG = true;
            SoftInputUtils.setAdjustPan(getContext());
            mCameraActionLayout.setVisibility(View.GONE);
            GifFrame curEdit = mGifFrames.get(mCurrentEmoEdit);
            curEdit.refrash();
            for (GifFrame frame : mGifFrames) {
                frame.rEdit.setClickable(true);
                frame.rEdit.setEnabled(true);
            }
            mGifFrames.get(mCurrentEmoEdit).rEdit.requestFocus();
            try {
                if (mGLSurfaceView != null) {
                    // Stop errors are ignored so the rest of the switch back to typing still runs.
                    mGLSurfaceView.stopThunbnailCliping();
                }
            } catch (Exception e) {
            }
            reFrashGlSurface(true);
            showInputKeyboard();
        }
        System.out.println("报告2");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    // Starts a new session. The order matters: mPath gets a fresh timestamped name, old frames are
    // cleared, one frame is added and focused, and only then is the keyboard shown on it and the
    // surface rebuilt.
    public void show(boolean isBlack) {
        mIsBlack = isBlack;
        mClearColor = isBlack ? 0x2b2931 : 0xf5f5f5;
        Date date = new Date();
        // getTime is milliseconds, so each session writes a new file under the app's emo folder.
        mPath = FileUtils.getAppDir() + "emo/" + "emo" + date.getTime() + ".gif";
        setVisibility(View.VISIBLE);
        mKeyOrCamera.setChecked(false);

        initData();
        initGallery();
        addFrameToGallery();
        showInputKeyboard();
        initSurfaceView();
    }

    private void initData() {
        if (mGifFrames != null) {
            mGifFrames.clear();
        }
    }

    // Every step sits in one try whose exceptions are ignored, so a failure part way leaves the
    // later steps undone. It returns to the message list only when the host is a MsgBaseActivity.
    public void disMiss() {
        try {
            setVisibility(View.GONE);
            mGifFrames.get(mCurrentEmoEdit).rEdit.clearFocus();
            mColorSelectLine.setVisibility(GONE);
            mCameraActionLayout.setVisibility(GONE);
            recycleSurfaceView();
            if (getContext() instanceof MsgBaseActivity)
                ((MsgBaseActivity) getContext()).showMsgList();
        } catch (Exception e) {
        }
    }

    // onPause and onResume only forward the host's lifecycle to the GL surface if it exists.
    public void onPause() {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onPause();
        }
    }

    public void onResume() {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onResume();
        }
    }

    private void showInputKeyboard() {
        InputMethodManager imm = (InputMethodManager) mGifFrames.get(mCurrentEmoEdit).rEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
        imm.showSoftInput(mGifFrames.get(mCurrentEmoEdit).rEdit, 1);
    }

    private boolean isInputkeyboardActive() {
        InputMethodManager imm = (InputMethodManager) mGifFrames.get(mCurrentEmoEdit).rEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive(mGifFrames.get(mCurrentEmoEdit).rEdit);
    }

    private void hideInputKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mGifFrames.get(mCurrentEmoEdit).rEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // Both window helpers cast the context to MsgBaseActivity and change the soft input mode only
    // when it differs from the target.
    private void adjustPanSoftInput() {
        int curWindowMode = ((MsgBaseActivity) getContext()).getWindow().getAttributes().softInputMode;
        if (curWindowMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN) {
            ((MsgBaseActivity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    private void alwaysHiddenSoftInput() {
        int curWindowMode = ((MsgBaseActivity) getContext()).getWindow().getAttributes().softInputMode;
        if (curWindowMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) {
            ((MsgBaseActivity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    public void setCallBack(MakeDiyEmoCallBack callBack) {
        mCallBack = callBack;
    }

    MakeDiyEmoCallBack mCallBack;

    // Re-applies the blend filter so the native side loads the frame image again with current text
    // and colours, then updates the preview label. Label size is 120 divided by text length,
    // capped at 44: "HELLO" gives 24, while one or two characters give 120 or 60 and are capped to
    // 44; empty text clears the label at 44.
    final void reFrashGlSurface(boolean isMakeFace) {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setFilterWithConfig("#unpack @blend mix suibian.jpg 100");
        }
        setVisibility(View.VISIBLE);

        mPreviewText.setVisibility(View.VISIBLE);
        String text = mGifFrames.get(mCurrentEmoEdit).rEdit.getText().toString();
        int textSize = 44;
        if (text != null && text.length() > 0) {
            mPreviewText.setText(text);
            textSize = 120 / text.length();
        } else {
            mPreviewText.setText("");
        }
        textSize = textSize > 44 ? 44 : textSize;
        mPreviewText.setTextSize(textSize);
        mPreviewText.setTextColor(colors[mGifFrames.get(mCurrentEmoEdit).textColor]);
    }

    // Renders the current frame at 324x214 using mTextColors and mBgColors. Text size is 224
    // divided by length, capped at 80: 2 characters give 112, capped to 80, and 4 give 56.
    public Bitmap getBitmapWithText() {
        int surfaceHeight = 214;
        int surfaceWidth = 324;
        Bitmap bitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (mGifFrames.get(mCurrentEmoEdit).backBitmap != null) {

            Drawable backDrawable = mGifFrames.get(mCurrentEmoEdit).backBitmap;

            backDrawable.setBounds(0, 0, surfaceWidth
                    , surfaceHeight);
            backDrawable.draw(canvas);
        } else {
            canvas.drawColor(mBgColors[mGifFrames.get(mCurrentEmoEdit).bgColor]); // 设置背景颜色
        }

        String text = mGifFrames.get(mCurrentEmoEdit).rEdit.getText().toString();
        if (text.contains(" ")) {
            text = text.replaceAll(" ", "");
        }
        if (text != null && text.length() > 0) {
            Paint mPaint = new Paint();
            mPaint.setColor(mTextColors[mGifFrames.get(mCurrentEmoEdit).textColor]);
            mPaint.setStrokeWidth(3f);
            int textSize = (surfaceWidth - 100) / text.length();
            if (textSize > 80) textSize = 80;
            mPaint.setTextSize(textSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            // Puts the baseline so the box from font top to bottom sits centred in the bitmap's
            // height.
            float y = surfaceHeight - (surfaceHeight - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.bottom;
            canvas.drawText(text, surfaceWidth / 2, y, mPaint);
        }
        return bitmap;
    }

    // Writes every frame's finalBmp in list order with delay 500 and repeat 0; finalBmp comes from
    // creatBitmap, so this must follow the send loop. Only IOException is caught, and it deletes
    // the partial file.
    public void encodeGif(File gif) {
        try {
            long startTime = System.currentTimeMillis();
            GifEncoder gifEncoder = new GifEncoder();
            gifEncoder.start(new FileOutputStream(gif.getCanonicalPath()));
            gifEncoder.setDelay(500);
            gifEncoder.setRepeat(0);
            for (GifFrame gifFrame : mGifFrames) {
                gifEncoder.addFrame(gifFrame.finalBmp);
            }
            gifEncoder.finish();

            long endTime = System.currentTimeMillis();
            LogUtil.verbose(MakeDiyEmoView.class.getSimpleName(), "encode diy gif >>> " + (endTime - startTime));
        } catch (IOException e1) {
            gif.delete();
        }
    }

    // Called with a picked image path: the surface was released when the picker opened, so it is
    // rebuilt first. The image becomes the current frame's background, and after 200 ms the camera
    // toggle is unchecked to return to typing.
    public void onGotImgFromThum(String imgPath) {
        initSurfaceView();
        Bitmap bitmap = BitmapUtils.decodeScaledToScreen(imgPath);
        BitmapDrawable backBitmap = new BitmapDrawable(bitmap);
        GifFrame curEdit = mGifFrames.get(mCurrentEmoEdit);
        curEdit.backBitmap = backBitmap;
        curEdit.refrash();

        reFrashGlSurface(true);
        handle.sendEmptyMessageDelayed(ON_GOT_PIC, 200);

    }

    // One sticker frame: its edit view and container, palette indices for text and background, an
    // optional photo background that overrides bgColor, and finalBmp filled just before encoding.
    class GifFrame {
        public Bitmap finalBmp;
        public RoundAngleEditText rEdit;
        public RelativeLayout rl;
        public Drawable backBitmap;
        public int textColor;
        public int bgColor;

        public void creatBitmap() {
            finalBmp = getBitmapWithText(true);
        }

        /**
         * Puts the stored background back on the edit, replacing any live camera preview.
         */
        public void refrash() {
            if (backBitmap != null) {
                rEdit.setBackgroundDrawable(backBitmap);
            } else {
                rEdit.setBackgroundColor(colors[bgColor]);
            }
        }

        public void initFinalBmp() {
            finalBmp = getBitmapWithText(true);
        }

        /**
         * Draws the frame at 324x214: the photo stretched over the whole area, else the palette
         * colour, then the text with spaces removed, centred. Size is 224 divided by length,
         * capped at what SystemUtils.dpToPx returns for 44.
         */
        public Bitmap getBitmapWithText(boolean isWithBg) {
            int surfaceHeight = 214;
            int surfaceWidth = 324;
            Bitmap bitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint mPaint = new Paint();

            if (isWithBg) {
                if (backBitmap != null) {
                    backBitmap.setBounds(0, 0, surfaceWidth, surfaceHeight);
                    backBitmap.draw(canvas);
                } else {
                    canvas.drawColor(colors[bgColor]); // 设置背景颜色
                }
            }

            String text = rEdit.getText().toString();
            if (text.contains(" ")) {
                text = text.replaceAll(" ", "");
            }
            if (text != null && text.length() > 0) {
                mPaint.setColor(colors[textColor]);
                mPaint.setStrokeWidth(3f);
                int textSize = (surfaceWidth - 100) / text.length();
                int size = 44;
                int textSizeInPx = SystemUtils.dpToPx(mContext, size);
                size = textSize > textSizeInPx ? textSizeInPx : textSize;
                mPaint.setTextSize(size);
                mPaint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                float y = surfaceHeight - (surfaceHeight - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.bottom;
                canvas.drawText(text, surfaceWidth / 2, y, mPaint);
            }
            return bitmap;
        }

        /**
         * Draws the 480x640 image the GL blend uses: with a background, the photo is scaled to
         * 480x317 and drawn from y 161, covering rows 161 to 477, otherwise the palette colour
         * fills it. Without isWithBg the new ARGB_8888 bitmap stays transparent. No text is drawn.
         */
        public Bitmap getBitmapWithText2(boolean isWithBg) {

            int surfaceHeight = 640;
            int surfaceWidth = 480;
            Bitmap bitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint mPaint = new Paint();

            if (isWithBg) {
                if (backBitmap != null) {
                    // The cast holds for every backBitmap assigned in this view, since each is
                    // built as a BitmapDrawable.
                    Bitmap cameraBg = ((BitmapDrawable) backBitmap).getBitmap();
                    cameraBg = BitmapUtils.scaleToFill(cameraBg, surfaceWidth, 317);
                    canvas.drawBitmap(cameraBg, 0, 161, mPaint);
                } else {
                    canvas.drawColor(colors[bgColor]); // 设置背景颜色
                }
            }
            return bitmap;
        }

    }

    // Runs the task on a new low-priority thread and returns at once; results must come back
    // through the handler.
    final void async_run(final Runnable r) {
        Thread t = new Thread(r);
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    // Static, holding the view only weakly, so the native library's reference to this callback
    // does not keep the view alive; after collection it returns null.
    private static class MyLoadImageCallback implements CGENativeLibrary.LoadImageCallback {

        WeakReference<MakeDiyEmoView> ref;

        public MyLoadImageCallback(MakeDiyEmoView cameraTakeMaskBitmap) {
            ref = new WeakReference<>(cameraTakeMaskBitmap);
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {

        }

        @Override
        public Bitmap loadImage(String name, Object arg) {
            MakeDiyEmoView va = ref.get();
            Bitmap bmp = null;
            if (va != null) {
                bmp = va.mGifFrames.get(va.mCurrentEmoEdit).getBitmapWithText2(va.isWithBG);
            }
            return bmp;
        }
    }

    // Reads mClearColor rather than its argument; setBlackStatus updates mClearColor first, so
    // both name the same colour there.
    public void setClearcolor(int color) {
        float a = (mClearColor >> 24) / 255.0f;
        float r = ((mClearColor & 0xffffff) >> 16) / 255.0f;
        float g = ((mClearColor & 0xffff) >> 8) / 255.0f;
        float b = (mClearColor & 0xff) / 255.0f;
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setClearColor(r, g, b, a);
        }
    }

    public void setClearcolor(float r, float g, float b, float a) {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setClearColor(r, g, b, a);
        }
    }

    // Both branches make the same call; the surface gets the new clear colour at once if it
    // exists.
    public void setBlackStatus(boolean isBlack) {
        mIsBlack = isBlack;
        mClearColor = isBlack ? 0x2b2931 : 0xf5f5f5;
        if (isBlack) {
            setClearcolor(mClearColor);
        } else {
            setClearcolor(mClearColor);
        }
    }

    // Finds the most recent JPEG or PNG by date taken and shows it as a rounded icon on the album
    // button.
    private class SearchPhotoTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor mCursor = mContext.getContentResolver().query(mImageUri, null,
                    MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_TAKEN + " desc");

            String path = null;
            // Only the first row is read, which is the newest given the descending sort; an empty
            // result leaves path null.
            if (mCursor != null && mCursor.moveToFirst()) {
                path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            if (mCursor != null) {
                mCursor.close();
            }

            return path;
        }

        @Override
        protected void onPostExecute(String path) {
            // An empty path leaves the button's layout image in place; a file path is loaded
            // through the image loader as a file URI with 20px rounded corners.
            if (!TextUtils.isEmpty(path)) {
                DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().
                        displayer(new RoundedBitmapDisplayer(20)).
                        build();

                ImageLoader.getInstance().displayImage("file://" + path, mCameraAlbums, displayOptions);
            }
            super.onPostExecute(path);
        }
    }

}
