/*
 * Prepares a SQLite file named iatt3.db in a directory the caller supplies. createDataBase first
 * tries to open an existing file and, if that works, brings its schema up to date through Upgrade.
 * Otherwise it copies a bundled raw resource into place and runs the check again, so the fresh
 * copy is upgraded too. The read and write open methods both open that same file.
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

public class EachDBHelper {
	private static String DB_NAME = "iatt3.db";

	private Context myContext;
	private String dBPath;
	
	public EachDBHelper(Context context, String path){
		myContext = context.getApplicationContext();
		dBPath = path;
	}
	
	/**
	 * Additive schema migration: each table is created, and each course column added, only when it
	 * is missing. Running it on every check therefore changes nothing on a file that is already
	 * current. It never drops or alters existing columns, so changing a column definition here
	 * affects only files that lack that table.
	 */
	private void Upgrade(SQLiteDatabase db)
	{
		if(!Utils.IsTableExist(db, "resdata")){
			db.execSQL("create table resdata (_id integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
					"res_id NUMERIC, " +
					"subject_id NUMERIC, " +
					"subject_name varchar(64), " +
					"res_note varchar(1024), " +
					"plan_cnt integer, " +
					"data_cnt integer, " +
					"exercise_cnt integer, " +
					"ppt_cnt integer, " +
					"paper_cnt integer, " +
					"chapter_last_time NUMERIC, " +
					"content_last_time NUMERIC)");
		}

		if(!Utils.IsTableExist(db, "res_content")){
			db.execSQL("create table res_content (_id integer PRIMARY KEY AUTOINCREMENT NOT NULL, "+
					"res_id NUMERIC, "+
					"chapter_id NUMERIC, "+
					"content_id NUMERIC)");
		}

		if(!Utils.IsTableExist(db, "res_chapter")){
			db.execSQL("create table res_chapter (_id integer PRIMARY KEY AUTOINCREMENT NOT NULL, "+
					"chapter_id NUMERIC, "+
					"p_id NUMERIC, "+
					"status integer, "+
					"depath varchar(64), "+
					"name varchar(64), "+
					"creat_time NUMERIC, "+
					"res_id NUMERIC)");
		}
		if(!Utils.IsTableExist(db, "lesson_video")) {
			db.execSQL("create table lesson_video (_id integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
					"course_id varchar(64), " +
					"room_id NUMERIC, " +
					"lesson_id varchar(64), " +
					"period_id_start integer, " +
					"period_id_end integer, " +
					"type integer, " +
					"local_field varchar(64), " +
					"name varchar(64), " +
					"url varchar(128), " +
					"status integer)");
		}
		// These two statements alter the course table, which this method never creates, so that
		// table must already exist in the file being upgraded.
		if (!Utils.IsColumnExist(db, "course", "video_last_time")) {
			db.execSQL("alter table course add video_last_time NUMERIC");
		}
		if (!Utils.IsColumnExist(db, "course", "label_id")) {
			db.execSQL("alter table course add label_id NUMERIC");
		}
		if (!Utils.IsTableExist(db, "eval_plan")) {
			db.execSQL("create table eval_plan (_id integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "plan_id NUMERIC, " +
                    "plan_name varchar(64), " +
                    "org_id NUMERIC, " +
                    "org_name varchar(64), " +
                    "course_id NUMERIC, " +
                    "course_name varchar(64), " +
                    "person_id NUMERIC, " +
                    "person_name varchar(64),"+
                    "end_time NUMERIC, " +
                    "content_id NUMERIC)");
		}
	}
	/**
	 * Returns true only when the file exists and opens. Opening it also runs Upgrade before the
	 * connection is closed.
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try{
			String myPath = dBPath + "/" + DB_NAME;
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
        InputStream myInput = myContext.getResources().openRawResource(R.raw.iatt3);
        try {
            String outFileName = dBPath + "/" + DB_NAME;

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
		// A copy failure is logged and the partial file deleted without rethrowing, so a caller
		// cannot tell from this method whether the file is now present.
		if(!dbExist){
			try {
				copyDataBase();
				// Runs the check again only to apply Upgrade to the freshly copied file; its
				// result is not used.
				checkDataBase();
			} catch (IOException e) {
				e.printStackTrace();
				new File(dBPath + "/" + DB_NAME).delete();
			}
		}
	}
	
	public SQLiteDatabase openReadDataBase(){
		return SQLiteDatabase.openDatabase(dBPath + "/" + DB_NAME, null, 0);
	}
	
	public SQLiteDatabase openWriteDataBase(){
		return SQLiteDatabase.openDatabase(dBPath + "/" + DB_NAME, null, 0);
	}
}
