/*
 * Provides the shared system SQLite database file. createDataBase first checks whether the file
 * already opens at the app's database path and, if it does not, copies a bundled raw resource
 * there. The open methods then hand out connections to that file. The path is kept in a static
 * field that each constructor sets, so every instance uses the path from the most recent
 * construction.
 */
package cn.cyronex.iatt3.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.cyronex.iatt3.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ComDBHelper {
	private static String DB_PATH=null;
	private static String DB_NAME = "iatt3sys.db";
	private Context myContext;

	public ComDBHelper(Context context){
		myContext = context.getApplicationContext();
		DB_PATH = Utils.getDbPath(context);
	}
	
	private void Upgrade(SQLiteDatabase db)
	{

	}

	/**
	 * Returns true only if the file exists and opens. A file that exists but fails to open returns
	 * false, so createDataBase overwrites it with the bundled copy.
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try{
			String myPath = DB_PATH + "/" + DB_NAME;
			if(new File(myPath).exists())
			{
				checkDB = SQLiteDatabase.openDatabase(myPath, null, 0);
			}
		}catch(SQLiteException e){
			e.printStackTrace();
		}

		if(checkDB != null){
			Upgrade(checkDB);
			checkDB.close();
		}

		return checkDB != null ? true : false;
	}

	private void copyDataBase() throws IOException{
		InputStream myInput = myContext.getResources().openRawResource(R.raw.iatt3sys);
		try {
			String outFileName = DB_PATH + "/" + DB_NAME;

			OutputStream myOutput = new FileOutputStream(outFileName);
			try {
				byte[] buffer = new byte[1024];
				int length;
				while ((length = myInput.read(buffer))>0){
					myOutput.write(buffer, 0, length);
				}

				myOutput.flush();
			} finally {
				myOutput.close();
			}
		} finally {
			myInput.close();
		}
	}

	public void createDataBase(){
		boolean dbExist = checkDataBase();

		if(!dbExist){
			try {
				copyDataBase();
			} catch (IOException e) {
				// Removes the partly written file so that no half-copied database is left at the
				// path, then aborts with an Error.
				new File(DB_PATH + "/" + DB_NAME).delete();
				throw new Error("Error copying database");
			}
		}
	}

	public SQLiteDatabase openReadDataBase(){
		return SQLiteDatabase.openDatabase(DB_PATH + "/" + DB_NAME, null, 0);
	}

	public SQLiteDatabase openWriteDataBase(){
		return SQLiteDatabase.openDatabase(DB_PATH + "/" + DB_NAME, null, 0);
	}
}
