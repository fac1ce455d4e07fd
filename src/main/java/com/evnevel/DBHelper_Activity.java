/*
 * Opens the on-device SQLite database activity.db and creates its single table of activity
 * records, each row tied to a baby through an integer babyID. The public column constants are the
 * schema that other code uses to query and insert rows, and onCreate builds the table from those
 * same constants. A new column therefore needs both a constant and a matching placeholder in the
 * create statement. Raising DB_VERSION makes onUpgrade drop the table and rebuild it empty, so
 * stored activities are lost.
 */
package com.evnevel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper_Activity extends SQLiteOpenHelper {
	// =============================================================================
	private static final String TAG = DBHelper_Activity.class.getSimpleName();
	public static final String DBName = "activity.db";  
	public static final String TABLE = "tblActivity";
	public static final String C_actID = "_id";
	public static final String C_babyID = "babyID";
	public static final String C_actType = "actType";
	public static final String C_actDesc = "actDesc";
	public static final String C_startDate = "actStartDate";
	public static final String C_startTime = "actStartTime";
	public static final String C_endDate = "actEndDate";
	public static final String C_endTime = "actEndTime";
	public static final String C_actAmount = "actAmount";
	public static final String C_actDuration = "actDuration";
	public static final String C_actMeasure = "actMeasure";
	public static final String C_actNotes = "actNotes";
	
	/**
	 * Changing this number makes Android call onUpgrade the next time the database opens, which
	 * deletes every stored activity row.
	 */
	public static final int DB_VERSION = 1;

	public DBHelper_Activity(Context context) {
	    super(context, DBName, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	    
		// After the key and babyID, all ten remaining columns are TEXT, including dates, times,
		// amounts and durations, so any SQL ordering or comparison on them works on strings.
		// String.format needs one argument per %s: a missing one throws, while an extra one is
		// silently dropped.
		String sql = String.format("create table %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s INTEGER, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT)",
								   TABLE, 
								   C_actID, 
								   C_babyID, 
								   C_actType, 
								   C_actDesc, 
								   C_startDate,
								   C_startTime,
								   C_endDate,
								   C_endTime,
								   C_actAmount,
								   C_actDuration,
								   C_actMeasure,
								   C_actNotes);
		
		Log.d(TAG, "onCreate sql: " + sql);  
	
		db.execSQL(sql);
	}
	
	@Override  
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
		// "if exists" lets the upgrade run even when the table was never created.
		db.execSQL("drop table if exists " + TABLE);  
		Log.d(TAG, "onUpdate dropped table " + TABLE);  
	
		onCreate(db);
	
	}
}
