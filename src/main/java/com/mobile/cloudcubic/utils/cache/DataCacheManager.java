/*
 * Gives static, serialized access to the URL cache in HttpCache.db: each call opens the database
 * through CacheDBHelper, runs one CacheResult operation and closes it before returning. The
 * methods are static synchronized on DataCacheManager.class, and the insert and update bodies also
 * lock ChatDataManager.class.
 */
package com.mobile.cloudcubic.utils.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mobile.cloudcubic.baidupushchat.baidupush_chat.dbhelper.ChatDataManager;

public class DataCacheManager {
	public static final String DataBaseName="HttpCache.db";
	/**
	 * Version passed to CacheDBHelper on every open.
	 */
	public static final int DataBaseVersion=1;
	public static synchronized CacheEntity findByCacheAndId(Context context,String url)
	{
		synchronized(DataCacheManager.class)
		{
			CacheEntity mgs=null;
				// A new helper and connection per call, closed right after the query; the returned
				// entity is already filled, so it stays usable after close.
				SQLiteDatabase db=new CacheDBHelper(context, DataCacheManager.DataBaseName, null, DataBaseVersion).getWritableDatabase();
				CacheResult result=new CacheResult(db);
				mgs=result.findByActiveUserId(url);
				db.close();
			return mgs;
		}
	}
	public static synchronized void insertCache(Context context, CacheEntity contact) 
	{
		synchronized(ChatDataManager.class)
		{
			SQLiteDatabase db=new CacheDBHelper(context, DataCacheManager.DataBaseName, null, DataBaseVersion).getWritableDatabase();
			CacheResult result=new CacheResult(db);
			// Insert always adds a row, even when one for the URL exists; updateCache overwrites
			// rows matched by url instead.
			result.insert(contact);
			db.close();
		}
	}
	public static synchronized void updateCache(Context context, CacheEntity contact) {
		synchronized(ChatDataManager.class)
		{
			SQLiteDatabase db=new CacheDBHelper(context, DataCacheManager.DataBaseName, null, DataBaseVersion).getWritableDatabase();
			CacheResult result=new CacheResult(db);
			result.update(contact);
			db.close();
		}
	}
}
