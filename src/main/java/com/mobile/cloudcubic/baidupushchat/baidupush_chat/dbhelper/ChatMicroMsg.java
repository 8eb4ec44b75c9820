/*
 * Stores single chat messages in the message table and reads one conversation back from it. Writes
 * encode a Message the same way the contact list does: 0/1/2 for send status, isSend from the
 * "right" sender id, and content or imgPath depending on the body type. Updates locate rows by
 * server message id together with the owner's mobile. The conversation query filters on both
 * mobiles and sorts by the autoincrement msgId, which returns messages in insertion order. The
 * caller owns the database handle and closes it.
 */
package com.mobile.cloudcubic.baidupushchat.baidupush_chat.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.ImageMsgBody;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.Message;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.MsgSendStatus;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.MsgType;
import com.mobile.cloudcubic.baidupushchat.baidupush_chat.entity.TextMsgBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatMicroMsg {
    /**
     * Handle supplied by the caller. This class never closes it.
     */
    private SQLiteDatabase myDatabase;
    public static final String TABLE_NAME = "message";

    public ChatMicroMsg(SQLiteDatabase sqLiteDatabase) {
        myDatabase = sqLiteDatabase;
    }

    public static String getCreateTableString() {
        HashMap<String, String> map = new HashMap<String, String>();
        // msgId is the local autoincrement key. msgSvrId stores the Message's own msgId, and
        // update uses it to find the row.
        map.put("msgId", "integer PRIMARY KEY AUTOINCREMENT");
        map.put("msgSvrId", "varchar");
        map.put("type", "integer");
        map.put("sendStatus", "integer");// 0发送中 1成功 2发送失败
        map.put("isSend", "integer");// 1 是自己发的消息
        map.put("createTime", "bigint");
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
     * There is no duplicate check, so each call adds a row. Returns the new row id, or 0 for a
     * null message or a constraint failure.
     */
    public long insert(final Message message) {
        long id = 0;
        if (message != null) {
            ContentValues values = new ContentValues();
            values.put("type", message.getChatType());
            values.put("msgSvrId", message.getMsgId());
            int sendStatus = 0;
            // FAILED becomes 2, SENT becomes 1, and any other status becomes 0 (sending).
            if (message.getSentStatus() == MsgSendStatus.FAILED) {
                sendStatus = 2;
            } else if (message.getSentStatus() == MsgSendStatus.SENT) {
                sendStatus = 1;
            }
            values.put("sendStatus", sendStatus);
            // The sender id must be non-null. The value "right" marks a message from the current
            // user and is stored as 1.
            values.put("isSend", message.getSenderId().equals("right") ? 1
                    : 0);
            values.put("createTime", message.getSentTime());
            values.put("userId", message.getUserId());
            values.put("userName", message.getUserName());
            values.put("userMobile", message.getUserMobile());
            values.put("userChatMobile", message.getUserChatMobile());
            values.put("portraitUrl", message.getPortraitUrl());
            values.put("deviceId", message.getDeviceId());
            values.put("deviceChatId", message.getDeviceChatId());
            // content is filled only for a text body and imgPath only for an image body's
            // thumbnail URL. Otherwise an empty string is stored.
            values.put("content",
                    message.getBody() instanceof TextMsgBody ? ((TextMsgBody) message
                            .getBody()).getMessage() : "");
            values.put("imgPath",
                    message.getBody() instanceof ImageMsgBody ? ((ImageMsgBody) message
                            .getBody()).getThumbUrl() : "");

            try {
                // A constraint violation is printed and id stays 0. Other SQLExceptions reach the
                // caller.
                id = myDatabase.insertOrThrow(TABLE_NAME, null, values);
            } catch (SQLiteConstraintException e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * Returns the number of rows changed, which is 0 when nothing matches. It never falls back to
     * inserting.
     */
    public long update(final Message message) {
        long id = 0;
        if (message != null) {
            ContentValues values = new ContentValues();
            values.put("type", message.getChatType());
            values.put("msgSvrId", message.getMsgId());
            int sendStatus = 0;
            if (message.getSentStatus() == MsgSendStatus.FAILED) {
                sendStatus = 2;
            } else if (message.getSentStatus() == MsgSendStatus.SENT) {
                sendStatus = 1;
            }
            values.put("sendStatus", sendStatus);
            values.put("isSend", message.getSenderId().equals("right") ? 1
                    : 0);
            values.put("createTime", message.getSentTime());
            values.put("userId", message.getUserId());
            values.put("userName", message.getUserName());
            values.put("userMobile", message.getUserMobile());
            values.put("userChatMobile", message.getUserChatMobile());
            values.put("portraitUrl", message.getPortraitUrl());
            values.put("deviceId", message.getDeviceId());
            values.put("deviceChatId", message.getDeviceChatId());
            values.put("content",
                    message.getBody() instanceof TextMsgBody ? ((TextMsgBody) message
                            .getBody()).getMessage() : "");
            values.put("imgPath",
                    message.getBody() instanceof ImageMsgBody ? ((ImageMsgBody) message
                            .getBody()).getThumbUrl() : "");
            try {
                // Both the server message id and the owner's mobile must match, so equal msgSvrId
                // values stored under different accounts are kept apart.
                String whereClause = "msgSvrId=? AND userMobile=?";
                String whereArgs[] = { message.getMsgId(), message.getUserMobile() };
                id = myDatabase.update(TABLE_NAME, values, whereClause,
                        whereArgs);
            } catch (SQLiteConstraintException e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * Returns the messages between userMobile and userChatMobile, oldest insert first. The list is
     * empty when none exist.
     */
    public List<Message> findByActiveUserId(String userMobile, String userChatMobile) {
        List<Message> list = new ArrayList<Message>();
        Cursor cursor = myDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE userMobile=? AND userChatMobile=? order by msgId",
                new String[] { userMobile, userChatMobile });
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                int isSend = cursor.getInt(cursor.getColumnIndex("isSend"));
                Message message = new Message();
                message.setPortraitUrl(cursor.getString(cursor
                        .getColumnIndex("portraitUrl")));
                // msgSvrId supplies both the uuid and the msgId, so a message reads back with the
                // same id that update matches on.
                message.setUuid(cursor.getString(cursor
                        .getColumnIndex("msgSvrId")));
                message.setMsgId(cursor.getString(cursor
                        .getColumnIndex("msgSvrId")));
                // isSend 1 gives sender "right" and target "left", and 0 swaps them.
                message.setSenderId(isSend == 1 ? "right" : "left");
                message.setTargetId(isSend == 0 ? "right" : "left");
                message.setSentTime(cursor.getLong(cursor
                        .getColumnIndex("createTime")));
                message.setUserId(cursor.getString(cursor
                        .getColumnIndex("userId")));
                message.setUserName(cursor.getString(cursor
                        .getColumnIndex("userName")));
                message.setUserMobile(cursor.getString(cursor
                        .getColumnIndex("userMobile")));
                message.setUserChatMobile(cursor.getString(cursor
                        .getColumnIndex("userChatMobile")));
                int sendStatus = cursor
                        .getInt(cursor.getColumnIndex("sendStatus"));
                // Reverses the write encoding: 2 is FAILED, 1 is SENT, and any other value is
                // SENDING.
                if (sendStatus == 2) {
                    message.setSentStatus(MsgSendStatus.FAILED);
                } else if (sendStatus == 1) {
                    message.setSentStatus(MsgSendStatus.SENT);
                } else {
                    message.setSentStatus(MsgSendStatus.SENDING);
                }
                // Type 1 gets a text body and type 3 an image body. For other types, msgType and
                // body stay unset, while chatType still holds the raw value.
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
                list.add(message);
            }
            // The cursor is closed once every row has been copied into the list.
            cursor.close();
        }
        return list;
    }
}
