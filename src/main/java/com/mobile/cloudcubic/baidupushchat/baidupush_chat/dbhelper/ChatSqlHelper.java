/*
 * Builds a CREATE TABLE IF NOT EXISTS statement from a map of column name to type.
 */
package com.mobile.cloudcubic.baidupushchat.baidupush_chat.dbhelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 建表语句
 */
public class ChatSqlHelper {
    /**
     * @param tableName 表名
     * @param columns   列名 -> 类型
     */
    public static String formCreateTableSqlString(String tableName, HashMap<String, String> columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        boolean first = true;
        // HashMap order is unspecified, so column order can differ from insertion order; e.g. id
        // INTEGER and body TEXT give (id INTEGER, body TEXT) or the reverse.
        for (Map.Entry<String, String> e : columns.entrySet()) {
            if (!first) {
                sql.append(", ");
            }
            sql.append(e.getKey()).append(' ').append(e.getValue());
            first = false;
        }
        return sql.append(")").toString();
    }
}
