/*
 * Per-user SQLite helper whose single shared instance is tied to the file "cim_<jid>.db". init
 * creates or swaps it, and getInstance creates it lazily from the current user. A new database
 * gets all twelve entity tables built from SqlBuilder. onUpgrade runs every version step above
 * oldVersion in order: some steps drop and recreate tables, which discards their rows, and others
 * add a column after checking it is missing. All access to the static instance is synchronized on
 * the class.
 */
package com.lorvelix.components.common.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lorvelix.components.bbs.db.entity.Cache;
import com.lorvelix.components.bbs.db.entity.NotifyMsg;
import com.lorvelix.components.chance.db.entity.ChanceMessage;
import com.lorvelix.components.chance.db.entity.ChanceMessageBoxItem;
import com.lorvelix.components.chance.db.entity.Friend;
import com.lorvelix.components.common.db.data.BaseNotifyMsg;
import com.lorvelix.components.drift.db.entity.DriftBottle;
import com.lorvelix.components.drift.db.entity.DriftMessage;
import com.lorvelix.components.drift.db.entity.DriftMessageIndex;
import com.lorvelix.components.drift.db.entity.DriftSetting;
import com.lorvelix.components.drift.db.entity.MineBottle;
import com.lorvelix.components.drift.db.entity.MineRank;
import com.lorvelix.db.base.BaseEASQLiteOpenHelper;
import com.lorvelix.db.base.DataObservable;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.LogUtil;

/**
 * 数据库帮助类
 */
public class ComponentsUserDBHelper extends BaseEASQLiteOpenHelper {

    /**
     * Raising this value triggers onUpgrade. A matching `oldVersion < N` block must be added
     * there.
     */
    private static final int DB_VERSION = 19;

    private static ComponentsUserDBHelper instance;

    public DataObservable onDBCreatedObservable = new DataObservable();

    private ComponentsUserDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        super.onCreate(database);
        createAllTables(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        LogUtil.verbose("ChanceIMDBHelper", "onUpgrade " + oldVersion + ", " + newVersion);
        // The blocks are independent ifs, not else-branches, so they accumulate. Upgrading from 12
        // runs the <14 through <19 blocks in order, and a version below 10 runs every block after
        // the full rebuild.
        if (oldVersion < 10) {
            dropAllTables(db);
            createAllTables(db);
        }

        if (oldVersion < 11) {
            db.execSQL(SqlBuilder.getDropTableSql(BaseNotifyMsg.class));
            db.execSQL(SqlBuilder.getCreateTableSql(BaseNotifyMsg.class));
        }

        if (oldVersion < 14) {
            db.execSQL(SqlBuilder.getDropTableSql(DriftMessage.class));
            db.execSQL(SqlBuilder.getCreateTableSql(DriftMessage.class));
            db.execSQL(SqlBuilder.getDropTableSql(DriftMessageIndex.class));
            db.execSQL(SqlBuilder.getCreateTableSql(DriftMessageIndex.class));
        }

        if (oldVersion < 15) {
            db.execSQL(SqlBuilder.getDropTableSql(DriftBottle.class));
            db.execSQL(SqlBuilder.getCreateTableSql(DriftBottle.class));
            db.execSQL(SqlBuilder.getDropTableSql(MineBottle.class));
            db.execSQL(SqlBuilder.getCreateTableSql(MineBottle.class));
        }

        if(oldVersion < 16) {
            // Checking the column first means the ALTER is skipped when the column is already
            // there, for instance on a table the full rebuild has just recreated.
            if(!checkColumnExists(db, "DriftMessageIndex", "content")) {
                db.execSQL("ALTER TABLE DriftMessageIndex ADD content TEXT");
            }
        }

        if(oldVersion < 17) {
            String table = "DriftMessageIndex";
            if(!checkColumnExists(db, table, "msg_box_type")) {
                db.execSQL("ALTER TABLE DriftMessageIndex ADD msg_box_type Integer");
            }

            // Dropping and recreating Friend, ChanceMessage and ChanceMessageBoxItem discards
            // their rows.
            db.execSQL(SqlBuilder.getDropTableSql(Friend.class));
            db.execSQL(SqlBuilder.getCreateTableSql(Friend.class));

            db.execSQL(SqlBuilder.getDropTableSql(ChanceMessage.class));
            db.execSQL(SqlBuilder.getCreateTableSql(ChanceMessage.class));

            db.execSQL(SqlBuilder.getDropTableSql(ChanceMessageBoxItem.class));
            db.execSQL(SqlBuilder.getCreateTableSql(ChanceMessageBoxItem.class));

        }

        if(oldVersion < 18) {
            // Friend is rebuilt again here, so an upgrade from 16 or lower drops it twice.
            db.execSQL(SqlBuilder.getDropTableSql(Friend.class));
            db.execSQL(SqlBuilder.getCreateTableSql(Friend.class));
        }

        if(oldVersion < 19) {
            String table = "DriftSetting";
            if(!checkColumnExists(db, table, "local_remain_seconds")) {
                db.execSQL("ALTER TABLE DriftSetting ADD local_remain_seconds Integer");
            }
        }
    }


