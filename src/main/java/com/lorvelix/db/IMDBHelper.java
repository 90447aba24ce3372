/*
 * Manages one SQLite open helper per signed-in user, each on its own file named after the user id,
 * and starts the matching component database alongside it. getInstance builds the helper on demand
 * from the current user, init swaps it when the user changes, and closeDB closes both. A new file
 * gets its tables from createAllTables. An older file is brought forward by onUpgrade, which runs
 * versioned steps in ascending order, mostly through a wrapper that logs and skips failing
 * statements.
 */
package com.lorvelix.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lorvelix.components.chance.db.entity.ChanceMessage;
import com.lorvelix.components.chance.db.entity.Friend;
import com.lorvelix.components.common.db.ComponentsUserDBHelper;
import com.lorvelix.db.base.BaseEASQLiteOpenHelper;
import com.lorvelix.db.base.DataObservable;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.db.model.BlackUserInfo;
import com.lorvelix.db.model.BlockContacts;
import com.lorvelix.db.model.CacheTable;
import com.lorvelix.db.model.ChatBg;
import com.lorvelix.db.model.ConfigData;
import com.lorvelix.db.model.DotaCache;
import com.lorvelix.db.model.Draft;
import com.lorvelix.db.model.FateTestResult;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.HistorySearch;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.MomentTag;
import com.lorvelix.db.model.MyCardTag;
import com.lorvelix.db.model.NotifyNum;
import com.lorvelix.db.model.OnlineUp;
import com.lorvelix.db.model.OperBuddy;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.QdLanMsg;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.ReceiptMsg;
import com.lorvelix.db.model.SeduceInfo;
import com.lorvelix.db.model.SnapCaptureMsg;
import com.lorvelix.db.model.SnapDownTask;
import com.lorvelix.db.model.SnapRecord;
import com.lorvelix.db.model.Snapshot;
import com.lorvelix.db.model.TagComment;
import com.lorvelix.db.model.TruthGroupInfo;
import com.lorvelix.db.model.TruthInfo;
import com.lorvelix.db.model.UGCDraft;
import com.lorvelix.db.model.UGCJob;
import com.lorvelix.db.model.UGCRecentContact;
import com.lorvelix.db.model.UpdateFlag;
import com.lorvelix.db.model.UploadSession;
import com.lorvelix.db.model.UploadedContacts;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.LogUtil;

public class IMDBHelper extends BaseEASQLiteOpenHelper {
    /**
     * Shared by getInstance, init and closeDB; it holds the helper for whichever user init last
     * named.
     */
    private static IMDBHelper instance;
    /**
     * Raising this needs a matching if (oldVersion < N) step in onUpgrade and the same table or
     * column in createAllTables, so upgraded files and new files end with the same schema.
     */
    private static final int DB_VERSION = 55;

    public DataObservable onDBCreatedObservable = new DataObservable();

    /**
     * Lazily opens the helper for CurrentUser's jid when none exists. With no signed-in user it
     * stays null and is returned as null.
     */
    public static synchronized IMDBHelper getInstance() {
        if (instance == null) {
            if (CurrentUser.getUser() != null)
                init(QDApplication.getContext(), CurrentUser.getUser().jid);
        }
        return instance;
    }

    private IMDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static synchronized void init(Context cx, String user) {
        // The name is built from the user id, so user "42" gives qdim_42.db and each account keeps
        // a separate file.
        String DB_NAME = "qdim_" + user + ".db";
        // The same user's open helper stays in use, so no query running on it is closed under it.
        // Switching users closes the previous helper first, so the old file is never left open
        // through this field.
        if (instance != null && !DB_NAME.equals(instance.getDatabaseName())) {
            instance.close();
            instance = null;
        }
        // The field is null here either on first use or right after the block above closed the
        // previous user's helper.
        if (instance == null)
            instance = new IMDBHelper(cx, DB_NAME, null, DB_VERSION);
        // Runs on every init, including calls that keep the current helper, so the component
        // database follows the same user id.
        ComponentsUserDBHelper.init(cx, user);
    }

