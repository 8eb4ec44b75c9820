/*
 * Opens the chat SQLite database, runs one read or write on either the message table (through
 * ChatMicroMsg) or the contact-list table (through ChatMicroList), then closes the database again.
 * Every method builds a new ChatDBHelper with the same file name and version, takes a writable
 * handle, passes it to the table accessor and closes it before returning, so no connection is kept
 * between calls. Each sequence runs while holding the class monitor, so calls made from different
 * threads run one after another.
 */
package com.mobile.cloudcubic.baidupushchat.baidupush_chat.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.ContactsMessageList;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.Message;

import java.util.List;

public class ChatDataManager {
    /**
     * Every method passes this file name and version to ChatDBHelper, so all of them reach the
     * same database file.
     */
    public static final String DataBaseName = "ChatMicroMsg.db";
    public static final int    DataBaseVersion = 2;
    /**
     * 查询与某联系人的聊天记录
     */
    public static List<Message> findContactByActiveUser(Context com,
                                                        String userMobile, String userChatMobile) {
        // Holds the class monitor for the whole open, use and close sequence. The inner block
        // takes the same monitor again, which Java allows because monitors are re-entrant.
        synchronized (ChatDataManager.class) {
            synchronized (ChatDataManager.class) {
                ChatDBHelper openHelper = new ChatDBHelper(com,
                        DataBaseName, null, DataBaseVersion);
                // A writable handle is opened even though this method only reads.
                SQLiteDatabase database = openHelper.getWritableDatabase();
                ChatMicroMsg microMsg = new ChatMicroMsg(database);
                // Returns one conversation in msgId order, which is the order the rows were
                // inserted. The list is empty when no row matches both mobiles.
                List<Message> list = microMsg.findByActiveUserId(userMobile,
                        userChatMobile);
                // The list was filled completely from the cursor, so it is still usable after the
                // handle is closed.
                database.close();
                return list;
            }
        }
    }
    /**
     * 插入消息记录
     */
    public static void insertChat(Context com, Message message) {
        synchronized (ChatDataManager.class) {
            synchronized (ChatDataManager.class) {
                ChatDBHelper openHelper = new ChatDBHelper(com,
                        DataBaseName, null, DataBaseVersion);
                SQLiteDatabase database = openHelper.getWritableDatabase();
                ChatMicroMsg microMsg = new ChatMicroMsg(database);
                // The returned row id is dropped. A constraint failure is caught inside insert and
                // leaves the table unchanged.
                microMsg.insert(message);
                database.close();
            }
        }
    }
    /**
     * 更新消息记录
     */
    public static void updateChat(Context com, Message message) {
        synchronized (ChatDataManager.class) {
            synchronized (ChatDataManager.class) {
                ChatDBHelper openHelper = new ChatDBHelper(com,
                        DataBaseName, null, DataBaseVersion);
                SQLiteDatabase database = openHelper.getWritableDatabase();
                ChatMicroMsg microMsg = new ChatMicroMsg(database);
                // Matches rows on msgSvrId and userMobile. When nothing matches, nothing is
                // written and no row is inserted.
                microMsg.update(message);
                database.close();
            }
        }
    }
    /**
     * 查询联系人列表
     */
    public static List<ContactsMessageList> findContactByContactsUser(Context com) {
        synchronized (ChatDataManager.class) {
            synchronized (ChatDataManager.class) {
                ChatDBHelper openHelper = new ChatDBHelper(com,
                        DataBaseName, null, DataBaseVersion);
                SQLiteDatabase database = openHelper.getWritableDatabase();
                ChatMicroList microMsg = new ChatMicroList(database);
                // Returns every contact row, with pinned entries first.
                List<ContactsMessageList> list = microMsg.findByActiveUserId();
                database.close();
                return list;
            }
        }
    }
    /**
     * 插入联系人列表
     */
    public static void insertChatContacts(Context com, ContactsMessageList list) {
        synchronized (ChatDataManager.class) {
            synchronized (ChatDataManager.class) {
                ChatDBHelper openHelper = new ChatDBHelper(com,
                        DataBaseName, null, DataBaseVersion);
                SQLiteDatabase database = openHelper.getWritableDatabase();
                ChatMicroList microMsg = new ChatMicroList(database);
                // When a row already exists for this contact, insert updates it instead of adding
                // a second row.
                microMsg.insert(list);
                database.close();
            }
        }
    }
    /**
     * 更新联系人列表
     */
    public static void updateChatContacts(Context com, ContactsMessageList list) {
        synchronized (ChatDataManager.class) {
            synchronized (ChatDataManager.class) {
                ChatDBHelper openHelper = new ChatDBHelper(com,
                        DataBaseName, null, DataBaseVersion);
                SQLiteDatabase database = openHelper.getWritableDatabase();
                ChatMicroList microMsg = new ChatMicroList(database);
                microMsg.update(list);
                database.close();
            }
        }
    }
}
