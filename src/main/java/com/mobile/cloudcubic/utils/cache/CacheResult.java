/*
 * Reads and writes cached results in the cache_one SQLite table of a database handed in by the
 * caller, who also owns closing it. getCreateTableString builds the schema; insert and update map
 * a CacheEntity's url and result to columns, and the lookup reads rows matching a URL back into a
 * new entity.
 */
package com.mobile.cloudcubic.utils.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

public class CacheResult {
	public static final String TABLE_NAME="cache_one";
	private SQLiteDatabase myDatabase;
	
	public CacheResult(SQLiteDatabase myDatabase)
	{
		this.myDatabase=myDatabase;
	}
	
	public static String getCreateTableString()
	{
		// HashMap order is not fixed, so column order in the generated SQL can vary; reads use
		// column names, not positions.
		HashMap<String, String> columnNameAndTyp=new HashMap<String, String>();
		columnNameAndTyp.put("cacheId", "integer PRIMARY KEY AUTOINCREMENT");
		columnNameAndTyp.put("url", "varchar");
		columnNameAndTyp.put("result", "varchar");
		return CacheSqlHelper.formCreateTableSqlString(TABLE_NAME, columnNameAndTyp);
	}
	
	public long insert(CacheEntity msg)
	{
		if(msg!=null)
		{
			ContentValues values=new ContentValues();
			values.put("url", msg.url);
			values.put("result", msg.result);

			try
			{
				// Returns the new row id; a constraint failure is printed and 0 is returned, as it
				// is for a null msg.
				long cId=myDatabase.insertOrThrow(TABLE_NAME, null, values);
				return cId;
			}
			catch(SQLiteConstraintException e)
			{
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	public long update(CacheEntity msg)
	{
		if(msg!=null)
		{
			ContentValues values=new ContentValues();
			values.put("url", msg.url);
			values.put("result", msg.result);
			
			try
			{
				// Rows are matched by url, so every row with that URL is overwritten; returns the
				// affected row count, 0 when none match.
				long effectCount=myDatabase.update(TABLE_NAME, values, "url=?", new String[]{msg.url});
				return effectCount;
			}
			catch(SQLiteConstraintException e)
			{
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	public CacheEntity findByActiveUserId(String url)
	{
		Cursor cursor=myDatabase.rawQuery("SELECT * FROM cache_one WHERE url=?", new String[]{url});
		// A fresh entity is returned even without a match, so a miss shows as null url and result
		// rather than a null return.
		CacheEntity cacheEntity = new CacheEntity();
		if (cursor!=null) {
			try {
				while(cursor.moveToNext())
				{
					cacheEntity.url=cursor.getString(cursor.getColumnIndex("url"));
					cacheEntity.result=cursor.getString(cursor.getColumnIndex("result"));
					cursor.close();
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
		}
	
		return cacheEntity;
	}
}
