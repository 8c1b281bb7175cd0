/*
 * Opens the Cocos2dxLocalStorage database at schema version 1, and creates its table on first open
 * with a statement built around TABLE_NAME.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import apkmanager.stringen.v1.H54dd08ac;

class LocalStorageDbHelper extends SQLiteOpenHelper {
    LocalStorageDbHelper(Context context) {
        super(context, Cocos2dxLocalStorage.DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(H54dd08ac._se_v1("").intern() + Cocos2dxLocalStorage.TABLE_NAME + H54dd08ac._se_v1("").intern());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only logs the two versions as a warning; the existing table is left
        // unchanged.
        String message = H54dd08ac._se_v1("").intern() + oldVersion + H54dd08ac._se_v1("").intern() + newVersion + H54dd08ac._se_v1("").intern();
        Log.w(H54dd08ac._se_v1("").intern(), message);
    }
}
