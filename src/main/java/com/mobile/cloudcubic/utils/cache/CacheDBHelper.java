/*
 * SQLiteOpenHelper for the request cache. onCreate runs the create statement from CacheResult.
 * onUpgrade runs the statement that CacheSqlHelper builds for CacheResult.TABLE_NAME, then creates
 * the table again.
 */
package com.mobile.cloudcubic.utils.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 网络请求缓存数据库（表 cache_one）
 */
public class CacheDBHelper extends SQLiteOpenHelper {

    public CacheDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CacheResult.getCreateTableString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No step-by-step migration is done for any version change. The table statement runs first
        // so that onCreate can create the table again.
        db.execSQL(CacheSqlHelper.formDeleteTableSqlString(CacheResult.TABLE_NAME));
        onCreate(db);
    }
}
