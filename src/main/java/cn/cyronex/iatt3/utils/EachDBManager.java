package cn.cyronex.iatt3.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

public class EachDBManager {
	private AtomicInteger mOpenCounter = new AtomicInteger();

	private static EachDBManager instance;
	private static EachDBHelper mDatabaseHelper;
	private SQLiteDatabase mDatabase;
	
	public static synchronized EachDBManager getInstance( EachDBHelper helper ) {
		if (instance == null) {
			initializeInstance(helper);
		}
		return instance;
	}
	
	public static synchronized void initializeInstance( EachDBHelper helper ) {
		if (instance == null) {
			instance = new EachDBManager();
			mDatabaseHelper = helper;
		}
	}
	
	public synchronized SQLiteDatabase getReadableDatabase() {
		if( mOpenCounter.incrementAndGet() == 1 ) {
			mDatabase = mDatabaseHelper.openReadDataBase();			
		}
		return mDatabase;
	}
	
	public synchronized SQLiteDatabase getWritableDatabase() {
		if( mOpenCounter.incrementAndGet() == 1 ) {
			mDatabase = mDatabaseHelper.openWriteDataBase();
		}
		return mDatabase;
	}
	
	public synchronized void closeDatabase() {
		if (instance != null){
			instance = null;
		}
		if( mOpenCounter.decrementAndGet() == 0 ) {
			mDatabase.close();
			
		}
	}
	
	public long rawInsert( String table, ContentValues values, String whereClause, String[] whereArgs )
	{
		int nval = 0;
		long lRetId = 0;
		try {
			nval = getWritableDatabase().update(table, values, whereClause, whereArgs);
			if(nval <= 0){
				lRetId = getWritableDatabase().insert(table, null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lRetId;
	}
	
	public long rawOnlyInsert( String table, ContentValues values )
	{
		return getWritableDatabase().insert(table, null, values);
	}
	
	public Cursor rawQuery( String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String orderBy ) 
	{
		Cursor cursor = getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, groupBy, orderBy);
		return cursor;
	}

	public long deleteTable( String table, String whereClause, String[] whereArgs )
	{
		long ret = getWritableDatabase().delete(table, whereClause, whereArgs);
		return ret;
	}

	public void updateTable( String table, ContentValues values, String selection, String[] selectionArgs )
	{
		SQLiteDatabase database = getWritableDatabase();
		try{
			database.update(table, values, selection, selectionArgs);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
