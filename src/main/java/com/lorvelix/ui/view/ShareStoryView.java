/*
 * Builds a share panel for a story: it inflates a layout with five target buttons, picks a media
 * type code and a local thumbnail path on creation, and passes everything to
 * ShareManager.shareWithDialog when a button is tapped. The type code is 1 when storyInfo.type is
 * 1, 2 for a GIF and 0 otherwise, and it is sent as a byte. The thumbnail comes from ImageLoader's
 * disk cache when a cached file exists. Otherwise it is made from the local resource: a video
 * frame thumbnail, the photo path itself, or a JPEG of the GIF's current frame written to the temp
 * directory. The buttons that need a client app check that it is installed and show a toast
 * instead of sharing when it is not.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.group.MediaManager;
import com.lorvelix.group.ShareManager;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.fragment.UGCSelectFragment;
import com.lorvelix.ui.tools.StringPair;
import com.lorvelix.ui.tools.WeiboShareHelper;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.VideoUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import pl.droidsonroids.gif.GifDrawable;

public class ShareStoryView extends RelativeLayout{

    StoryInfo storyInfo;
    String thumb;
    int type;
    /**
     * Sent as the share title on every click.
     */
    String title = "伙星随手拍";
    /**
     * Replaced by buildDesc on each click, so this starting text is never sent.
     */
    String desc = "xxx的伙星随手拍照片/视频/GIF @伙星App";
    Context mContext;
    private StringPair mShareContent;

    public ShareStoryView(Context context, StoryInfo storyInfo, StringPair shareContent) {
        super(context);
        mContext = context;
        mShareContent = shareContent;
        // Fields are stored before initUI because initUI reads storyInfo; a null storyInfo fails
        // on its first access there.
        this.storyInfo = storyInfo;
        initUI();
    }

    public ShareStoryView(Context context, StoryInfo storyInfo, StringPair shareContent, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mShareContent = shareContent;
        this.storyInfo = storyInfo;
        initUI();
    }

    public ShareStoryView(Context context, StoryInfo storyInfo, StringPair shareContent, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mShareContent = shareContent;
        this.storyInfo = storyInfo;
        initUI();
    }

    /**
     * Rebuilds desc from scratch on every call, so repeated clicks do not keep appending. It
     * checks the video type before the GIF type, in the same order as initUI's type code, and
     * needs storyInfo.userInfo to be non-null.
     */
    final String buildDesc() {
        if (storyInfo != null) {
            desc = storyInfo.userInfo.nickname;
            desc += "的伙星随手拍";
            if (storyInfo.type == 1) {
                desc += "视频";
            } else if (storyInfo.isGif()) {
                desc += "GIF";
            } else {
                desc += "照片";
            }
        } else {
            desc = "伙星随手拍";
        }

        return desc;
    }

    protected void initUI(){
        // Inflated without a parent and then added, so the layout params of the inflated root are
        // not applied.
        View mMainView = inflate(mContext, R.layout.story_share_dialog, null);
        addView(mMainView);
        if(storyInfo.type==1){
            type = 1;
        }else if(storyInfo.isGif()){
            type = 2;
        }else{
            type = 0;
        }
        // The cache key is built the same way as the moment thumbnail's download URL, so a
        // thumbnail that was already fetched is reused instead of being regenerated.
        File cacheFile = ImageLoader.getInstance().getDiskCache().get(MediaManager.buildDownloadUrl(storyInfo.thumbnail, false, "moment"));
        if (cacheFile != null && cacheFile.exists()) {
            thumb = cacheFile.getAbsolutePath();
            LogUtil.warn("WTEST", "本地地址 - " + storyInfo.localResPath);
        } else {
            if(type==1){
                LogUtil.warn("WTEST", "storyInfo.localResPath - " + storyInfo.localResPath);
                if(!TextUtils.isEmpty(thumb)&&thumb.startsWith("file://"))
                    thumb = thumb.replaceFirst("file://","");
                if(!TextUtils.isEmpty(storyInfo.localResPath)) {
                    thumb = VideoUtils.getVideoThumbnailSized(storyInfo.localResPath.replaceFirst("file://", ""), 360, 640);
                }
                LogUtil.warn("WTEST", "thumb - " + thumb);
            }else if(type==0){
                thumb = storyInfo.localResPath;
            }else{
                // 取GIF当前帧保存为jpg作为缩略图
                try {
                    // If the GIF cannot be opened this throws IOException, which is caught below,
                    // and thumb stays unset.
                    GifDrawable d = new GifDrawable(storyInfo.localResPath.replaceFirst("file://", ""));
                    try {
                        // The random name gives each view its own file in the temp directory; any
                        // existing file is deleted and a new one created before writing.
                        File bmpFile = new File(FileUtils.getTempDir() + UUID.randomUUID().toString() + ".jpg");
                        if (bmpFile.exists())
                            bmpFile.delete();
                        bmpFile.createNewFile();
                        Bitmap bmp = d.getCurrentFrame();
                        FileOutputStream out = new FileOutputStream(bmpFile);
                        try {
                            // The frame is written as a JPEG at quality 60.
                            bmp.compress(Bitmap.CompressFormat.JPEG, 60, out);
                        } finally {
                            // The stream is closed even if compress throws, and the enclosing
                            // finally then recycles the GifDrawable.
                            out.close();
                        }
                        thumb = bmpFile.getAbsolutePath();
                    } finally {
                        d.recycle();
                    }
                }catch (IOException e){
                    // The failure is only printed, and sharing can still go ahead without a local
                    // thumbnail.
                    e.printStackTrace();
                }
            }
        }

        ((ImageView) mMainView.findViewById(R.id.wechat)).setOnClickListener(mOnClickListener);
        ((ImageView) mMainView.findViewById(R.id.wechat_circle)).setOnClickListener(mOnClickListener);
        ((ImageView) mMainView.findViewById(R.id.sina)).setOnClickListener(mOnClickListener);
        ((ImageView) mMainView.findViewById(R.id.qq)).setOnClickListener(mOnClickListener);
        ((ImageView) mMainView.findViewById(R.id.qq_zone)).setOnClickListener(mOnClickListener);

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stays null only for an id not handled below; this listener is attached to the five
            // handled buttons.
            UGCSelectFragment.ShareTarget target = null;
            switch (view.getId()) {
                case R.id.wechat:
                    // The wechat and wechat_circle buttons share this install check; when it
                    // fails, the handler returns before shareWithDialog is called.
                    if(!WeiboShareHelper.isWeixinInstalled()) {
                        Toast.makeText(mContext, "请先安装微信客户端，再分享", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    target = UGCSelectFragment.ShareTarget.ShareToWX;
                    break;
                case R.id.wechat_circle:
                    if(!WeiboShareHelper.isWeixinInstalled()) {
                        Toast.makeText(mContext, "请先安装微信客户端，再分享", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    target = UGCSelectFragment.ShareTarget.ShareToPYQ;
                    break;
                case R.id.sina:
                    // The sina target is the only one shared without an install check.
                    target = UGCSelectFragment.ShareTarget.ShareToWB;
                    break;
                case R.id.qq:
                    if(!WeiboShareHelper.isQqInstalled(getContext())) {
                        Toast.makeText(mContext, "请先安装QQ客户端，再分享", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    target = UGCSelectFragment.ShareTarget.ShareToQQ;
                    break;
                case R.id.qq_zone:
                    if(!WeiboShareHelper.isQqInstalled(getContext())) {
                        Toast.makeText(mContext, "请先安装QQ客户端，再分享", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    target = UGCSelectFragment.ShareTarget.ShareToQQKJ;
                    break;
            }

            // Passes both the remote res and thumbnail fields and the local thumb and resource
            // paths, with a description built fresh for this click.
            ShareManager.getInstance().shareWithDialog(null, mContext, target, (byte) type, storyInfo.jid,
                    storyInfo.res, storyInfo.thumbnail, thumb, storyInfo.localResPath, title, buildDesc());
        }
    };
}
