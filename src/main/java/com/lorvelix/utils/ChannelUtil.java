/*
 * Finds the distribution channel name, looking first in a static cache, then in default
 * SharedPreferences, then in the installed APK. A value found in the APK is saved to preferences
 * so later starts skip the zip scan. Every non-empty value found is kept in the static field for
 * the rest of the process.
 */
package com.lorvelix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {

	private static String channel = "";

	private static final String KEY_CHANNEL = "cztchannel";


	public static String getChannel(Context context) {
		// Gives "platform_android" when no source has a channel.
		return getChannelOrDefault(context, "platform_android");
	}


	public static String getChannelOrDefault(Context context, String defValue) {
		String result = defValue;
		if (!TextUtils.isEmpty(channel)) {
			result = channel;
		} else {
			channel = readChannelPref(context);
			if (!TextUtils.isEmpty(channel)) {
				result = channel;
			} else {
				channel = readChannelFromApk(context, KEY_CHANNEL);
				if (!TextUtils.isEmpty(channel)) {
					saveChannel(context, channel);
					result = channel;
				}
			}
		}
		return result;
	}

	private static String readChannelFromApk(Context context, String channelKey) {
		String sourceDir = context.getApplicationInfo().sourceDir;

		String key = "META-INF/" + channelKey;
		String ret = "";
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				// The first entry whose name starts with "META-INF/cztchannel" wins.
				if (entryName.startsWith(key)) {
					ret = entryName;
					break;
				}
			}
		} catch (IOException exc) {
			exc.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException exc) {
					exc.printStackTrace();
				}
			}
		}
		// Everything after the first underscore is the channel: "META-INF/cztchannel_abc_1" gives
		// "abc_1". A name with no underscore, or no match at all, gives an empty string.
		String[] split = ret.split("_");
		if (split != null && split.length >= 2) {
			return ret.substring(split[0].length() + 1);
		} else {
			return "";
		}
	}

	private static void saveChannel(Context context, String channel) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_CHANNEL, channel);
		// commit writes the preference before returning.
		editor.commit();
	}


	private static String readChannelPref(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(KEY_CHANNEL, "");
	}
}
