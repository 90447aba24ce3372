/*
 * Singleton that shares one piece of media to Weixin session, Weixin moments, Weibo, QQ or Qzone
 * while driving a single progress dialog. The shareWithDialog and shareData entry points set up
 * the dialog, reset progress state and build or take a ShareData2, then dispatchShare picks a
 * per-target method. Simple local cases call the platform helper directly; the rest go through
 * runChain, which queues thumbnail upload, resource upload and share-url lookup ahead of a final
 * share task in a TaskChain. Tasks report through a ShareListener, whose default implementation
 * feeds updateProgress and closes the dialog.
 */
package com.lorvelix.group;

import android.content.Context;
import android.text.TextUtils;

import com.lorvelix.components.common.network.CommonRequestData;
import com.lorvelix.components.common.network.data.LinkCard;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.fragment.UGCSelectFragment.ShareTarget;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.ui.tools.WeiboShareHelper;
import com.lorvelix.ui.view.QdProgressDialog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.tencent.mm.sdk.openapi.WXEmojiObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.util.Date;
import java.util.LinkedList;

public class ShareManager {

    /**
     * Callbacks a share reports through; the manager's own instance is a ShareProgressListener
     * that turns these into dialog updates.
     */
    public static interface ShareListener {

        public void onProgress(int percentage);

        public void onError(String errorMsg);

        /**
         * True asks for the finished view before dismissal; only the Weibo result listeners pass
         * true.
         */
        public void onFinish(boolean shoudAnimate);

    }

    /**
     * Created on the first getInstance call; its constructor builds the ShareProgressListener that
     * every entry point passes on as callback.
     */
    private static ShareManager instance;

    private ShareManager() {
        callback = new ShareProgressListener(this);
    }

    /**
     * Returns the one shared manager, creating it on the first call.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * Dialog the current share draws on; posted Runnables reach it through manager.progressDialog,
     * so replacing it mid-share redirects their updates.
     */
    protected QdProgressDialog progressDialog;

    /**
     * Entry point for media that already has a remote path and resource id: with a null dialog it
     * opens its own and returns null if one is still showing, meaning a share is underway; a given
     * dialog is adopted and shown.
     */
    public ShareData2 shareWithDialog(QdProgressDialog progressDialog, Context context, ShareTarget target,
            byte type, String label, String remotePath, String resId, String localThumbnalPath, String resPath,
            String title, String description) {
        if (progressDialog == null) {
            if (!showProgressDialog(context))
                return null;
        } else {
            this.progressDialog = progressDialog;
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
        // Clearing finished lets onProgress and advanceProgress act again after an earlier share
        // ended.
        finished = false;
        targetProgress = 0;
        progress = 0;
        return createAndShare(context, target, type, label, remotePath, resId, localThumbnalPath, resPath, title,
                description, callback);
    }

    /**
     * @return true if started, false if doing share task.
     */
    private boolean showProgressDialog(Context context) {
        // A dialog that is still showing counts as a share in progress, so no new dialog is
        // created and the caller aborts.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new QdProgressDialog(context, R.style.FullScreenDialog);
            progressDialog.show();
            targetProgress = 0;
            progress = 0;
            // Initial label until the first progress tick replaces it with a percentage.
            progressDialog.updateContent("处理中...");
            return true;
        }
        return false;
    }

