/*
 * Reference-counted access to the database opened by an EachDBHelper, shared through a single
 * manager instance. Each operation takes the connection with a get call and releases it with
 * closeDatabase in a finally block. The connection therefore opens when the first user arrives and
 * closes when the last one leaves. rawQuery is the exception: its release waits until the returned
 * cursor is closed, so callers must close every cursor they get.
 */
package cn.cyronex.iatt3.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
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
		// Example: a query cursor is still open (count 1) while an insert runs (count 2). The
		// insert's release drops the count to 1, and the connection stays open for the cursor.
		if( mOpenCounter.decrementAndGet() == 0 ) {
			mDatabase.close();
			
		}
	}
	
	/**
	 * Updates first and inserts only if no row changed. It returns 0 after an update, the new row
	 * id (or -1 from insert) otherwise, and -1 if anything throws.
	 */
	public long rawInsert( String table, ContentValues values, String whereClause, String[] whereArgs )
	{
		int nval = 0;
		long lRetId = 0;
		try {
			SQLiteDatabase database = getWritableDatabase();
			try {
				nval = database.update(table, values, whereClause, whereArgs);
				if(nval <= 0){
					lRetId = database.insert(table, null, values);
				}
			} finally {
				closeDatabase();
			}
		} catch (Exception e) {
			e.printStackTrace();
			lRetId = -1;
		}
		return lRetId;
	}
	
	public long rawOnlyInsert( String table, ContentValues values )
	{
		SQLiteDatabase database = getWritableDatabase();
		try {
			return database.insert(table, null, values);
		} finally {
			closeDatabase();
		}
	}
	
	public Cursor rawQuery( String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String orderBy ) 
	{
		SQLiteDatabase database = getReadableDatabase();
		final Cursor cursor;
		try {
			cursor = database.query(table, columns, selection, selectionArgs, null, null, groupBy, orderBy);
		} catch (RuntimeException e) {
			closeDatabase();
			throw e;
		}
		return new CursorWrapper(cursor) {
			// Stops the database from being released twice when close is called more than once on
			// the same cursor.
			private boolean mReleased;

			@Override
			public void close() {
				super.close();
				if (!mReleased) {
					mReleased = true;
					closeDatabase();
				}
			}
		};
	}

	public long deleteTable( String table, String whereClause, String[] whereArgs )
	{
		SQLiteDatabase database = getWritableDatabase();
		try {
			return database.delete(table, whereClause, whereArgs);
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Exceptions from the update are printed and swallowed, and the row count is discarded.
	 */
	public void updateTable( String table, ContentValues values, String selection, String[] selectionArgs )
	{
		SQLiteDatabase database = getWritableDatabase();
		try{
			database.update(table, values, selection, selectionArgs);
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			closeDatabase();
		}
	}
}
