package com.lorvelix.components.chance.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records the microphone as 8 kHz 16-bit mono PCM into a WAV file (WaveFile) on its own thread.
 * The listener gets the elapsed seconds, the volume in dB of each read, and at the end the file
 * path with the recorded seconds. Recording stops by itself after the max record time.
 */
public class AudioRecorder {

    private static final int SAMPLE_RATE = 8000;

    public interface AudioRecordListener {
        void onRecordSeconds(int second);

        void onVolumeUpdated(double volume);

        void onRecordStop(String filePath, int second);
    }

    private AudioRecordListener mListener;
    private String mRecordDir;
    private int mMaxRecordTime = 60;
    private volatile boolean mRecording;
    private volatile Thread mRecordThread;

    public void setAudioRecordListener(AudioRecordListener listener) {
        mListener = listener;
    }

    /**
     * Directory the recordings are written to.
     */
    public void setRecordFilePath(String dir) {
        mRecordDir = dir;
    }

    public void setMaxRecordTime(int seconds) {
        mMaxRecordTime = seconds;
    }

    public void startRecording() {
        if (mRecording) {
            return;
        }
        mRecording = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "AudioRecorder");
        mRecordThread = thread;
        thread.start();
    }

    public void stopRecording() {
        mRecording = false;
    }

    private void record() {
        File dir = new File(mRecordDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = new File(dir, System.currentTimeMillis() + ".wav").getAbsolutePath();
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
        AudioRecord audioRecord = null;
        WaveFile waveFile = new WaveFile(path);
        long samples = 0;
        int lastSecond = 0;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            short[] buffer = new short[bufferSize / 2];
            while (mRecording && mRecordThread == Thread.currentThread()) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    continue;
                }
                double sum = 0;
                for (int i = 0; i < read; i++) {
                    waveFile.writeData(buffer[i]);
                    sum += buffer[i] * buffer[i];
                }
                samples += read;
                if (mListener != null && sum > 0) {
                    mListener.onVolumeUpdated(10 * Math.log10(sum / read));
                }
                int second = (int) (samples / SAMPLE_RATE);
                if (second != lastSecond) {
                    lastSecond = second;
                    if (mListener != null) {
                        mListener.onRecordSeconds(second);
                    }
                    if (second >= mMaxRecordTime) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                waveFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mRecordThread == Thread.currentThread()) {
                mRecording = false;
            }
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                audioRecord.release();
            }
        }
        if (mListener != null) {
            mListener.onRecordStop(path, (int) (samples / SAMPLE_RATE));
        }
    }
}
