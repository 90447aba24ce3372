/*
 * Tracks upload jobs keyed by the string jobid and moves them through the STATE_* values in
 * jstate. saveOrUpdate inserts or rewrites a whole job, and the update methods change only the
 * state, url and client id. updateStateFailed marks every stored job failed at once.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;
import com.lorvelix.db.base.SqlBuilder;

import java.util.List;

public class UGCJob extends EABaseModel {

    /**
     * Values 0 to 5 for jstate, running from waiting through uploading, moment upload and message
     * send to finish, plus a failed value.
     */
    public static final int STATE_WAITING = 0;
    public static final int STATE_UPLOADING = 1;
    public static final int STATE_UPLOAD_MOMENT = 2;
    public static final int STATE_SEND_MSG = 3;
    public static final int STATE_FINISH = 4;
    public static final int STATE_FAILED = 5;

    /**
     * Stored in job_type; new jobs default to TYPE_UGC.
     */
    public static final int TYPE_UGC = 0;
    public static final int TYPE_IMG = 1;

    private static final String TABLE_NAME = UGCJob.class.getSimpleName();
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public String jobid; // 任务id，index by this.

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String tags;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String ugc_text;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String img_comment;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String url;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String lat;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String lon;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String jids;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String gids;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public Integer clientid; //客户端ugc id

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public Integer publicalbum;

    /**
     * Has no EADBField annotation, unlike the stored fields around it.
     */
    public int percent;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int jstate; // see  UGCJob.STATE_*

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int job_type = TYPE_UGC;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int readdestroy;

    /**
     * Returns the existing rowid when a row with this jobid exists, otherwise the id of the new
     * insert. The whole object is copied minus _ID, so every stored column, jobid included, is
     * rewritten from this instance.
     */
    public static long saveOrUpdate(UGCJob job) {
        long id;
        UGCJob old = getByJobid(job.jobid);
        if (old != null) {
            ContentValues contentValues = SqlBuilder.getContentValuesByObj(job);
            contentValues.remove(BaseColumns._ID);
            IMDBHelper.getInstance().update(TABLE_NAME, contentValues, "jobid=?", new String[]{job.jobid});
            id = old.rowid;
        } else {
            id = IMDBHelper.getInstance().saveBindId(job);
        }
        return id;
    }

    /**
     * Records a finished image upload in one write: the new state, the remote url and the client
     * id for the job with this jobid. Returns false when no row matches.
     */
    public static boolean updateImageUploaded(String jobid, String url, int state, int clientid) {
        ContentValues cv = new ContentValues();
        cv.put("jstate", state);
        cv.put("url", url);
        cv.put("clientid", clientid);
        return IMDBHelper.getInstance().update(TABLE_NAME, cv, "jobid=?", new String[]{jobid}) > 0;
    }

    public static boolean updateState(String jobid, int state) {
        ContentValues cv = new ContentValues();
        cv.put("jstate", state);
        return IMDBHelper.getInstance().update(TABLE_NAME, cv, "jobid=?", new String[]{jobid}) > 0;
    }

    public static boolean updateStateFailed() {
        ContentValues cv = new ContentValues();
        cv.put("jstate", STATE_FAILED);
        // A null selection updates every row, so jobs already at STATE_FINISH become STATE_FAILED
        // too.
        return IMDBHelper.getInstance().update(TABLE_NAME, cv, null, null) > 0;
    }


    public static UGCJob getByJobid(String jobid) {
        return IMDBHelper.getInstance().queryTopOne(UGCJob.class, "jobid=?", new String[]{jobid});
    }

    public static List<UGCJob> getJobs() {
        return IMDBHelper.getInstance().queryAll(UGCJob.class, null);
    }

    public static boolean delJob(String jobid) {
        return IMDBHelper.getInstance().delete(TABLE_NAME, "jobid=?", new String[]{jobid}) > 0;
    }

}
