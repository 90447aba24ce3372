/*
 * Wraps a SimplePlayerGLSurfaceView and drives the MediaPlayer it exposes. startPlaying gives the
 * view a URI with three callbacks. On prepare it notifies onReady and then starts playback. On
 * completion it restarts when looping, otherwise it calls onEnd. On failure it calls onFailed. The
 * control and query methods act on the view's current player and do nothing, or return 0, when the
 * view or the player is null.
 */
package com.lorvelix.components.common.utils;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.wysaid.view.SimplePlayerGLSurfaceView;

public class VideoPlayer {
    String TAG = "VideoPlayer";
    private String mPath;
    /**
     * playFirstFrame resolves relative paths against this directory.
     */
    private static String mStrVideoCachePath = FileUtils.getDirPath(3);

    OnVideoPlayListener mOnPlayListener;
    private SimplePlayerGLSurfaceView mPlayView;
    /**
     * Read at each completion, so it decides whether the clip restarts or ends.
     */
    boolean mIsLooping;


    public VideoPlayer(SimplePlayerGLSurfaceView render, boolean isloop, OnVideoPlayListener listener) {
        mOnPlayListener = listener;
        mPlayView = render;
        mIsLooping = isloop;
    }

    // Copies the first half of the video file into a sibling "part.mp4" file.
    public String  generalFile(String  path) {

        File file= new File(path.replace("file://",""));
        File part2 = new File(file.getAbsolutePath().replace(".mp4","part.mp4"));
        FileInputStream fid = null;
        FileOutputStream fout = null;
        try {
            fid = new FileInputStream(file);
            boolean s= part2.createNewFile();
            fout = new FileOutputStream(part2);
            // The buffer is half of available(). For example, 10,000,000 bytes gives a
            // 5,000,000-byte buffer, followed by one read into it and one write of the whole
            // buffer.
            byte [] buff = new byte[fid.available()/2];
            fid.read(buff);
            fout.write(buff);
            fout.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fid);
            closeQuietly(fout);
        }
        // The URI is returned even when the copy failed, because exceptions are only printed.
        return "file://"+part2.getAbsolutePath();

    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Playback starts in playPrepared, not in this call, and the return value is always 0.
     */
    public int startPlaying(String path) {
        mPath = path;
        Uri uri = Uri.parse(mPath);
        Log.e("MediaProxy", "play:"+path);
        LogUtil.verbose(TAG, "setVideoUri");

        if (mPlayView != null) {
            mPlayView.setVideoUri(uri, new SimplePlayerGLSurfaceView.PlayPreparedCallback() {
                @Override
                public void playPrepared(MediaPlayer mp) {
                    LogUtil.verbose(TAG, "playPrepared");
                    LogUtil.verbose("MediaProxy", "playPrepared");
                    if (mOnPlayListener != null) {
                        mOnPlayListener.onReady();
                    }
                    mp.start();
                }
            }, new SimplePlayerGLSurfaceView.PlayCompletionCallback() {
                @Override
                public void playComplete(MediaPlayer mp) {
                    LogUtil.verbose(TAG, "playComplete");
                    // Looping restarts the same player without notifying the listener, so onEnd
                    // fires only for non-looping playback.
                    if (mIsLooping) {
                        mp.start();
                    } else {
                        if (mOnPlayListener != null) {
                            mOnPlayListener.onEnd();
                        }
                    }
                }

                @Override
                public boolean playFailed(MediaPlayer mp, int what, int extra) {
                    LogUtil.verbose(TAG, "playFailed" + what + "::" + extra);
                    if (mOnPlayListener != null) {
                        mOnPlayListener.onFailed();
                    }
                    return true;
                }
            });
        }
        return 0;
    }

    public void stop() {
        if (mPlayView != null) {
            MediaPlayer player = mPlayView.getPlayer();
            if (player != null) {
                player.stop();
            }
        }

    }

    public void pause() {
        if (mPlayView != null) {
            MediaPlayer player = mPlayView.getPlayer();
            // The isPlaying checks in pause and play make repeated calls do nothing.
            if (player != null&&player.isPlaying()) {
                player.pause();
            }
        }
    }


    public void play() {
        if (mPlayView != null) {
            MediaPlayer player = mPlayView.getPlayer();
            if (player != null&&!player.isPlaying()) {
                player.start();
            }
        }
    }



    public int getCurProgress() {
        int retStamp = 0;
        if (mPlayView != null) {
            MediaPlayer player = mPlayView.getPlayer();
            if (player != null) {
                retStamp = player.getCurrentPosition();
            }
        }
        return retStamp;
    }

    /**
     * The argument goes straight to MediaPlayer.seekTo, which takes milliseconds.
     */
    public void seekTo(int percent) {
        if (mPlayView != null) {
            MediaPlayer player = mPlayView.getPlayer();
            if (player != null) {
                player.seekTo(percent);
            }
        }
    }
    public int getDuration() {
        int duration = 0;
        if (mPlayView != null) {
            MediaPlayer player = mPlayView.getPlayer();
            if (player != null) {
                duration = player.getDuration();
            }
        }
        return duration;

    }

    @Deprecated
    public void playFirstFrame(String path) {
        mPath = path;
        if (!mPath.startsWith(mStrVideoCachePath)) {
            mPath = mStrVideoCachePath + "/" + mPath;
        }

        if (mPlayView != null) {
            Uri uri = Uri.parse("file://" + mPath);
            mPlayView.setVideoUri(uri, new SimplePlayerGLSurfaceView.PlayPreparedCallback() {
                @Override
                public void playPrepared(MediaPlayer mp) {
                }
            }, new SimplePlayerGLSurfaceView.PlayCompletionCallback() {
                @Override
                public void playComplete(MediaPlayer mp) {
                }

                @Override
                public boolean playFailed(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
        }
    }

    /**
     * The view is released before it is paused. onResume only resumes the view and does not set a
     * video URI again.
     */
    public void onPause() {
        if (mPlayView != null) {
            mPlayView.release();
            mPlayView.onPause();
        }
    }

    public void onResume() {
        if (mPlayView != null) {
            mPlayView.onResume();
        }
    }

    public interface OnVideoPlayListener {
        public void onReady();

        public void onEnd();

        public void onFailed();
    }
}
