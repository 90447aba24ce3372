/*
 * Keeps one shared instance that plays voice files and raw resources through a single MediaPlayer,
 * records AMR_NB clips through a MediaRecorder, reads and writes audio files under a base
 * directory and switches between speaker and earpiece. init must run first, because the base
 * directory, context and AudioManager come from it. Playback results reach callers through handler
 * on the main looper: completion, read errors and stops all end in a "playback ended" message.
 * Recording progress, completion and failure go the same way and are forwarded by
 * AudioEventHandler to the RecordCallback.
 */
package com.lorvelix.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioUtil {

	private static AudioUtil instance = new AudioUtil();

	private Context context;

	/**
	 * Appended to bare file names when building full paths and when matching the current file.
	 */
	public static String suffix = "";

	private static MediaRecorder recorder;

	private static MediaPlayer player;
	private String currentPath;

	public interface PlayEndCallback {
		void onEnd();
	}
	/**
	 * Callback for the playback in progress; a new playback, or stopPlayback while a player is
	 * live, calls it once before replacing or clearing it.
	 */
	PlayEndCallback endListener = null;

	private AudioManager audioManager;

	private Timer timer = new Timer();
	TimerTask timerTask = null;

	boolean recording;
	/**
	 * Counted up by RecordTimerTask once per second and reported as the duration of a recording.
	 */
	int elapsedSeconds = 0;

	public interface RecordCallback {
		void onError(int who);

		void onDone(int duration, String path);

		void onInfo(int elapsedSeconds);
	}

	RecordCallback callback = null;

	/**
	 * Bound to the main looper so that callbacks posted from the timer thread still run on the
	 * main thread.
	 */
	Handler handler = new AudioEventHandler(this, Looper.getMainLooper());

	protected boolean speakerMode = true;

	private static Object lock = new Object();

	private AudioUtil() {

	}

	public static AudioUtil getInstance() {
		return instance;
	}

	public void init(Context context) {
		if (context != null) {
			this.context = context;
			audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
			baseDir = FileUtils.getDirectory(2);
		}
	}

	private String baseDir;

	public String getBaseDir() {
		// Reads the directory from FileUtils on each call, while playback and saving use the
		// baseDir value stored by init.
		return FileUtils.getDirectory(2);
	}

	public String getFullPath(String filename) {
		return getBaseDir() + filename + suffix;
	}

	/**
	 * Reads the whole file into memory in 1024-byte chunks; returns null for a null file or when
	 * reading fails.
	 */
	public byte[] readFileBytes(File file) {
		byte[] result = null;
		if (file != null) {
			FileInputStream fin = null;
			try {
				fin = new FileInputStream(file);
				ByteArrayOutputStream bout = new ByteArrayOutputStream(1024);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = fin.read(buffer)) != -1) {
					bout.write(buffer, 0, len);
				}
				fin.close();
				bout.close();
				result = bout.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
				if (fin != null) {
					try {
						fin.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	/**
	 * Stores the bytes under baseDir using only the last path segment of name; the returned path
	 * is built whether or not the write succeeded.
	 */
	public String saveAudio(String name, byte[] audio) {
		writeBytes(baseDir, name, audio);

		return baseDir + getFileName(name);
	}

	/**
	 * Returns false on an empty directory, name or byte array, or when the directory cannot be
	 * made, an old file cannot be deleted, or the new file cannot be created or written; an
	 * existing file of the same name is replaced.
	 */
	private boolean writeBytes(String directory, String filename, byte[] bytes) {
		boolean result = false;
		if (!TextUtils.isEmpty(directory) && !TextUtils.isEmpty(filename) &&
				bytes != null && bytes.length != 0) {
			File file = new File(directory);
			if (!file.exists()) {
				if (!file.mkdirs()) {
					return result;
				}
			}
			String fullpath = directory + getFileName(filename);
			File fileAudio = new File(fullpath);
			if (fileAudio.exists()) {
				if (!fileAudio.delete()) {
					return result;
				}
			}
			try {
				fileAudio.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return result;
			}
			FileOutputStream out = null;
			try {
				try {
					out = new FileOutputStream(fileAudio);
					out.write(bytes);
					out.flush();
				} catch (Exception e) {
					e.printStackTrace();
					return result;
				}
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e2) {
						e2.printStackTrace();
						return result;
					}
				}
			}
			result = true;
		}
		return result;
	}

	private String getFileName(String filename) {
		int index = filename.lastIndexOf("/");
		// For example, "voice/2/a1" gives "a1", and a name without a slash is returned unchanged.
		return index == -1 ? filename : filename.substring(index + 1);
	}

	public int play(final String path) {
		return playAudio(path, null);
	}

	public int playAudio(final String path, PlayEndCallback listener) {
		// A path already under baseDir is used as it is; any other is taken as a bare name, so
		// "a1" becomes baseDir + "a1" + suffix.
		return startPlayback(path.startsWith(baseDir) ? path : baseDir + path + suffix, listener);
	}

	public void setEndListener(PlayEndCallback listener){
		this.endListener = listener;
	}

	/**
	 * Flips speakerMode and returns the new value. Switching off routes sound to the earpiece,
	 * points the activity's volume keys at the voice-call stream and puts the AudioManager in call
	 * mode.
	 */
	public boolean toggleSpeaker(Activity activity) {

		if (!speakerMode) {
			speakerMode = true;
			enableSpeaker();

		} else {
			speakerMode = false;
			disableSpeaker();
			audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
			activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}
		LogUtil.verbose("WLTest","yangshengqi:"+audioManager.isSpeakerphoneOn());
		return speakerMode;
	}

	
	/**
	 * Uses the context from init. When the speakerphone is off, it turns it on, switches to
	 * communication mode and raises the voice-call stream to its maximum volume; exceptions are
	 * printed and ignored.
	 */
	public void enableSpeaker(){
		try{
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			am.setMode(AudioManager.MODE_IN_CALL);
			if (!am.isSpeakerphoneOn()){
				am.setSpeakerphoneOn(true);
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				am.setStreamVolume(AudioManager.STREAM_VOICE_CALL,am.getStreamMaxVolume( AudioManager.STREAM_VOICE_CALL), 0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void disableSpeaker(){
		try {
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (am != null ) {
				if(am.isSpeakerphoneOn()){
					am.setSpeakerphoneOn(false);
					audioManager.setMode(AudioManager.MODE_IN_CALL);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Ends the previous playback first: the old end callback is fired and cleared and the old
	 * player is released, so only one file plays at a time. Returns the file's duration in
	 * milliseconds, or 0 when the source cannot be read or prepared.
	 */
	public int startPlayback(String fullPath, PlayEndCallback listener) {
		currentPath = fullPath;
		if (endListener != null) {
			endListener.onEnd();
			endListener = null;
		}
		endListener = listener;
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnCompletionListener(new PlaybackCompletionListener(this, listener));

		int duration = 0;
		try {
			player.setDataSource(fullPath);
			player.prepare();
			duration = player.getDuration();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
			Message msg = new Message();
			// playback ended
			msg.what = 2;
			msg.obj = listener;
			handler.sendMessage(msg);
		}
		return duration;
	}

	/**
	 * Opens a throwaway player just to read the duration and always releases it; any failure gives
	 * 0.
	 */
	public int getFileDurationMillis(String path) {
		MediaPlayer player = new MediaPlayer();
		int duration = 0;
		try {
			player.setDataSource(path);
			player.prepare();

			duration = player.getDuration();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			player.release();
			player = null;
		}
		return duration;
	}
	public int getDurationMillis(String path) {
		return path.startsWith(baseDir) ? getFileDurationMillis(path) : getFileDurationMillis(baseDir + path);
	}
	public int getDurationSeconds(String path) {
		int millis = getDurationMillis(path);
		int duration = millis / 1000;
		// Any remainder rounds up: 2500 ms gives 2, then 3, while 2000 ms stays 2.
		duration = millis % 1000 > 0 ? duration + 1 : duration;
		return duration;
	}
	public int getFileDurationSeconds(String path) {
		int millis = getFileDurationMillis(path);
		int duration = millis / 1000;
		duration = millis % 1000 > 0 ? duration + 1 : duration;
		return duration;
	}


	/**
	 * Does nothing when no player exists, so the end callback is fired only while a player is
	 * live.
	 */
	public void stopPlayback() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
			currentPath = null;
			// pending "play file" messages
			handler.removeMessages(1);
			if (endListener != null) {
				endListener.onEnd();
				endListener = null;
			}
		}
	}


	public void startRecording(final String path, RecordCallback callback) {
		this.callback = callback;
		File outputFile = new File(path);
		if (!outputFile.exists()) {
			try {
				outputFile.createNewFile();
			} catch (IOException e) {
				Log.e("AudioUtil", "create file failed");
			}
		}
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// Recording stops itself after 60000 ms, 60 seconds, and RecorderInfoListener then
			// reports it as done.
			recorder.setMaxDuration(60000);
			recorder.setOutputFile(outputFile.getAbsolutePath());
			recorder.setOnInfoListener(new RecorderInfoListener(this, path));
			recorder.prepare();
			elapsedSeconds = 0;
			timerTask = new RecordTimerTask();
			// Delay 0 makes the first tick run at once, so elapsedSeconds is already 1 at the
			// start and reads 3 after 2.5 seconds.
			timer.schedule(timerTask, 0, 1000);
			recorder.start();
			recording = true;
		} catch (Exception ex) {
			Log.e("AudioUtil", "prepare() or start() failed");
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			Message msg = new Message();
			// recording failed
			msg.what = 8114;
			msg.arg1 = elapsedSeconds;
			msg.obj = path;
			handler.sendMessage(msg);
			recording = false;
		}

	}

	/**
	 * Posts "recording done" with the elapsed seconds even if stop or release throws, but with an
	 * empty path rather than the recording's path. After a recording has hit its maximum length
	 * and that first done message was handled, the callback is already cleared, so this second
	 * message is dropped.
	 */
	public void stopRecording() {
		if (recorder != null) {
			try {
				if (timerTask != null) {
					timerTask.cancel();
					timerTask = null;
				}
				recording = false;
				recorder.stop();
				recorder.release();
			} catch (Exception ex) {
				Log.e("AudioUtil", "stop() or release() failed");
			}
			recorder = null;

			Message msg = new Message();
			// recording done
			msg.what = 8113;
			msg.arg1 = elapsedSeconds;
			msg.obj = "";
			handler.sendMessage(msg);
			recording = false;
		}
	}
	
	/**
	 * Plays a raw resource on a separate player that is not held in player, so stopPlayback does
	 * not stop it; ReleaseCompletionListener frees it when it finishes.
	 */
	public void playResource(int resId){
		MediaPlayer mp = MediaPlayer.create(this.context,resId);
		try {
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			if (mp != null) {
				mp.stop();
			}
			mp.prepare();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		mp.setOnCompletionListener(new ReleaseCompletionListener(this));
		try{
			mp.start();
		}catch(Exception e){
			e.printStackTrace();
			mp.release();
		}
		
	}

	/**
	 * Same sequence as startPlayback but for a raw resource; currentPath is cleared, so
	 * isCurrentFile reports false for every path.
	 */
	public void playResourceWithEnd(int resId,PlayEndCallback listener){
		currentPath = null;
		if (endListener != null) {
			endListener.onEnd();
			endListener = null;
		}
		endListener = listener;
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		player = MediaPlayer.create(this.context,resId);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnCompletionListener(new PlaybackEndListener(this, listener));
		try{
			// MediaPlayer.create returns a prepared player, so it is stopped and prepared again
			// before start.
			player.stop();
			player.prepare();
			player.start();
		}catch(Exception e){
			e.printStackTrace();
			Message msg = Message.obtain();
			// playback ended
			msg.what = 2;
			msg.obj = listener;
			handler.sendMessage(msg);
		}
	}
	
	public boolean isCurrentFile(String path) {
		// Matches by ending, so "a1" matches a current path of baseDir + "a1" + suffix.
		return currentPath != null && path != null && currentPath.endsWith(path + suffix);
	}

	/**
	 * Runs on the Timer's own thread and posts each new count to the main-thread handler.
	 */
	class RecordTimerTask extends TimerTask {
		@Override
		public void run() {
			++elapsedSeconds;
			Message msg = new Message();
			// recording progress
			msg.what = 8112;
			msg.obj = elapsedSeconds;
			handler.sendMessage(msg);
		}
	}

}