    /**
     * The receiver is not used; this sets the shared instance exactly as init does.
     */
    public void resetDB(Context cx, String user) {
        init(cx, user);
    }

    /**
     * The field keeps pointing at the closed helper. SQLiteOpenHelper opens the file again on the
     * next getReadableDatabase or getWritableDatabase call.
     */
    public synchronized void closeDB() {
        if (instance != null) {
            instance.close();
        }
        ComponentsUserDBHelper.getInstance().closeDB();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        LogUtil.verbose("EADBHelper", "onCreate ");
        // A new file never reaches onUpgrade, so createAllTables alone has to produce the full
        // current schema.
        createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps are cumulative and ordered by version: each block runs when the file predates it.
        // A file at version 30 runs every block from < 31 through < 55, while one at 54 runs only
        // the last. Drop-then-create steps discard that table's rows.
        super.onUpgrade(db, oldVersion, newVersion);
        LogUtil.verbose("EADBHelper", "onUpgrade " + oldVersion + ", " + newVersion);
        if (oldVersion < 3) {
            // Dropping before creating rebuilds the table from the current model class, leaving it
            // empty.
            execSQL(db, SqlBuilder.getDropTableSql(UserInfo.class));
            execSQL(db, SqlBuilder.getDropTableSql(GroupInfo.class));
            execSQL(db, SqlBuilder.getCreateTableSql(UserInfo.class));
            execSQL(db, SqlBuilder.getCreateTableSql(GroupInfo.class));
        }
        if(oldVersion<4){
            execSQL(db, SqlBuilder.getCreateTableSql(HistorySearch.class));
        }
        if(oldVersion<5){
            // A file below 5 rebuilds UserInfo here and again in the < 9 step, and each rebuild
            // empties it.
            execSQL(db, SqlBuilder.getDropTableSql(UserInfo.class));
            execSQL(db, SqlBuilder.getCreateTableSql(UserInfo.class));
        }
        if(oldVersion<6){
            execSQL(db, SqlBuilder.getDropTableSql(UGCJob.class));
            execSQL(db, SqlBuilder.getCreateTableSql(UGCJob.class));
        }
        if(oldVersion<7){
            execSQL(db, SqlBuilder.getDropTableSql(UGCRecentContact.class));
            execSQL(db, SqlBuilder.getCreateTableSql(UGCRecentContact.class));
        }
        if (oldVersion < 9) {
            execSQL(db, SqlBuilder.getDropTableSql(UserInfo.class));
            execSQL(db, SqlBuilder.getCreateTableSql(UserInfo.class));
        }
        if(oldVersion < 10){
            execSQL(db, SqlBuilder.getCreateTableSql(BlackUserInfo.class));
        }
        if (oldVersion < 11) {
            // These two statements call db.execSQL directly instead of the wrapper, so an
            // SQLException here propagates out of onUpgrade instead of being printed and skipped.
            db.execSQL(SqlBuilder.getDropTableSql(GroupInfo.class));
            db.execSQL(SqlBuilder.getCreateTableSql(GroupInfo.class));
        }
        if (oldVersion < 12) {
            execSQL(db, SqlBuilder.getCreateTableSql(MomentTag.class));
            execSQL(db, SqlBuilder.getDropTableSql(UGCJob.class));
            execSQL(db, SqlBuilder.getCreateTableSql(UGCJob.class));
            execSQL(db, SqlBuilder.getDropTableSql(QdOneMsg.class));
            execSQL(db, SqlBuilder.getCreateTableSql(QdOneMsg.class));
        }
        if (oldVersion < 13) {
            execSQL(db, SqlBuilder.getCreateTableSql(TagComment.class));
        }
        if (oldVersion < 14) {
            execSQL(db, SqlBuilder.getCreateTableSql(CacheTable.class));

        }
        if (oldVersion < 15) {
            // SQLite's ALTER TABLE adds one column per statement, hence one call per column. A
            // column that already exists makes its statement fail, which the wrapper only prints.
            execSQL(db, "ALTER TABLE QdOneMsg ADD read_destroy Integer");
            execSQL(db, "ALTER TABLE QdOneMsg ADD read_time Integer");
            execSQL(db, "ALTER TABLE QdOneMsg ADD auto_destroy Integer");

            execSQL(db, "ALTER TABLE QdGroupMsg ADD read_destroy Integer");
            execSQL(db, "ALTER TABLE QdGroupMsg ADD read_time Integer");
        }
        if (oldVersion < 17) {
            // Version numbers skip values such as 16 and 18, so a file at 16 starts from this step
            // and one at 18 starts from the < 19 step.
            execSQL(db, SqlBuilder.getCreateTableSql(BlockContacts.class));
        }
        if (oldVersion < 19) {
            execSQL(db, SqlBuilder.getCreateTableSql(MyCardTag.class));
        }
        if (oldVersion < 20) {
            execSQL(db, SqlBuilder.getCreateTableSql(TruthInfo.class));
        }
        if (oldVersion < 21) {
            execSQL(db, SqlBuilder.getCreateTableSql(UploadSession.class));
        }
        if (oldVersion < 23) {
            execSQL(db, SqlBuilder.getDropTableSql(DotaCache.class));
            execSQL(db, SqlBuilder.getCreateTableSql(DotaCache.class));
        }
        if (oldVersion < 24) {
            execSQL(db, SqlBuilder.getDropTableSql(FateTestResult.class));
            execSQL(db, SqlBuilder.getCreateTableSql(FateTestResult.class));
        }
        if (oldVersion < 25) {
            execSQL(db, SqlBuilder.getCreateTableSql(TruthGroupInfo.class));
        }
        if (oldVersion < 26) {
            execSQL(db, SqlBuilder.getCreateTableSql(OnlineUp.class));
        }
        if (oldVersion < 27) {
            execSQL(db, SqlBuilder.getCreateTableSql(SeduceInfo.class));
        }
        if (oldVersion < 28) {
            execSQL(db, SqlBuilder.getDropTableSql(TruthGroupInfo.class));
            execSQL(db, SqlBuilder.getCreateTableSql(TruthGroupInfo.class));
        }
        if (oldVersion < 29) {
            execSQL(db, SqlBuilder.getCreateTableSql(UploadedContacts.class));
        }
        if (oldVersion < 30) {
            execSQL(db, "ALTER TABLE GroupInfo ADD qr_code Integer");
        }
        if (oldVersion < 31) {
            // These deletions go through the model classes rather than statements on the db
            // argument.
            QdOneMsg.deleteUnusedMsg();
            QdGroupMsg.deleteUnusedMsg();
        }
        if (oldVersion < 32) {
            execSQL(db, "ALTER TABLE QdOneMsg ADD msg_uuid TEXT");
            execSQL(db, "ALTER TABLE QdGroupMsg ADD msg_uuid TEXT");
        }
        if (oldVersion < 33) {
            execSQL(db, "ALTER TABLE UserInfo ADD living_at TEXT");
            execSQL(db, "ALTER TABLE UserInfo ADD school TEXT");
            execSQL(db, "ALTER TABLE UserInfo ADD school_id Integer");
            execSQL(db, "ALTER TABLE UserInfo ADD avatar_count Integer");
            execSQL(db, "ALTER TABLE UserInfo ADD pref_message Integer");
            execSQL(db, "ALTER TABLE UserInfo ADD pref_story_comment Integer");
            execSQL(db, "ALTER TABLE UserInfo ADD pref_story_view Integer");
            execSQL(db, "ALTER TABLE UserInfo ADD pref_story_stranger Integer");
        }
        if (oldVersion < 34) {
            execSQL(db, SqlBuilder.getCreateTableSql(ReceiptMsg.class));
        }
        if (oldVersion < 35) {
            execSQL(db, "ALTER TABLE UserInfo ADD _status TEXT");
            execSQL(db, "ALTER TABLE UserInfo ADD status_time Integer");
            execSQL(db, "ALTER TABLE UserInfo ADD score Integer");
        }
        if (oldVersion < 36) {
            execSQL(db, "ALTER TABLE MailBox ADD msg_uuid TEXT");
            // Drops Snapshot and creates SnapRecord. Snapshot is created again by the < 37 step
            // and rebuilt by the < 38 step, so any file below 38 ends with an empty Snapshot
            // table.
            execSQL(db, SqlBuilder.getDropTableSql(Snapshot.class));
            execSQL(db, SqlBuilder.getCreateTableSql(SnapRecord.class));
        }
        if (oldVersion < 37) {
            execSQL(db, SqlBuilder.getCreateTableSql(Snapshot.class));
        }
        if (oldVersion < 38) {
            execSQL(db, SqlBuilder.getDropTableSql(Snapshot.class));
            execSQL(db, SqlBuilder.getCreateTableSql(Snapshot.class));
        }
        if (oldVersion < 41) {
            execSQL(db, "ALTER TABLE QdOneMsg ADD msg_readed_users TEXT");
            execSQL(db, "ALTER TABLE QdOneMsg ADD msg_snap_users TEXT");

            execSQL(db, "ALTER TABLE QdGroupMsg ADD msg_readed_users TEXT");
            execSQL(db, "ALTER TABLE QdGroupMsg ADD msg_snap_users TEXT");
        }
        if (oldVersion < 42) {
            execSQL(db, SqlBuilder.getCreateTableSql(SnapDownTask.class));
        }
        if (oldVersion < 43) {
            execSQL(db, SqlBuilder.getCreateTableSql(SnapCaptureMsg.class));
        }
        if (oldVersion < 44) {
            execSQL(db, "ALTER TABLE QdOneMsg ADD is_shot Integer");
            execSQL(db, "ALTER TABLE QdGroupMsg ADD is_shot Integer");
        }
        if (oldVersion < 45) {
            execSQL(db, "ALTER TABLE MailBox ADD shot_snap Integer");
        }
        if (oldVersion < 46) {
            execSQL(db, SqlBuilder.getCreateTableSql(ChatBg.class));
        }
        if (oldVersion < 47) {
            execSQL(db, SqlBuilder.getCreateTableSql(QdLanMsg.class));
        }
        if(oldVersion < 48){
            execSQL(db, "ALTER TABLE UserInfo ADD local_thumbal_avatar TEXT");
        }
        if(oldVersion < 49){
            execSQL(db, "ALTER TABLE UserInfo ADD vip_type TEXT");
            execSQL(db, "ALTER TABLE UserInfo ADD vip_jid TEXT");
        }

        if (oldVersion < 50) {
            // The ALTER runs only when checkColumnExists reports the column absent, which avoids
            // the duplicate-column failure an unconditional ALTER would hit.
            if (!checkColumnExists(db, "Snapshot", "is_send_vip")) {
                execSQL(db, "ALTER TABLE Snapshot ADD is_send_vip TEXT");
            }
        }
        if (oldVersion < 51) {
            execSQL(db, SqlBuilder.getCreateTableSql(UGCDraft.class));
        }
        if (oldVersion < 52) {
            if (!checkColumnExists(db, "Snapshot", "channels_ids")) {
                execSQL(db, "ALTER TABLE Snapshot ADD channels_ids TEXT");
            }
        }
        if (oldVersion < 53) {
            if (!checkColumnExists(db, "UGCDraft", "thumbnal_path")) {
                execSQL(db, "ALTER TABLE UGCDraft ADD thumbnal_path TEXT");
            }
        }
        if (oldVersion < 55) {
            // Worked case from version 50: the < 51 step creates UGCDraft, the < 53 step may add
            // thumbnal_path, and this step then drops and recreates the table from the current
            // model. The earlier UGCDraft work is replaced and its rows are lost.
            execSQL(db, SqlBuilder.getDropTableSql(UGCDraft.class));
            execSQL(db, SqlBuilder.getCreateTableSql(UGCDraft.class));
        }
    }

