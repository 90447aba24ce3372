package com.lorvelix.components.story.controller;

import com.lorvelix.components.story.model.StoryMsgEngine;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.tv.utils.RecordUtils;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.ByteUtils;
import com.lorvelix.utils.PrefsUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * Story helpers: the count of the user's own stories (kept per user in prefs), the download
 * cache check, and ordering stories by creation time.
 */
public class StoryEngine {

    private static final String PREFS_NAME = "qdconfig";
    private static final String KEY_MY_STORY_NUM = "my_story_num_";

    /**
     * Orders stories by ctime ("yyyy-MM-dd HH:mm:ss"): newest first when desc, else oldest first.
     */
    public static class DateComparator implements Comparator<StoryInfo> {
        private final boolean desc;
        private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        public DateComparator(boolean desc) {
            this.desc = desc;
        }

        @Override
        public int compare(StoryInfo lhs, StoryInfo rhs) {
            long l = time(lhs);
            long r = time(rhs);
            int result = l < r ? -1 : (l == r ? 0 : 1);
            return desc ? -result : result;
        }

        private long time(StoryInfo story) {
            if (story.ctime == null) {
                return 0;
            }
            try {
                return format.parse(story.ctime).getTime();
            } catch (ParseException e) {
                return 0;
            }
        }
    }

    private static String myStoryKey() {
        return KEY_MY_STORY_NUM + CurrentUser.getUser().jid;
    }

    public static int getMyStoryNum() {
        return PrefsUtils.getInt(QDApplication.getContext(), PREFS_NAME, myStoryKey(), 0);
    }

    public static void saveMyStoryNum(int num) {
        PrefsUtils.putInt(QDApplication.getContext(), PREFS_NAME, myStoryKey(), num);
    }

    public static void addMyStoryNum() {
        saveMyStoryNum(getMyStoryNum() + 1);
    }

    /**
     * Never goes below 0.
     */
    public static void decMyStoryNum() {
        saveMyStoryNum(Math.max(getMyStoryNum() - 1, 0));
    }

    /**
     * Whether the story file for res is in the download cache (StoryRequestData.downLoadFile302
     * stores it under the md5 of res).
     */
    public static boolean checkFileExists(String res) {
        try {
            return new File(RecordUtils.getStoryFilePath() + ByteUtils.digest(res)).exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stored friend-story messages take the jid of the story's user as sender.
     */
    public static void updateDbSenderJid() {
        StoryMsgEngine.getInstance().updateAllSenderJid();
    }
}
