/*
 * Persists a media-sending job as a row keyed by the inherited rowid, tracking which numbered step
 * it has reached. save inserts the row and writes the new row id back into the bean. update
 * rewrites only the progress columns, and saveOrUpdate picks between the two by checking whether
 * that row id still exists. Calling reSetSendState before getUnSuccessSnapshot lets rows left
 * marked as sending show up again as unfinished.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;

import java.util.List;

public class Snapshot extends EABaseModel {
    public static String TABLE_NAME = Snapshot.class.getSimpleName();

    /**
     * Steps run upward from 1 to 6, so comparing send_step with STEP_SUCCESS tells whether a
     * snapshot is done; a new object starts at STEP_ONE_UPLOAD_RES.
     */
    public static final byte STEP_ONE_UPLOAD_RES = 1;//上传图片或视频；
    public static final byte STEP_TWO_UPLOAD_THUM = 2;//上传缩略图;
    public static final byte STEP_THREE_PUBLISH_STORY = 3;//发布story;
    public static final byte STEP_THREE_PUBLISH_VIP = 4;//发布vip私聊;
    public static final byte STEP_FOUR_SEND_MSG = 5;//发布私聊消息;
    public static final byte STEP_SUCCESS = 6;//全部发送完成;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int id;

    //图片或视频地址
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String local_res_path;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String local_thumbnail_path;
    //图片。。
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String res_url;
    //缩略图
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String thumbnail_url;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int destroy_time;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String jids;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String gids;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String channels_ids;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String random_jids;

    @EADBField(type = EADBField.EADBFieldType.Default)
    public boolean is_public;


    @EADBField(type = EADBField.EADBFieldType.Default)
    public boolean is_send_story;
    @EADBField(type = EADBField.EADBFieldType.Default)
    public boolean is_send_vip;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public byte send_step = STEP_ONE_UPLOAD_RES; //发送到第几步;
    @EADBField(type = EADBField.EADBFieldType.Default)
    public boolean is_sending;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public byte type;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String lat;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String lon;

    public StoryInfo storyInfo;

    /**
     * Writes only send_step, res_url, thumbnail_url and is_sending to the row whose _id equals
     * rowid, and leaves the other columns as first saved. is_sending goes in as the text "true" or
     * "false", the same strings that getUnSuccessSnapshot and reSetSendState match on.
     */
    public static boolean update(Snapshot bean) {
        long len = 0;
        ContentValues cv = new ContentValues();
        cv.put("send_step", bean.send_step);
        cv.put("res_url", bean.res_url);
        cv.put("thumbnail_url", bean.thumbnail_url);
        cv.put("is_sending", bean.is_sending ? "true" : "false");
        len = IMDBHelper.getInstance().update(Snapshot.TABLE_NAME, cv, "_id=?", new String[]{bean.rowid + ""});
        return len > 0;
    }

    /**
     * A rowid of zero or less means the bean was never saved. A positive rowid whose row is gone,
     * for example after delete or deleteSuccessSS, also falls back to an insert. The method is
     * synchronized on the class together with save.
     */
    public synchronized static boolean saveOrUpdate(Snapshot bean) {
        if (bean.rowid <= 0) {
            return save(bean);
        } else {
            int count = IMDBHelper.getInstance().queryCount(Snapshot.TABLE_NAME, "_id=?", new String[]{bean.rowid + ""});
            if (count == 0) {
                return save(bean);
            } else {
                return update(bean);
            }
        }
    }

    public synchronized static boolean save(final Snapshot bean) {
        boolean isSave = false;
        long len = 0;
        // A positive result is the new row id; storing it in bean.rowid lets later update and
        // delete calls find this row.
        len = IMDBHelper.getInstance().saveBindId(bean);
        if (len > 0) {
            isSave = true;
            bean.rowid = len;
        } else {
            isSave = false;
        }
        return isSave;
    }

    public static boolean delete(Snapshot bean) {
        long len = IMDBHelper.getInstance().delete(TABLE_NAME, BaseColumns._ID + "=?", new String[]{bean.rowid + ""});
        return len > 0;
    }

    public static boolean deleteSuccessSS() {
        long len = IMDBHelper.getInstance().delete(TABLE_NAME, "send_step=?", new String[]{STEP_SUCCESS + ""});
        return len > 0;
    }

    public static List<Snapshot> getUnSuccessSnapshot() {
        // Keeps rows that are neither marked as sending nor finished, newest first by _id.
        List<Snapshot> list = IMDBHelper.getInstance().queryAll(Snapshot.class, "is_sending=? AND send_step!=?", new String[]{"false", STEP_SUCCESS + ""}, "_id desc", null);
        return list;
    }

    //重置所有sending的状态.
    public static boolean reSetSendState() {
        ContentValues cv = new ContentValues();
        cv.put("is_sending", "false");

        // Skips the update when the helper instance is null, and returns true whether or not any
        // row changed.
        if (IMDBHelper.getInstance() != null) {
            IMDBHelper.getInstance().update(TABLE_NAME, cv, "is_sending=?", new String[]{"true"});
        }
        return true;
    }

}
