/*
 * Keeps one process-wide open helper for a fixed database file whose schema is the single table
 * built from the User model. init must run before getInstance, which returns null until then, and
 * later init calls keep the first helper. A schema change raises DB_VERSION and adds a step to
 * onUpgrade.
 */
package com.lorvelix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorvelix.db.base.BaseEASQLiteOpenHelper;
import com.lorvelix.db.base.DataObservable;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.db.model.User;
import com.lorvelix.utils.LogUtil;

/**
 * 主数据库帮助类
 */
public class EADBHelper extends BaseEASQLiteOpenHelper {
    private static EADBHelper instance ;

    private static final int DB_VERSION = 3;
    private static final String DB_NAME = "qddb.db";

    public DataObservable onDBCreatedObservable = new DataObservable();

    /**
     * Never creates the helper; it returns null until init has run.
     */
    public static synchronized EADBHelper getInstance(){
        return  instance ;
    }


    public static synchronized void init( Context cx ) {
        if( instance == null ){
            instance = new EADBHelper(cx, DB_NAME, null, DB_VERSION ) ;
        }
    }

    private EADBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        createAllTables(db) ;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        LogUtil.verbose("EADBHelper", "onUpgrade " + oldVersion + ", " + newVersion);
        // With DB_VERSION 3, an upgrade can only start from version 1 or 2, so this rebuild runs
        // on every upgrade today and discards all User rows. An upgrade from 3 to a future 4 would
        // skip it.
        if (oldVersion <= 2) {
            dropAllTables(db);
            createAllTables(db);
        }
    }

    private void createAllTables(SQLiteDatabase db) {
        db.execSQL(SqlBuilder.getCreateTableSql(User.class));
    }

    private void dropAllTables(SQLiteDatabase db) {
        db.execSQL(SqlBuilder.getDropTableSql(User.class));
    }

}
