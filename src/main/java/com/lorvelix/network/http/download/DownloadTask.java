package com.lorvelix.network.http.download;

/**
 * Downloads a file of any size; setting the listener starts it, release drops the listener.
 */
public class DownloadTask {

    public interface DownloadListener extends DownloadThread.DownloadListener {
    }

    private final DownloadThread thread;
    private DownloadListener listener;

    public DownloadTask(String url, String filePath) {
        thread = new DownloadThread(url, filePath, Integer.MAX_VALUE);
    }

    public void setListener(DownloadListener downloadListener) {
        listener = downloadListener;
        thread.setDownloadListener(new DownloadThread.DownloadListener() {
            @Override
            public void onStartDown(int total) {
                if (listener != null) {
                    listener.onStartDown(total);
                }
            }

            @Override
            public void onWriteFile(int percent) {
                if (listener != null) {
                    listener.onWriteFile(percent);
                }
            }

            @Override
            public void onFinsh(boolean success) {
                if (listener != null) {
                    listener.onFinsh(success);
                }
            }
        });
    }

    public void release() {
        listener = null;
    }
}
