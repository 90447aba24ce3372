/*
 * Holds one process-wide SQLite helper for the chance database, which has a single ChanceUser
 * table. init must run before getInstance, which otherwise returns null; the first init call's
 * context is kept and later calls do nothing. Creation builds the table from the ChanceUser class,
 * and an upgrade drops and rebuilds it, losing its rows.
 */
package com.lorvelix.components.chance.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorvelix.components.chance.db.entity.ChanceUser;
import com.lorvelix.db.base.BaseEASQLiteOpenHelper;
import com.lorvelix.db.base.DataObservable;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.utils.LogUtil;

public class ChanceDBHelper extends BaseEASQLiteOpenHelper {

    private static final String DB_NAME = "chancedb.db";
    private static final int DB_VERSION = 1;

    private static ChanceDBHelper instance;
    /**
     * 打招呼数据库创建成功
     */
    public DataObservable onDBCreatedObservable = new DataObservable();

    public ChanceDBHelper(Context context, String dbName, SQLiteDatabase.CursorFactory cursorFactory, int dbVersion) {
        super(context, dbName, cursorFactory, dbVersion);
    }

    public synchronized static ChanceDBHelper getInstance() {
        return instance;
    }

    /**
     * 没有判断不同用户
     * @param context
     */
    public synchronized static void init(Context context){
        if(instance == null) instance = new ChanceDBHelper(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        LogUtil.verbose("ChanceDBHelper", "onUpgrade " + oldVersion + ", " + newVersion);
        // Upgrade runs only when the stored version is below the version passed in, here
        // DB_VERSION, so this test holds whenever it is reached.
        if(oldVersion <= DB_VERSION) {
            //数据库升级的时候--删除 ChanceUser 表
            dropAllTables(db);
            createAllTables(db);
        }
    }

    private void createAllTables(SQLiteDatabase db) {
        // Table SQL is generated from the entity class, so a change to ChanceUser's fields needs a
        // DB_VERSION bump to reach existing database files.
        db.execSQL(SqlBuilder.getCreateTableSql(ChanceUser.class));
    }

    private void dropAllTables(SQLiteDatabase db) {
        db.execSQL(SqlBuilder.getDropTableSql(ChanceUser.class));
    }

}
