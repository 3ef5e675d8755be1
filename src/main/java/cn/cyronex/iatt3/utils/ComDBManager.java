/*
 * Process-wide access point to the database opened by a ComDBHelper. The first getInstance or
 * initializeInstance call fixes the helper; later calls return the same manager and ignore their
 * argument. An open counter lets several callers share one connection: the get call that raises
 * the counter to 1 opens the database, and the closeDatabase call that lowers it to 0 closes it.
 */
package cn.cyronex.iatt3.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

public class ComDBManager {
	private AtomicInteger mOpenCounter = new AtomicInteger();

	private static ComDBManager instance;
	private static ComDBHelper mDatabaseHelper;
	private SQLiteDatabase mDatabase;

	public static synchronized ComDBManager getInstance( ComDBHelper helper ) {
		if (instance == null) {
			initializeInstance(helper);
		}
		return instance;
	}

	public static synchronized void initializeInstance( ComDBHelper helper ) {
		if (instance == null) {
			instance = new ComDBManager();
			mDatabaseHelper = helper;
		}
	}

    public long deleteTable( String table, String whereClause, String[] whereArgs )
    {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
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
		// Example: two callers each get the database, so the count goes to 1 and then 2 and the
		// database is opened once. After one closeDatabase the count is 1 and the connection stays
		// open until the second caller closes.
		if( mOpenCounter.decrementAndGet() == 0 ) {
			mDatabase.close();

		}
	}

	/**
	 * Works as an upsert: it updates matching rows first and inserts only when no row changed. It
	 * returns 0 after an update, and otherwise the new row id, or -1 from insert.
	 */
	public long rawInsert( String table, ContentValues values, String whereClause, String[] whereArgs )
	{
		long lRetId = 0;
		SQLiteDatabase db = getWritableDatabase();
		int nval = db.update(table, values, whereClause, whereArgs);
		if(nval <= 0){
			lRetId = db.insert(table, null, values);
		}

		return lRetId;
	}

	public long rawOnlyInsert( String table, ContentValues values )
	{
		return getWritableDatabase().insert(table, null, values);
	}

	public Cursor rawQuery( String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String orderBy ) 
	{
		return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, groupBy, orderBy);
	}

    public long updateTable( String table, ContentValues values, String selection, String[] selectionArgs ) {
        return getWritableDatabase().update(table, values, selection, selectionArgs);
    }
}