    /**
     * Runs one statement and catches android.database.SQLException after printing it. A failing
     * step, such as adding a column that already exists, therefore lets onUpgrade go on to the
     * next statement, and the failed change is not retried.
     */
    public void execSQL(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every statement here uses db.execSQL directly, so the first failure ends onCreate with an
     * exception. Friend and ChanceMessage come from the chance component's entity classes.
     */
    private void createAllTables(SQLiteDatabase db) {
        db.execSQL(SqlBuilder.getCreateTableSql(UserInfo.class));
        db.execSQL(SqlBuilder.getCreateTableSql(UpdateFlag.class));
        db.execSQL(SqlBuilder.getCreateTableSql(OperBuddy.class));
        db.execSQL(SqlBuilder.getCreateTableSql(MailBox.class));
        db.execSQL(SqlBuilder.getCreateTableSql(QdOneMsg.class));
        db.execSQL(SqlBuilder.getCreateTableSql(ConfigData.class));
        db.execSQL(SqlBuilder.getCreateTableSql(Draft.class));
        db.execSQL(SqlBuilder.getCreateTableSql(QdGroupMsg.class));
        db.execSQL(SqlBuilder.getCreateTableSql(GroupInfo.class));
        db.execSQL(SqlBuilder.getCreateTableSql(NotifyNum.class));
        db.execSQL(SqlBuilder.getCreateTableSql(HistorySearch.class));
        db.execSQL(SqlBuilder.getCreateTableSql(UGCJob.class));
        db.execSQL(SqlBuilder.getCreateTableSql(UGCRecentContact.class));
        db.execSQL(SqlBuilder.getCreateTableSql(BlackUserInfo.class));
        db.execSQL(SqlBuilder.getCreateTableSql(MomentTag.class));
        db.execSQL(SqlBuilder.getCreateTableSql(TagComment.class));
        db.execSQL(SqlBuilder.getCreateTableSql(CacheTable.class));
        db.execSQL(SqlBuilder.getCreateTableSql(Friend.class));
        db.execSQL(SqlBuilder.getCreateTableSql(ChanceMessage.class));
        db.execSQL(SqlBuilder.getCreateTableSql(BlockContacts.class));
        db.execSQL(SqlBuilder.getCreateTableSql(MyCardTag.class));
        db.execSQL(SqlBuilder.getCreateTableSql(FateTestResult.class));
        db.execSQL(SqlBuilder.getCreateTableSql(TruthInfo.class));
        db.execSQL(SqlBuilder.getCreateTableSql(UploadSession.class));
        db.execSQL(SqlBuilder.getCreateTableSql(DotaCache.class));
        db.execSQL(SqlBuilder.getCreateTableSql(TruthGroupInfo.class));
        db.execSQL(SqlBuilder.getCreateTableSql(OnlineUp.class));
        db.execSQL(SqlBuilder.getCreateTableSql(SeduceInfo.class));
        db.execSQL(SqlBuilder.getCreateTableSql(UploadedContacts.class));
        db.execSQL(SqlBuilder.getCreateTableSql(ReceiptMsg.class));
        db.execSQL(SqlBuilder.getCreateTableSql(Snapshot.class));
        db.execSQL(SqlBuilder.getCreateTableSql(SnapRecord.class));
        db.execSQL(SqlBuilder.getCreateTableSql(SnapDownTask.class));
        db.execSQL(SqlBuilder.getCreateTableSql(SnapCaptureMsg.class));
        db.execSQL(SqlBuilder.getCreateTableSql(ChatBg.class));
        db.execSQL(SqlBuilder.getCreateTableSql(QdLanMsg.class));
        db.execSQL(SqlBuilder.getCreateTableSql(UGCDraft.class));
    }

    /**
     * Drops a subset of the tables that createAllTables creates, calling db.execSQL directly so a
     * failure propagates.
     */
    private void dropAllTables(SQLiteDatabase db) {
        db.execSQL(SqlBuilder.getDropTableSql(UserInfo.class));
        db.execSQL(SqlBuilder.getDropTableSql(UpdateFlag.class));
        db.execSQL(SqlBuilder.getDropTableSql(OperBuddy.class));
        db.execSQL(SqlBuilder.getDropTableSql(MailBox.class));
        db.execSQL(SqlBuilder.getDropTableSql(QdOneMsg.class));
        db.execSQL(SqlBuilder.getDropTableSql(Friend.class));
        db.execSQL(SqlBuilder.getDropTableSql(ChanceMessage.class));
        db.execSQL(SqlBuilder.getDropTableSql(SeduceInfo.class));
    }

}
