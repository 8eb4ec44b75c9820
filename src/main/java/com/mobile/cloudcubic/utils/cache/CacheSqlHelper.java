/*
 * Builds SQL text for creating and dropping tables from a table name and a column-to-type map.
 */
package com.mobile.cloudcubic.utils.cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class CacheSqlHelper {
	public static String formCreateTableSqlString(String tableName,HashMap<String,String> columnNameAndType){
        StringBuffer sb = new StringBuffer(); 
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");  
        // 遍历结果集   
        Iterator<Entry<String, String>> it = columnNameAndType.entrySet().iterator();   
        while (it.hasNext()) {   
            Map.Entry<String,String> entry = it.next();   
            // Each column is written as " name type,"; e.g. {url: varchar} for table t yields
            // "CREATE TABLE IF NOT EXISTS t ( url varchar);" once the trailing comma is removed,
            // while an empty map leaves no comma, so deleteCharAt receives -1 and throws.
            sb.append(" ").append(entry.getKey()).append(" ").append(entry.getValue()).append(",");  
    	}   
        // 删除最后一个","   
        sb.deleteCharAt(sb.lastIndexOf(","));   
        sb.append(");");
        return sb.toString();
	}
	
	/**
	 * Produces "DROP TABLE IF EXISTS name" with no trailing semicolon.
	 */
	public static String formDeleteTableSqlString(String tableName)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("DROP TABLE IF EXISTS ").append(tableName);
		return sb.toString();
	}
}
