/*
 * Downloads in two steps. It first asks BoxFileRequest for the file's location, with an X-AUTH
 * token built from the current user. LocationCallback then hands the location to downloadTo, which
 * fetches the file and reports straight to the listeners. The retry fields are public and are
 * updated by DownloadManager.
 */
package com.lorvelix.task.download;

import com.lorvelix.callback.ProgressListener;
import com.lorvelix.callback.RequestListener2;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.network.http.acl.AclBuilder;
import com.lorvelix.network.http.data.BoxFileRequest;
import com.lorvelix.task.BaseTask;
import com.lorvelix.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class DownloadTask extends BaseTask<DownloadRequest> {

    private static final String logTag = DownloadTask.class.getSimpleName();
    public DownloadRequest request;
    private ProgressListener successListener;
    private RequestListener2 errorListener;
    /**
     * Read and cleared by DownloadManager to decide whether a failed location lookup is retried.
     */
    public boolean retrying;
    public int retryCount = 0;

    public void setListeners(RequestListener2 errorListener,
                             ProgressListener successListener) {

        this.errorListener = errorListener;
        this.successListener = successListener;
    }


    public RequestListener2 getErrorListener() {
        return errorListener;
    }

    protected void execute() {
        // Each run, including a retry, starts again with a fresh location request.
        requestLocation();
    }

    private void requestLocation() {
        BoxFileRequest boxFileRequest = new BoxFileRequest();
        Map<String, String> headers = new HashMap<>();
        // Requires CurrentUser.getUser() to be non-null.
        headers.put("X-AUTH", AclBuilder.buildSignedToken(CurrentUser.getUser().jid));
        boxFileRequest.downloadBoxFile(request, headers, new LocationCallback(this));
    }

    /**
     * Called by LocationCallback on success. Its outcome goes directly to the listeners, so a
     * failure here is not retried by DownloadManager.
     */
    final void downloadTo(String downloadLocation) {
        LogUtil.verbose(logTag, "downloadLocation:" + downloadLocation);
        new BoxFileRequest().downloadFile(downloadLocation, true, successListener, errorListener);

    }


}
