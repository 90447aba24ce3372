package com.lorvelix.network.http.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into filePath, following redirects. Setting the listener starts the download.
 * A file longer than maxSize bytes, an I/O error or a status other than 200 ends it with
 * onFinsh(false), and the partial file is deleted.
 */
public class DownloadThread extends Thread {

    public interface DownloadListener {
        void onStartDown(int total);

        void onWriteFile(int percent);

        void onFinsh(boolean success);
    }

    private final String url;
    private final String filePath;
    private final int maxSize;
    private DownloadListener listener;

    public DownloadThread(String url, String filePath, int maxSize) {
        this.url = url;
        this.filePath = filePath;
        this.maxSize = maxSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
        start();
    }

    @Override
    public void run() {
        boolean success = false;
        File file = new File(filePath);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20 * 1000);
            connection.setReadTimeout(20 * 1000);
            if (connection.getResponseCode() == 200 && connection.getContentLength() <= maxSize) {
                int total = connection.getContentLength();
                listener.onStartDown(total);
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int written = 0;
                    int count;
                    while ((count = in.read(buffer)) != -1 && written + count <= maxSize) {
                        out.write(buffer, 0, count);
                        written += count;
                        listener.onWriteFile(total > 0 ? (int) (written * 100L / total) : 0);
                    }
                    success = count == -1;
                } finally {
                    out.close();
                    in.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (!success) {
            file.delete();
        }
        listener.onFinsh(success);
    }
}