    /**
     * Variant for media that exists only locally; same dialog handling, but the path is stored as
     * localPath, so runChain queues an upload before asking for a share url.
     */
    public ShareData2 shareWithDialog(QdProgressDialog progressDialog, Context context, ShareTarget target,
            byte type, String label, String localPath, String thumbnalPath, String title, String description) {
        if (progressDialog == null) {
            if (!showProgressDialog(context))
                return null;
        } else {
            this.progressDialog = progressDialog;
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
        finished = false;
        targetProgress = 0;
        progress = 0;
        return createAndShare(context, target, type, label, localPath, thumbnalPath, title, description, callback);
    }

    /**
     * Reshares a ShareData2 built earlier, such as one returned by shareWithDialog; fields already
     * filled (url, remotePath, resId) let runChain skip the matching tasks.
     */
    public void shareData(QdProgressDialog progressDialog, Context context, ShareTarget target, ShareData2 shareData) {
        if (progressDialog == null) {
            if (!showProgressDialog(context))
                return;
        } else {
            this.progressDialog = progressDialog;
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
        finished = false;
        targetProgress = 0;
        progress = 0;
        dispatchShare(context, target, shareData, callback);
    }

    /**
     * Mutable data passed along a task chain; each task reads fields that earlier tasks wrote, so
     * the order set in runChain matters.
     */
    public class ShareData2 {

        /**
         * Media kind: the Weixin paths treat 0 as an image, 2 as an emoji file and 1 as a video;
         * ShareUrlTask maps 0, 2 and anything else to share types 0, 1 and 2.
         */
        byte type;

        /**
         * Share link written by ShareUrlCallback; when already set, runChain skips upload and url
         * lookup.
         */
        String url;

        /**
         * Resource id used to build cacheUrl; given by the caller or taken from ThumbnailTask's
         * upload.
         */
        String resId;

        String localPath;

        /**
         * Uploaded resource path, set by createShareData for remote input or by UploadTask from
         * sendMoment's return value.
         */
        String remotePath;

        /**
         * Local thumbnail file; runChain refuses to start without it, and the Weixin and Weibo
         * shares read its bytes or path.
         */
        String thumbnailPath;

        String title;

        String description;

        String label;

        /**
         * Download url built by MediaManager.buildDownloadUrl from resId, or from remotePath after
         * an image upload.
         */
        String cacheUrl;

    }

    /**
     * Set by ShareProgressListener.onFinish; blocks further progress reports and stops the tick
     * loop until an entry point resets it.
     */
    boolean finished;
    private ShareListener callback;

    /**
     * Percentage currently shown; advanceProgress moves it toward targetProgress by one per tick.
     */
    private int progress;
    /**
     * Latest overall percentage reported by the chain.
     */
    private int targetProgress;
    /**
     * True while a tick is scheduled, so updateProgress does not start a second loop.
     */
    private boolean generating;

    /**
     * Raises the target and starts the tick loop only if none is running; a running loop picks up
     * the new target on its next tick. A target below progress just lets the loop stop, since
     * progress never moves down.
     */
    void updateProgress(int p) {
        targetProgress = p;
        if (!generating) {
            advanceProgress();
        }
    }

    /**
     * One animation step: adds one percent, shows it and reposts itself 50 ms later, so catching
     * up from 0 to 60 takes 60 ticks, about three seconds. The loop ends when the target is
     * reached, the share has finished, or the dialog is missing or hidden.
     */
    final void advanceProgress(){
        if (finished) {
            generating = false;
            return;
        }
        if (targetProgress > progress) {
            ++progress;
            generating = true;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.updateContent("正在生成 "+progress+"%");
                MainThreadPoster.postDelayed(new ProgressTickTask(this), 50);
            }else{
                generating = false;
            }
        }
        else {
            generating = false;
        }
    }

    /**
     * Builds ShareData2 for remote media: remotePath from the caller, cacheUrl derived from resId,
     * and an optional local copy in localPath. The data is returned while sharing may still be
     * running, so callers can keep it for shareData later.
     */
    public ShareData2 createAndShare(Context context, ShareTarget target, byte type, String label, String remotePath,
            String resId, String localThumbnalPath, String resPath, String title, String description,
            ShareListener callback) {
        ShareData2 shareData = createShareData(type, label, remotePath, title, description, false);
        shareData.thumbnailPath = localThumbnalPath;
        shareData.cacheUrl = MediaManager.buildDownloadUrl(resId, true, "moment");
        shareData.resId = resId;
        if (!TextUtils.isEmpty(resPath)) {
            if (resPath.startsWith("file://")) {
                shareData.localPath = resPath.replaceFirst("file://", "");
            }
            else {
                shareData.localPath = resPath;
            }
        }
        dispatchShare(context, target, shareData, callback);
        return shareData;
    }

    /**
     * Routes to the per-target method; a target outside the five listed cases does nothing and
     * reports nothing to the callback.
     */
    public void dispatchShare(Context context, ShareTarget target, ShareData2 shareData, ShareListener callback) {
        switch (target) {
            case ShareToPYQ:
                shareToWeixinMoments(context, shareData, callback);
                break;
            case ShareToWX:
                shareToWeixin(context, shareData, callback);
                break;
            case ShareToWB:
                shareToWeibo(context, shareData, callback);
                break;
            case ShareToQQ:
                shareToQq(context, shareData, callback);
                break;
            case ShareToQQKJ:
                shareToQzone(context, shareData, callback);
                break;
            default:
                break;
        }
    }

    /**
     * Local-media builder: the path becomes localPath and no cacheUrl or resId is set, so runChain
     * queues a ThumbnailTask, which passes straight on for type 0.
     */
    public ShareData2 createAndShare(Context context, ShareTarget target, byte type, String label,
            String localPath, String localThumbnalPath, String title, String description, ShareListener callback) {
        ShareData2 shareData = createShareData(type, label, localPath, title, description, true);
        shareData.thumbnailPath = localThumbnalPath;
        dispatchShare(context, target, shareData, callback);

        return shareData;
    }

    /**
     * Copies the common fields and stores path as localPath or remotePath depending on isLocal;
     * the other path stays null.
     */
    private ShareData2 createShareData(byte type, String label, String path, String title, String description,
            boolean isLocal) {
        ShareData2 shareData = new ShareData2();
        shareData.title = title;
        shareData.description = description;
        shareData.label = label;
        if (isLocal) {
            shareData.localPath = path;
        }
        else {
            shareData.remotePath = path;
        }
        shareData.type = type;
        return shareData;
    }

    /*** create task start ***/
    abstract class ChainTask<T> implements Runnable {
        /**
         * Set by TaskChain.addTask; gives the task its shared data, listener and runNext.
         */
        TaskChain<T> chain;
    }

    /**
     * Ordered queue of tasks over one data object; tasks run one at a time, and each must call
     * runNext, usually from an async callback, to start the next. The last task ends the chain by
     * calling the listener instead.
     */
    class TaskChain<T> implements Runnable {

        public TaskChain(T data, ShareListener listener) {
            this.data = data;
            this.listener = listener;
        }

        protected T data;

        protected ShareListener listener;

        /**
         * Tasks not yet started; runNext removes from the head, so the size counts the tasks after
         * the running one.
         */
        private LinkedList<ChainTask<T>> tasks = new LinkedList<ShareManager.ChainTask<T>>();

        /**
         * Appends the task and sets taskWeight to the queue size, so all tasks must be added
         * before run for the weight to equal the total count.
         */
        public TaskChain<T> addTask(ChainTask<T> task) {
            task.chain = this;
            this.tasks.addLast(task);
            taskWeight = tasks.size();
            return this;
        }

        @Override
        public void run() {
            runNext();
        }

        /**
         * Polls the next task and runs it on the calling thread; an empty queue makes it a no-op.
         */
        void runNext() {
            ChainTask<T> poll = tasks.poll();
            if (poll != null)
                poll.run();
        }

        /**
         * Total task count, splitting 100 percent into equal slots.
         */
        private float taskWeight;

        /**
         * Maps one task's own percentage onto the whole chain. With 4 tasks, the second one
         * running leaves 2 queued, so 50 percent gives 50/4 + (4-2-1)/4*100 = 12.5 + 25 = 37 after
         * the int cast; the last task at 100 gives 100.
         */
        void reportPercent(float percent) {
            // overall progress: the current task's share plus the tasks already done
            int progress = (int) (1 / taskWeight * percent + (taskWeight - tasks.size() - 1) / taskWeight * 100);
            listener.onProgress(progress);
        }

    }

    /**
     * Uploads the thumbnail to get a resId when none was given; type 0 passes straight to the next
     * task. resId comes from sendMoment's return value and cacheUrl is built right away, while
     * ThumbnailUploadCallback advances the chain when the upload responds.
     */
    class ThumbnailTask extends ChainTask<ShareData2> {

        private ThumbnailTask() {
        }

        @Override
        public void run() {
            if (chain.data.type == 0) {
                chain.runNext();
            } else {
                chain.data.resId = SnapshotSender.getInstance().sendMoment((byte) 0,
                        chain.data.thumbnailPath, new ThumbnailUploadCallback(this),
                        new ThumbnailProgressCallback(this));
                chain.data.cacheUrl = MediaManager.buildDownloadUrl(chain.data.resId, true, "moment");
            }
        }

    }

    /**
     * Uploads localPath with the data's own type and stores the returned path as remotePath, which
     * for type 0 also becomes cacheUrl. UploadProgressCallback feeds reportPercent and
     * UploadResultCallback2 moves to the next task.
     */
    class UploadTask extends ChainTask<ShareData2> {

        private UploadTask() {
        }

        @Override
        public void run() {
            chain.data.remotePath = SnapshotSender.getInstance().sendMoment(chain.data.type, chain.data.localPath,
                    new UploadResultCallback2(this), new UploadProgressCallback(this));
            if (chain.data.type == 0) {
                chain.data.cacheUrl = MediaManager.buildDownloadUrl(chain.data.remotePath, true, "moment");
            }
        }

    }

    /**
     * Requests a share url; types other than 0 and 2 also send a LinkCard built from title, resId,
     * description, remotePath, the current time and fixed numeric fields. ShareUrlCallback stores
     * the url and advances the chain.
     */
    class ShareUrlTask extends ChainTask<ShareData2> {

        private ShareUrlTask() {
        }

        @Override
        public void run() {
            CommonRequestData requestData = new CommonRequestData();
            LinkCard card = null;
            int shareType;
            if (chain.data.type == 0) {
                shareType = 0;
            } else if (chain.data.type == 2) {
                shareType = 1;
            } else {
                card = new LinkCard(chain.data.title, chain.data.resId, 360, 480, chain.data.description, 10L,
                        chain.data.remotePath, new Date().toString());
                shareType = 2;
            }
            requestData.getShareUrl(shareType, chain.data.label, chain.data.remotePath, chain.data.resId, card,
                    new ShareUrlCallback(this));
        }

    }


    /*** create task finish ***/

    private void shareToQzone(final Context context, final ShareData2 shareData, final ShareListener callback) {
        // A missing QQ app is reported to the listener first, then a toast is posted; no chain is
        // built.
        if (!WeiboShareHelper.isQqInstalled(context)) {
            if (callback != null)
                callback.onError("qq not install");
           MainThreadPoster.getHandler().post(new QqNotInstalledToast(this, context));
            return;
        }
        // Final task of the chain; runChain places any needed upload and url tasks ahead of it.
        ChainTask<ShareData2> shareUrl = new QqShareTask(this, context, shareData);
        TaskChain<ShareData2> chain = new TaskChain<ShareData2>(shareData, callback);
        runChain(shareData, callback, chain, shareUrl);
    }

    /**
     * Builds and starts a chain in the fixed order thumbnail upload, resource upload, url lookup,
     * final task, adding only steps whose output is missing. Example: local video with a thumbnail
     * but no resId, remotePath or url gets all four tasks. A missing thumbnailPath, or url,
     * remotePath and localPath all missing, reports an error and runs nothing.
     */
    private void runChain(final ShareData2 shareData, final ShareListener callback, TaskChain<ShareData2> chain,
            ChainTask<ShareData2> shareUrl) {
        if (!TextUtils.isEmpty(shareData.thumbnailPath)) {
            if (TextUtils.isEmpty(shareData.cacheUrl)) {
                if (TextUtils.isEmpty(shareData.resId)) {
                    ChainTask<ShareData2> resIdShare = new ThumbnailTask(); // get resId
                    chain.addTask(resIdShare);
                } else {
                    // With a known resId no upload is needed; the download url is derived
                    // directly.
                    shareData.cacheUrl = MediaManager.buildDownloadUrl(shareData.resId, true, "moment");
                }
            }
            // A ready url makes upload and url lookup unnecessary, since the final task needs only
            // the url.
            if (TextUtils.isEmpty(shareData.url)) {
                if (TextUtils.isEmpty(shareData.remotePath)) {
                    if (TextUtils.isEmpty(shareData.localPath)) {
                        reportError("localPath empty and resPath empty", callback);
                        return;
                    }
                    ChainTask<ShareData2> resPathShare = new UploadTask(); // upload res
                    chain.addTask(resPathShare);
                }
                ChainTask<ShareData2> shareUrl2 = new ShareUrlTask(); // get url
                chain.addTask(shareUrl2);
            }
            chain.addTask(shareUrl);
            chain.run();
        }
        else {
            reportError("localThumbnalPath empty", callback);
        }
    }

    /***
     * make a qq share; video goes through a task chain
     */
    private void shareToQq(final Context context, final ShareData2 shareData, final ShareListener callback) {
        // Same missing-app handling as shareToQzone, but posting QqNotInstalledHint.
        if (!WeiboShareHelper.isQqInstalled(context)) {
            if (callback != null)
                callback.onError("qq not install");
            MainThreadPoster.getHandler().post(new QqNotInstalledHint(this, context));
            return;
        }
        // Every type except 1 is shared directly as a local image, with no chain and no progress;
        // only finish is reported.
        if (shareData.type != 1) {
            if (TextUtils.isEmpty(shareData.localPath)) {
                reportError("pic localPath empty", callback);
            }
            else {
                WeiboShareHelper.shareQqImage(context, shareData.localPath, shareData.title, shareData.description);
                if (callback != null)
                    callback.onFinish(false);
            }
            return;
        }
        ChainTask<ShareData2> shareUrl = new QqImageShareTask(this, context, shareData);
        TaskChain<ShareData2> chain = new TaskChain<ShareData2>(shareData, callback);
        runChain(shareData, callback, chain, shareUrl);
    }

    private void shareToWeibo(final Context context, final ShareData2 shareData, final ShareListener callback) {
        String tempStr;
        // description must be non-null. Each occurrence of the fixed phrase is wrapped in # marks,
        // making it a Weibo topic tag, e.g. a X b becomes a #X# b.
        if (shareData.description.contains("伙星随手拍")) {
            tempStr = shareData.description.replace("伙星随手拍", "#伙星随手拍#");
        }
        else
            tempStr = shareData.description;
        // Type 0 is sent as an image plus prefixed text; the listener is told finish right after
        // the helper call.
        if (shareData.type == 0) {
            if (TextUtils.isEmpty(shareData.localPath)) {
                reportError("pic localPath empty", callback);
            }
            else {
                TextObject text = new TextObject();
                text.text = "分享" + tempStr;
                ImageObject imgObj = new ImageObject();
                imgObj.imagePath = shareData.localPath;
                WeiboShareHelper.shareMultiMessage(context, imgObj, text, null);
                if (callback != null)
                    callback.onFinish(false);
            }
        }
        else if (shareData.type == 2) {
            // Type 2 posts a status with the local picture; WeiboShareListener reports the
            // outcome, with an animated finish on success.
            if (TextUtils.isEmpty(shareData.localPath)) {
                reportError("gif localPath empty", callback);
            }
            else {
                WeiboShareHelper.postStatusWithPic(context, "分享" + tempStr, shareData.localPath, new WeiboShareListener(this, callback));
            }
        }
        else {
            // Other types need a share url, so they go through runChain with WeiboShareTask last,
            // carrying the tagged text.
            ChainTask<ShareData2> shareUrl = new WeiboShareTask(this, tempStr, context, callback);
            TaskChain<ShareData2> chain = new TaskChain<ShareData2>(shareData, callback);
            runChain(shareData, callback, chain, shareUrl);
        }

    }

    private void shareToWeixin(final Context context, final ShareData2 shareData, final ShareListener callback) {
        // The Weixin check takes no context; the toast uses the caller's.
        if (!WeiboShareHelper.isWeixinInstalled()) {
            if (callback != null)
                callback.onError("wx not install");
            MainThreadPoster.getHandler().post(new WxNotInstalledHint(this, context));
            return;
        }
        // Types 0 and 2 send the local file as an image or emoji object with thumbnail bytes;
        // without localPath they report an error and never upload.
        if (shareData.type == 0 || shareData.type == 2) {
            // we only support local file. so, with resPath, we don't share.
            if (!TextUtils.isEmpty(shareData.localPath)) {
                WXMediaMessage.IMediaObject mediaObject;
                if (shareData.type == 0) {
                    WXImageObject media = new WXImageObject();
                    mediaObject = media;
                    media.imagePath = shareData.localPath;
                } else {
                    WXEmojiObject media = new WXEmojiObject();
                    mediaObject = media;
                    media.emojiPath = shareData.localPath;
                }
                byte[] thumbnail = WeiboShareHelper.getThumbBytes(shareData.thumbnailPath);
                WeiboShareHelper.shareToWxSession(context, mediaObject, shareData.title, shareData.description,
                        thumbnail);
                if (callback != null)
                    callback.onFinish(false);
            }
            else {
                reportError("pic not local", callback);
            }
            return;
        }
        // Remaining types go through the chain; WxVideoShareTask rejects anything but type 1 with
        // an error.
        ChainTask<ShareData2> shareWx = new WxVideoShareTask(this, shareData, context);
        TaskChain<ShareData2> chain = new TaskChain<ShareData2>(shareData, callback);
        runChain(shareData, callback, chain, shareWx);
    }

    private void shareToWeixinMoments(final Context context, final ShareData2 shareData, final ShareListener callback) {
        if (!WeiboShareHelper.isWeixinInstalled()) {
            if (callback != null)
                callback.onError("wx not install");
            MainThreadPoster.getHandler().post(new WxNotInstalledToast(this, context));
            return;
        }

        // Moments shares local images directly; other types need a url from the chain.
        if (shareData.type == 0) {
            if (!TextUtils.isEmpty(shareData.localPath)) {
                WXImageObject imgObj = new WXImageObject();
                imgObj.imagePath = shareData.localPath;
                byte[] thumbnail = WeiboShareHelper.getThumbBytes(shareData.thumbnailPath);
                WeiboShareHelper.shareToWxTimeline(context, imgObj, shareData.title, shareData.description, thumbnail);
                if (callback != null)
                    callback.onFinish(false);
            }
            else {
                reportError("pic not local", callback);
            }
            return;
        }

        // Checked here before any chain is built; runChain checks the same field with a different
        // message.
        if (TextUtils.isEmpty(shareData.thumbnailPath)) {
            reportError("localThumbnalPath is empty", callback);
            return;
        }

        // WxMediaShareTask sends type 1 as a video and type 2 as a webpage link.
        ChainTask<ShareData2> shareUrl = new WxMediaShareTask(this, shareData, context);
        TaskChain<ShareData2> chain = new TaskChain<ShareData2>(shareData, callback);
        runChain(shareData, callback, chain, shareUrl);
    }

    /**
     * Reports through the listener, or throws a RuntimeException with the message when there is
     * none, so callers passing a null listener see failures as exceptions.
     */
    final void reportError(String error, ShareListener callback) {
        if (callback == null)
            throw new RuntimeException(error);
        callback.onError(error);
    }

}
