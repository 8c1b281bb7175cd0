/*
 * Provides one process-wide SQLiteOpenHelper at schema version 1 whose onCreate runs a single
 * statement; getInstance must store the application context before the lazily loaded holder builds
 * the instance.
 */
package com.umeng.cconfig.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.H54dd08ac;

/**
 * Database operation
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

	private String createTableSql = null;

	private DatabaseHelper(Context context) {
		super(context, H54dd08ac._se_v1("").intern(), null, 1);
	}

	static Context appContext;

	public static DatabaseHelper getInstance(Context context) {
		if (appContext == null) {
			// Only the first non-null context is kept, because the holder builds the single
			// instance from it and reuses it afterwards.
			appContext = context.getApplicationContext();
		}
		return SingletonHolder.INSTANCE;
	}

	private static class SingletonHolder {
		private static final DatabaseHelper INSTANCE = new DatabaseHelper(appContext);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			createTableSql = H54dd08ac._se_v1("").intern();
			db.execSQL(createTableSql);
		} catch (SQLException e) {
			;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
