package org.cocos2dx.lib;

import android.database.sqlite.SQLiteDatabase;

public class Cocos2dxLocalStorage {
    static String DATABASE_NAME = "jsb.sqlite";
    static String TABLE_NAME = "data";
    private static SQLiteDatabase mDatabase;

    /**
     * The names are stored before LocalStorageDbHelper is built, and the database opens against
     * Cocos2dxHelper.sActivity, so Cocos2dxHelper.init must run first. The method always returns
     * true.
     */
    public static boolean init(String dbName, String tableName) {
        DATABASE_NAME = dbName;
        TABLE_NAME = tableName;
        mDatabase = new LocalStorageDbHelper(Cocos2dxHelper.sActivity).getWritableDatabase();
        return true;
    }
}
