/*
 * Carries one upload through one of three request paths and routes each response to a callback
 * class. The queued path, started by onStart, asks for an upload location with a Checksum header,
 * then PUTs the file there asynchronously, and its results go to UploadManager. execute serves
 * uploads started outside the queue. A resumable upload with a file name uses the synchronous
 * location request and PUT. Any other upload is posted directly with ACL, auth token and optional
 * encryption key, and its results go to the ResultCallback.
 */
package com.lorvelix.upload;

import android.text.TextUtils;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.network.http.acl.AclBuilder;
import com.lorvelix.network.http.data.BoxFileRequest;
import com.lorvelix.task.BaseTask;
import com.lorvelix.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class UploadTask extends BaseTask<UploadModel> {

    static final String TAG = UploadTask.class.getSimpleName();

    public UploadModel model;
    public boolean resumable;
    public String encryptionKey;

    /**
     * Incremented by UploadManager.retryUpload on each failure and reset to 0 once it gives up.
     */
    public int retryCount = 0;

    /**
     * While true, onStart sends nothing.
     */
    public boolean running = false;

    /**
     * Row id in the UploadSession table; UploadManager deletes the row or marks it FAILED by this
     * id.
     */
    public long sessionId;

    private ProgressListener listener;

    /**
     * Set only by setCallbacks; the request callbacks skip reporting when it is null, as it is for
     * queued uploads.
     */
    ResultCallback callback;

    @Override
    protected void onStart() {
        if (!running) {
            requestUploadLocation();
        }
    }

    // step 1: get upload location
    private void requestUploadLocation() {
        BoxFileRequest request = new BoxFileRequest();
        Map<String, String> headers = new HashMap<String, String>();
        // X-ACL carries the signed ACL built from the file type and the jid and gid lists; X-AUTH
        // carries a signed token for the current user's jid.
        headers.put("X-ACL", AclBuilder.buildSignedJson(model.fileType,
                AclBuilder.buildAcl(model.fileType, model.jids, model.gids)));
        headers.put("X-AUTH", AclBuilder.buildSignedToken(CurrentUser.getUser().jid));
        // Carries the Base64 MD5 from UploadModel; step two sends the same value as Content-Md5.
        headers.put("Checksum", model.checksum);
        headers.put("Content-Type", model.contentType);

        LogUtil.verbose(TAG, "Checksum:" + model.checksum);
        // The response reaches UploadLocationCallback, which parses upload_url from its JSON and
        // calls uploadToLocation.
        request.fetchUploadStatus(model, headers, new UploadLocationCallback(this));
    }

    //step 2: oss upload
    final void uploadToLocation(final String location) {
        LogUtil.verbose(TAG, "putLocation:" + location);
        BoxFileRequest request = new BoxFileRequest();
        Map<String, String> headers = new HashMap<String, String>();
        // Step two sends X-OSS-Meta headers instead of X-ACL and X-AUTH: the ACL as a plain
        // string, the owner jid and the file type.
        headers.put("X-OSS-Meta-Acl",
                AclBuilder.buildAclString(model.fileType, model.jids, model.gids));
        headers.put("X-OSS-Meta-Owner", CurrentUser.getUser().jid);
        headers.put("X-OSS-Meta-Type", model.fileType);
        // Carries the same checksum as step one, so a file changed in between no longer matches
        // it.
        headers.put("Content-Md5", model.checksum);
        headers.put("Content-Type", model.contentType);

        LogUtil.verbose(TAG, ">>>>> upload file:" + model.sourcePath);
        // Results go to UploadPutCallback, which reports to UploadManager rather than to callback.
        request.putUploadLocationAsync(location, true, headers, model.sourcePath,
                new UploadPutCallback(this),
                listener);
    }

    public void setCallbacks(ResultCallback callback, ProgressListener listener) {
        this.callback = callback;
        this.listener = listener;
    }

    protected void execute() {
        // resumable is set only by UploadManager.enqueueUpload; queued tasks start through onStart
        // instead.
        if (resumable) {
            dispatchUpload();
        } else {
            uploadFileDirect();
        }
    }

    private void uploadFileDirect() {
        BoxFileRequest request = new BoxFileRequest();
        Map<String, String> headers = new HashMap<String, String>();
        String signedToken = AclBuilder.buildSignedToken(CurrentUser.getUser().jid);
        headers.put("X-ACL",
                AclBuilder.buildSignedJson(model.fileType,
                        AclBuilder.buildAcl(model.fileType, model.jids, model.gids)));
        headers.put("X-AUTH", signedToken);
        headers.put("Content-Type", model.contentType);
        // X-ENCRYPTION is sent only when a non-empty key was given.
        if (!TextUtils.isEmpty(encryptionKey)) {
            headers.put("X-ENCRYPTION", encryptionKey);
        }

        request.uploadFile(model.sourcePath, model.fileType, headers,
                new UploadRequestCallback(this), listener, false);
    }

    //dispatch direct upload or sync upload
    private void dispatchUpload() {
        // A resumable upload without a file name falls back to the direct upload.
        if (TextUtils.isEmpty(model.fileName)) {
            uploadFileDirect();
        } else {
            requestSyncLocation();
        }
    }

    //sync upload
    //sync upload step 1
    private void requestSyncLocation() {
        BoxFileRequest request = new BoxFileRequest();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-ACL", AclBuilder.buildSignedJson(model.fileType,
                AclBuilder.buildAcl(model.fileType, model.jids, model.gids)));
        headers.put("X-AUTH", AclBuilder.buildSignedToken(CurrentUser.getUser().jid));
        headers.put("Checksum", model.checksum);
        headers.put("Content-Type", model.contentType);

        LogUtil.verbose(TAG, "sync Checksum:" + model.checksum);

        // SyncLocationCallback parses upload_url from the response and calls uploadToLocationSync.
        request.fetchUploadSync(model, headers, new SyncLocationCallback(this));
    }

    //sync upload step2
    final void uploadToLocationSync(final String location) {
        LogUtil.verbose(TAG, "putLocation:" + location);
        BoxFileRequest request = new BoxFileRequest();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-OSS-Meta-Acl",
                AclBuilder.buildAclString(model.fileType, model.jids, model.gids));
        headers.put("X-OSS-Meta-Owner", CurrentUser.getUser().jid);
        headers.put("X-OSS-Meta-Type", model.fileType);
        headers.put("Content-Md5", model.checksum);
        headers.put("Content-Type", model.contentType);

        LogUtil.verbose(TAG, ">>>>> upload file:" + model.sourcePath);
        // Same headers as uploadToLocation, but this synchronous PUT reports to
        // UploadCompleteCallback and from there to callback, not to UploadManager.
        request.putUploadLocationSync(location, true, headers, model.sourcePath,
                new UploadCompleteCallback(this),
                listener);
    }//sync end
}
