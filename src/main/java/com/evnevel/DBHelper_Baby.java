/*
 * Opens the SQLite database baby.db and creates two tables in it: tblBaby for each baby's profile
 * and tblMeasurements for dated growth records. A measurement row points to a baby through the
 * plain integer column mbabyID. No foreign key is declared, so deleting a baby leaves its
 * measurements in place unless other code removes them. The constants are the column names other
 * code must use. A DB_VERSION change makes onUpgrade drop both tables and run onCreate again,
 * which wipes all profiles and measurements.
 */
package com.evnevel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper_Baby extends SQLiteOpenHelper {
	// =============================================================================
	private static final String TAG = DBHelper_Baby.class.getSimpleName();
	public static final String DBName = "baby.db";  
	public static final String bTABLE = "tblBaby";
	public static final String C_ID = "_id";
	public static final String C_babyID = "babyID";
	public static final String C_babyName = "babyName";
	public static final String C_babyAge = "babyAge";
	public static final String C_babyDOB = "babyDOB";
	public static final String C_babyGender = "babyGender";
	public static final String C_babyImage = "babyImagePath";
	
	public static final String mTABLE = "tblMeasurements";
	public static final String C_measureID = "_id";
	public static final String C_mbabyID = "mbabyID";
	public static final String C_mDate = "mDate";
	public static final String C_heightIn = "heightIn";
	public static final String C_weightLb = "weightLb";
	public static final String C_weightOz = "weightOz";
	public static final String C_headSize = "headSize";
	
	public static final int DB_VERSION = 1;

	public DBHelper_Baby(Context context) {
	    super(context, DBName, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	    
		// Besides the auto-increment _id, the baby table has its own integer babyID column, and
		// age, date of birth, gender and the image path are all stored as TEXT.
		String sql = String.format("create table %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s INTEGER, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT)",
									bTABLE, C_ID, C_babyID, C_babyName, C_babyAge, C_babyDOB, C_babyGender, C_babyImage);
		
		Log.d(TAG, "onCreate sql: " + sql);  
	
		db.execSQL(sql);
		
		// Reuses sql for the second table. Height, weight in pounds and ounces, and head size are
		// TEXT, so any arithmetic on them must parse the strings first.
		sql = String.format("create table %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s INTEGER, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT)",
						    mTABLE, C_measureID, C_mbabyID, C_mDate, C_heightIn, C_weightLb, C_weightOz, C_headSize);

		Log.d(TAG, "onCreate sql: " + sql);  
		
		db.execSQL(sql);
	
	}
	
	@Override  
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
		// Both tables are dropped before onCreate recreates them, because onCreate would fail on a
		// table that already exists.
		db.execSQL("drop table if exists " + bTABLE);  
		Log.d(TAG, "onUpdate dropped table " + bTABLE);
		
		db.execSQL("drop table if exists " + mTABLE);  
		Log.d(TAG, "onUpdate dropped table " + mTABLE);  
	
		onCreate(db);
	
	}
}
