/*
 * Persists upload tasks. insert copies one UploadTask's model into a new row. The static methods
 * delete a row or change its status by _id, or read back every row or only those in the FAILED
 * state. Status is stored as the integer from TaskState.getValue, so queries compare against that
 * number.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.lorvelix.task.TaskState;
import com.lorvelix.upload.UploadTask;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;

import java.util.List;

/**
 * 异步任务加载相关数据表
 */
public class UploadSession extends EABaseModel {
    private static final String TABLE_NAME = UploadSession.class.getSimpleName();

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String filename;                // 文件名称
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String file_type;             // 文件类型
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String content_type;            // 内容类型
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String source_path;             // 本地文件路径
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String checksum;                // 文件校验和
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public int status;                        // 任务状态
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String jids;                        // 消息接收者(个人)
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String gids;                        // 消息接收者(群)

    /**
     * [插入任务]
     *
     * @return -1 表示失败
     */
    public long insert(UploadTask task) {
        // This is an instance method, yet it reads only the task argument and none of this
        // object's fields. The jids and gids receiver lists are flattened to single text values
        // through joinIds before storage.
        ContentValues values = new ContentValues();
        values.put("filename", task.model.fileName);
        values.put("file_type", task.model.fileType);
        values.put("status", task.model.status.getValue());
        values.put("checksum", task.model.checksum);
        values.put("content_type", task.model.contentType);
        values.put("source_path", task.model.sourcePath);
        values.put("jids", task.model.joinIds(task.model.jids));
        values.put("gids", task.model.joinIds(task.model.gids));

        return IMDBHelper.getInstance().insert(TABLE_NAME, null, values);
    }

    /**
     * [查询最后插入的任务]
     */
    @Deprecated
    public int queryLastRecord() {
        // Reads SQLite's LAST_INSERT_ROWID through a raw query. It returns -1 when no cursor comes
        // back or the cursor has no first row. The finally block closes the cursor whenever one
        // was obtained.
        Cursor cursor = IMDBHelper.getInstance().rawQuery("SELECT LAST_INSERT_ROWID()", null);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }


    /**
     * [删除该条任务]
     */
    public static boolean deleteRecordById(long taskid) {
        // Returns true only when at least one row with the given _id was removed.
        return IMDBHelper.getInstance().delete(TABLE_NAME, "_id=?", new String[]{String.valueOf(taskid)}) > 0;
    }


    /**
     * [更新任务状态]
     *
     * @param state  新状态
     * @param taskid 更改的任务ID
     */
    public static boolean updateTaskStatusById(TaskState state, long taskid) {
        ContentValues cv = new ContentValues();
        cv.put("status", state.getValue());

        return IMDBHelper.getInstance().update(TABLE_NAME, cv, "_id=?", new String[]{String.valueOf(taskid)}) > 0;
    }

    /**
     * [查询所有任务]
     */
    public static List<UploadSession> queryAllTask() {
        // A null selection applies no filter, so every row in the table comes back.
        return IMDBHelper.getInstance().queryAll(UploadSession.class, null);
    }


    /**
     * [查询失败任务]
     */
    public static List<UploadSession> queryAllErrorTask() {
        // The filter is built by concatenation: "status=" followed by the numeric value of
        // TaskState.FAILED. No argument binding is used because the value is an int.
        return IMDBHelper.getInstance().queryAll(UploadSession.class, "status=" + TaskState.FAILED.getValue());
    }

}
