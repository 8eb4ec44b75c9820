/*
 * Maps rows of the contactslist table to and from ContactsMessageList objects, each of which
 * carries the latest Message exchanged with one contact. The CREATE TABLE statement is built from
 * a column map through ChatSqlHelper. insert behaves as an upsert: it first looks the contact up
 * by mobile through findByActiveContactsId and hands off to update when a row exists. Both query
 * methods rebuild the objects with the same numeric codes that the writes use for send status,
 * sender side and body type. An instance only wraps a database handle that the caller opens and
 * closes.
 */
package com.mobile.cloudcubic.baidupushchat.baidupush_chat.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.ContactsMessageList;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.ImageMsgBody;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.Message;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.MsgSendStatus;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.MsgType;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.TextMsgBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatMicroList {
    /**
     * Handle supplied by the caller. This class never closes it.
     */
    private SQLiteDatabase myDatabase;
    public static final String TABLE_NAME = "contactslist";

    public ChatMicroList(SQLiteDatabase sqLiteDatabase) {
        myDatabase = sqLiteDatabase;
    }

    public static String getCreateTableString() {
        // A HashMap has no defined order, so the column order in the generated SQL follows HashMap
        // iteration rather than the put calls. Reads look columns up by name, so that order does
        // not affect them.
        HashMap<String, String> map = new HashMap<String, String>();
        // The table assigns this local row id. Neither insert nor update writes it.
        map.put("clId", "integer PRIMARY KEY AUTOINCREMENT");
        map.put("contactsId", "int");
        map.put("isRoofP", "int");//1代表置顶 0不是置顶
        map.put("type", "integer");
        map.put("sendStatus", "integer");// 1成功 0发送中 2发送失败
        map.put("isSend", "integer");// 1 是自己发的消息
        // createTime holds the message's sent time, and roofPTime holds the time the contact was
        // pinned.
        map.put("createTime", "bigint");
        map.put("roofPTime", "bigint");//置顶时间戳
        map.put("userId", "varchar");
        map.put("userName", "varchar");
        map.put("userMobile", "varchar");
        map.put("userChatMobile", "varchar");
        map.put("portraitUrl", "varchar");
        map.put("deviceId", "varchar");
        map.put("deviceChatId", "varchar");
        // text
        map.put("content", "varchar");
        // image
        map.put("imgPath", "varchar");
        return ChatSqlHelper.formCreateTableSqlString(TABLE_NAME, map);
    }
    /**
     * Returns the new row id, or update's count of changed rows when the contact already has a
     * row. Returns 0 when the entry has no message or when a constraint fails.
     */
    public long insert(final ContactsMessageList contactsMessageList) {
        long id = 0;
        Message msg = contactsMessageList.getMsg();
        if (msg != null) {
            // The entry's userMobile is the contact's mobile. It is stored in the userChatMobile
            // column and is searched there.
            List<ContactsMessageList> list = findByActiveContactsId(contactsMessageList.getUserMobile());
            if (list.size() > 0){
                return update(contactsMessageList);
            }
            ContentValues values = new ContentValues();
            values.put("type", msg.getChatType());
            values.put("contactsId", msg.getContactsId());
            values.put("isRoofP", contactsMessageList.getIsRoofP());
            // Encodes the send status as FAILED → 2, SENT → 1 and anything else → 0. The queries
            // decode with the reverse mapping, so a SENT message stored as 1 reads back as SENT.
            int sendStatus = 0;
            if (msg.getSentStatus() == MsgSendStatus.FAILED) {
                sendStatus = 2;
            } else if (msg.getSentStatus() == MsgSendStatus.SENT) {
                sendStatus = 1;
            }
            values.put("sendStatus", sendStatus);
            // The sender id must be non-null. The value "right" means the current user sent the
            // message and is stored as 1; any other value is stored as 0.
            values.put("isSend", msg.getSenderId().equals("right") ? 1
                    : 0);
            values.put("createTime", msg.getSentTime());
            values.put("roofPTime", contactsMessageList.getRoofPTime());
            values.put("userId", msg.getUserId());
            values.put("userName", contactsMessageList.getUserName());
            // userMobile comes from the message and names this account. userChatMobile comes from
            // the list entry and names the contact.
            values.put("userMobile", msg.getUserMobile());
            values.put("userChatMobile", contactsMessageList.getUserMobile());
            values.put("portraitUrl", contactsMessageList.getPortraitUrl());
            values.put("deviceId", msg.getDeviceId());
            values.put("deviceChatId", msg.getDeviceChatId());
            // Only a TextMsgBody fills content and only an ImageMsgBody fills imgPath, with its
            // thumbnail URL. Otherwise the column gets an empty string.
            values.put("content",
                    msg.getBody() instanceof TextMsgBody ? ((TextMsgBody) msg
                            .getBody()).getMessage() : "");
            values.put("imgPath",
                    msg.getBody() instanceof ImageMsgBody ? ((ImageMsgBody) msg
                            .getBody()).getThumbUrl() : "");


            try {
                // A constraint violation is printed and id stays 0. Any other SQLException is
                // passed on to the caller.
                id = myDatabase.insertOrThrow(TABLE_NAME, null, values);
            } catch (SQLiteConstraintException e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * Returns SQLiteDatabase.update's count of changed rows, even though the variable is named id.
     * Returns 0 when the entry has no message or no row matches.
     */
    public long update(final ContactsMessageList contactsMessageList) {
        long id = 0;
        Message msg = contactsMessageList.getMsg();
        if (msg != null) {
            ContentValues values = new ContentValues();
            values.put("type", msg.getChatType());
            values.put("contactsId", msg.getContactsId());
            values.put("isRoofP", contactsMessageList.getIsRoofP());
            int sendStatus = 0;
            if (msg.getSentStatus() == MsgSendStatus.FAILED) {
                sendStatus = 2;
            } else if (msg.getSentStatus() == MsgSendStatus.SENT) {
                sendStatus = 1;
            }
            values.put("sendStatus", sendStatus);
            values.put("isSend", msg.getSenderId().equals("right") ? 1
                    : 0);
            values.put("createTime", msg.getSentTime());
            values.put("roofPTime", contactsMessageList.getRoofPTime());
            values.put("userId", msg.getUserId());
            values.put("userName", contactsMessageList.getUserName());
            values.put("userMobile", msg.getUserMobile());
            values.put("userChatMobile", contactsMessageList.getUserMobile());
            values.put("portraitUrl", contactsMessageList.getPortraitUrl());
            values.put("deviceId", msg.getDeviceId());
            values.put("deviceChatId", msg.getDeviceChatId());
            values.put("content",
                    msg.getBody() instanceof TextMsgBody ? ((TextMsgBody) msg
                            .getBody()).getMessage() : "");
            values.put("imgPath",
                    msg.getBody() instanceof ImageMsgBody ? ((ImageMsgBody) msg
                            .getBody()).getThumbUrl() : "");
            try {
                // The row is chosen by the message's own userChatMobile value, and every row with
                // that value is overwritten.
                String whereClause = "userChatMobile=?";
                String whereArgs[] = { msg.getUserChatMobile() };
                id = myDatabase.update(TABLE_NAME, values, whereClause,
                        whereArgs);
            } catch (SQLiteConstraintException e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * Reads the whole table with no filter. Pinned rows (isRoofP 1) come first, with newer
     * roofPTime first within each group, so rows (1, 200), (1, 100), (0, 300) come out in that
     * order.
     */
    public List<ContactsMessageList> findByActiveUserId() {
        List<ContactsMessageList> list = new ArrayList<ContactsMessageList>();
        // The query has no placeholders, so the argument array is empty.
        Cursor cursor = myDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " order by isRoofP desc , roofPTime desc",
                new String[] {});
        // Each row builds a new Message and ContactsMessageList pair. Fields that both objects
        // carry are read into each of them.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                int isSend = cursor.getInt(cursor.getColumnIndex("isSend"));
                ContactsMessageList contactsMessageList = new ContactsMessageList();
                Message message = new Message();
                message.setPortraitUrl(cursor.getString(cursor
                        .getColumnIndex("portraitUrl")));
                contactsMessageList.setPortraitUrl(cursor.getString(cursor
                        .getColumnIndex("portraitUrl")));
                // contactsId is used both as the message uuid, read as text, and as its numeric
                // contacts id.
                message.setUuid(cursor.getString(cursor
                        .getColumnIndex("contactsId")));
                message.setContactsId(cursor.getInt(cursor
                        .getColumnIndex("contactsId")));
                // Reverses the isSend flag: 1 gives sender "right" and target "left", and 0 swaps
                // them.
                message.setSenderId(isSend == 1 ? "right" : "left");
                message.setTargetId(isSend == 0 ? "right" : "left");
                contactsMessageList.setIsRoofP(cursor.getInt(cursor
                        .getColumnIndex("isRoofP")));
                message.setSentTime(cursor.getLong(cursor
                        .getColumnIndex("createTime")));
                contactsMessageList.setRoofPTime(cursor.getLong(cursor
                        .getColumnIndex("roofPTime")));
                message.setUserId(cursor.getString(cursor
                        .getColumnIndex("userId")));
                message.setUserName(cursor.getString(cursor
                        .getColumnIndex("userName")));
                contactsMessageList.setUserName(cursor.getString(cursor
                        .getColumnIndex("userName")));
                message.setUserMobile(cursor.getString(cursor
                        .getColumnIndex("userMobile")));
                message.setUserChatMobile(cursor.getString(cursor
                        .getColumnIndex("userChatMobile")));
                // Both the message's userChatMobile and the entry's userMobile come from the
                // contact mobile column, which mirrors how insert stored them.
                contactsMessageList.setUserMobile(cursor.getString(cursor
                        .getColumnIndex("userChatMobile")));
                int sendStatus = cursor
                        .getInt(cursor.getColumnIndex("sendStatus"));
                if (sendStatus == 2) {
                    message.setSentStatus(MsgSendStatus.FAILED);
                } else if (sendStatus == 1) {
                    message.setSentStatus(MsgSendStatus.SENT);
                } else {
                    message.setSentStatus(MsgSendStatus.SENDING);
                }
                // Type 1 is rebuilt as a text body and type 3 as an image body. For any other
                // type, msgType and body are left unset, but chatType is still copied.
                if (type == 1) {
                    message.setMsgType(MsgType.TEXT);
                    TextMsgBody body = new TextMsgBody();
                    body.setMessage(cursor.getString(cursor
                            .getColumnIndex("content")));
                    message.setBody(body);
                } else if (type == 3) {
                    message.setMsgType(MsgType.IMAGE);
                    ImageMsgBody body = new ImageMsgBody();
                    body.setThumbUrl(cursor.getString(cursor
                            .getColumnIndex("imgPath")));
                    message.setBody(body);
                }
                message.setChatType(type);
                message.setDeviceId(cursor.getString(cursor
                        .getColumnIndex("deviceId")));
                message.setDeviceChatId(cursor.getString(cursor
                        .getColumnIndex("deviceChatId")));
                contactsMessageList.setMsg(message);
                list.add(contactsMessageList);
            }
            // The cursor is closed only after every row has been read.
            cursor.close();
        }
        return list;
    }

    /**
     * Returns the rows for one contact mobile, mapped the same way as findByActiveUserId. There is
     * no ORDER BY, so the row order is not fixed. insert uses the list only to test whether it is
     * empty.
     */
    public List<ContactsMessageList> findByActiveContactsId(String userChatMobile) {
        List<ContactsMessageList> list = new ArrayList<ContactsMessageList>();
        Cursor cursor = myDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE userChatMobile=?",
                new String[] {userChatMobile});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                int isSend = cursor.getInt(cursor.getColumnIndex("isSend"));
                ContactsMessageList contactsMessageList = new ContactsMessageList();
                Message message = new Message();
                message.setPortraitUrl(cursor.getString(cursor
                        .getColumnIndex("portraitUrl")));
                contactsMessageList.setPortraitUrl(cursor.getString(cursor
                        .getColumnIndex("portraitUrl")));
                message.setUuid(cursor.getString(cursor
                        .getColumnIndex("contactsId")));
                message.setContactsId(cursor.getInt(cursor
                        .getColumnIndex("contactsId")));
                message.setSenderId(isSend == 1 ? "right" : "left");
                message.setTargetId(isSend == 0 ? "right" : "left");
                contactsMessageList.setIsRoofP(cursor.getInt(cursor
                        .getColumnIndex("isRoofP")));
                message.setSentTime(cursor.getLong(cursor
                        .getColumnIndex("createTime")));
                contactsMessageList.setRoofPTime(cursor.getLong(cursor
                        .getColumnIndex("roofPTime")));
                message.setUserId(cursor.getString(cursor
                        .getColumnIndex("userId")));
                message.setUserName(cursor.getString(cursor
                        .getColumnIndex("userName")));
                contactsMessageList.setUserName(cursor.getString(cursor
                        .getColumnIndex("userName")));
                message.setUserMobile(cursor.getString(cursor
                        .getColumnIndex("userMobile")));
                message.setUserChatMobile(cursor.getString(cursor
                        .getColumnIndex("userChatMobile")));
                contactsMessageList.setUserMobile(cursor.getString(cursor
                        .getColumnIndex("userChatMobile")));
                int sendStatus = cursor
                        .getInt(cursor.getColumnIndex("sendStatus"));
                if (sendStatus == 2) {
                    message.setSentStatus(MsgSendStatus.FAILED);
                } else if (sendStatus == 1) {
                    message.setSentStatus(MsgSendStatus.SENT);
                } else {
                    message.setSentStatus(MsgSendStatus.SENDING);
                }
                if (type == 1) {
                    message.setMsgType(MsgType.TEXT);
                    TextMsgBody body = new TextMsgBody();
                    body.setMessage(cursor.getString(cursor
                            .getColumnIndex("content")));
                    message.setBody(body);
                } else if (type == 3) {
                    message.setMsgType(MsgType.IMAGE);
                    ImageMsgBody body = new ImageMsgBody();
                    body.setThumbUrl(cursor.getString(cursor
                            .getColumnIndex("imgPath")));
                    message.setBody(body);
                }
                message.setChatType(type);
                message.setDeviceId(cursor.getString(cursor
                        .getColumnIndex("deviceId")));
                message.setDeviceChatId(cursor.getString(cursor
                        .getColumnIndex("deviceChatId")));
                contactsMessageList.setMsg(message);
                list.add(contactsMessageList);
            }
            cursor.close();
        }
        return list;
    }
}