    /**
     * Logs an SQLException instead of throwing it. onUpgrade calls db.execSQL directly, so
     * failures there still propagate.
     */
    public void execSQL(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no instance exists and there is no current user.
     */
    public static synchronized ComponentsUserDBHelper getInstance() {
        if (instance == null) {
            if (CurrentUser.getUser() != null) {
                init(QDApplication.getContext(), CurrentUser.getUser().jid);
            }
        }
        return instance;
    }

    public static synchronized void init(Context context, String jid) {
        // One database file per jid, for example jid "a" gives "cim_a.db".
        String dbFile = "cim_" + jid + ".db";
        // Keeps the same user's open database; closes the previous user's before replacing the
        // shared instance.
        if (instance != null && !dbFile.equals(instance.getDatabaseName())) {
            instance.close();
            instance = null;
        }
        if (instance == null)
            instance = new ComponentsUserDBHelper(context, dbFile, null, DB_VERSION);
    }

    /***
     * 设置新的用户、重置DB
     */
    public void resetDB(Context context, String jid) {
        // Closes the shared instance before init. For the same jid, init keeps this closed object.
        // For another jid, init replaces it.
        if (instance != null)
            instance.close();
        init(context, jid);
    }

    /***
     * 关闭数据库
     */
    public void closeDB() {
        // Locks the class object, the same lock the static synchronized init and getInstance use,
        // so closing cannot interleave with creation.
        synchronized (ComponentsUserDBHelper.class) {
            if (instance != null) {
                instance.close();
                instance = null;
            }
        }
    }

    /**
     * Creates all twelve tables from the entity classes. dropAllTables below covers the same
     * twelve, so a rebuild from a version below 10 ends with a complete schema.
     */
    private void createAllTables(SQLiteDatabase db) {
        LogUtil.verbose("ChanceIMDBHelper", "createAllTables ");
        db.execSQL(SqlBuilder.getCreateTableSql(Friend.class));
        db.execSQL(SqlBuilder.getCreateTableSql(ChanceMessage.class));
        db.execSQL(SqlBuilder.getCreateTableSql(ChanceMessageBoxItem.class));
        db.execSQL(SqlBuilder.getCreateTableSql(Cache.class));
        db.execSQL(SqlBuilder.getCreateTableSql(NotifyMsg.class));
        db.execSQL(SqlBuilder.getCreateTableSql(DriftBottle.class));
        db.execSQL(SqlBuilder.getCreateTableSql(DriftMessage.class));
        db.execSQL(SqlBuilder.getCreateTableSql(DriftMessageIndex.class));
        db.execSQL(SqlBuilder.getCreateTableSql(MineBottle.class));
        db.execSQL(SqlBuilder.getCreateTableSql(MineRank.class));
        db.execSQL(SqlBuilder.getCreateTableSql(DriftSetting.class));
        db.execSQL(SqlBuilder.getCreateTableSql(BaseNotifyMsg.class));
        LogUtil.verbose("ChanceIMDBHelper", "createAllTables END");
    }

    private void dropAllTables(SQLiteDatabase db) {
        db.execSQL(SqlBuilder.getDropTableSql(Friend.class));
        db.execSQL(SqlBuilder.getDropTableSql(ChanceMessage.class));
        db.execSQL(SqlBuilder.getDropTableSql(ChanceMessageBoxItem.class));
        db.execSQL(SqlBuilder.getDropTableSql(Cache.class));
        db.execSQL(SqlBuilder.getDropTableSql(NotifyMsg.class));
        db.execSQL(SqlBuilder.getDropTableSql(DriftBottle.class));
        db.execSQL(SqlBuilder.getDropTableSql(DriftMessage.class));
        db.execSQL(SqlBuilder.getDropTableSql(DriftMessageIndex.class));
        db.execSQL(SqlBuilder.getDropTableSql(MineBottle.class));
        db.execSQL(SqlBuilder.getDropTableSql(MineRank.class));
        db.execSQL(SqlBuilder.getDropTableSql(DriftSetting.class));
        db.execSQL(SqlBuilder.getDropTableSql(BaseNotifyMsg.class));
    }
}
