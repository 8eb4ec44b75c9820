/*
 * Creates the message table and the recent-contacts table from the entity classes' create
 * statements when the database is first made.
 */
package com.mobile.cloudcubic.baidupushchat.baidupush_chat.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天记录数据库: 消息表与最近联系人表
 */
public class ChatDBHelper extends SQLiteOpenHelper {

    public ChatDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ChatMicroMsg.getCreateTableString());
        db.execSQL(ChatMicroList.getCreateTableString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase drops both tables and recreates them empty, so stored chat history
        // does not survive an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + ChatMicroMsg.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ChatMicroList.TABLE_NAME);
        onCreate(db);
    }
}
