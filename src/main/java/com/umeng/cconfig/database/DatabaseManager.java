/*
 * Keeps one process-wide manager over an SQLite database of config records, opened through a
 * helper built from the application context. Each operation opens the shared handle through a
 * reference count and runs inside a transaction. A finally block ends the transaction and releases
 * the count, so overlapping callers share one open handle until the last release. Reads walk a
 * cursor into ConfigRecord objects, and deletions first collect the uuids to drop, then run one
 * assembled SQL statement. getInstance must have received a non-null context before any database
 * method runs, because openHelper stays null until then.
 */
package com.umeng.cconfig.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import com.umeng.cconfig.envelope.ConfigRecord;
import com.umeng.commonsdk.statistics.common.ULog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class DatabaseManager {

    /**
     * Set only by the first getInstance call that passes a non-null context; contexts passed later
     * are ignored.
     */
    private static Context appContext;

    private static SQLiteOpenHelper openHelper;

    /**
     * Valid only between an openDatabase call and its matching closeDatabase. After the last close
     * it still points at the closed handle until the next first open replaces it.
     */
    public SQLiteDatabase database;

    private DatabaseManager() {

    }

    public static DatabaseManager getInstance(Context context) {
        // A null context on the first calls leaves the helper unset, so a later call with a real
        // context still initializes it.
        if (appContext == null && context != null) {
            // Storing the application context keeps the static field from holding a shorter-lived
            // context such as an Activity alive.
            appContext = context.getApplicationContext();
            openHelper = DatabaseHelper.getInstance(appContext);
        }
        // The holder class is initialized lazily and exactly once by the JVM, so every caller gets
        // the same instance without explicit locking.
        return InstanceHolder.instance;
    }

    /**
     * Each openDatabase must be paired with exactly one closeDatabase, or the handle is closed too
     * early or never.
     */
    private AtomicInteger refCount = new AtomicInteger();

    // Reference-counted: the database is opened by the first caller and closed by the last closeDatabase()
    public synchronized SQLiteDatabase openDatabase()
    {
        // For example, the first caller moves the count from 0 to 1 and opens the database, while
        // a second concurrent caller moves it to 2 and reuses the same handle.
        if (refCount.incrementAndGet() == 1)
        {
            database = openHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * The result is false only when the database reports corruption. Any other Throwable skips
     * setTransactionSuccessful, so endTransaction rolls the statement back.
     */
    public boolean executeSql(String sql) {
        try {
            openDatabase();
            database.beginTransaction();

            // The caller's text is placed between two fixed strings, so callers supply only the
            // part that goes in the middle.
            sql = H54dd08ac._se_v1("").intern() + sql + H54dd08ac._se_v1("").intern();
            ULog.i(H54dd08ac._se_v1("").intern(),
                H54dd08ac._se_v1("").intern() + sql);
            database.execSQL(sql);
            database.setTransactionSuccessful();
        }
        catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            return false;
        }
        catch (Throwable ignored) {
        }
        finally {
            // 結束事務
            try {
                // Guards the case where openDatabase threw before any handle was ever assigned.
                if (database != null) {
                    database.endTransaction();
                }
            } catch (Throwable ignored) {
            }
            // Runs even after a failure, so the count taken at the start of this method is always
            // given back.
            closeDatabase();
        }
        return true;
    }

    // Keeps a fetched config reply in the config column that getLatestRecord reads (table and column names hidden)
    public void insert(String config) {
        // Runs without an explicit transaction, so the row commits on its own. Errors are ignored
        // and the caller gets no signal.
        try {
            openDatabase();
            ContentValues values = new ContentValues();
            values.put(H54dd08ac._se_v1("").intern(), config);
            database.insert(H54dd08ac._se_v1("").intern(), null, values);
        } catch (Throwable ignored) {
        } finally {
            closeDatabase();
        }
    }

    /**
     * Synchronized together with openDatabase, so a close and an open cannot interleave between
     * the counter change and the handle change.
     */
    public synchronized void closeDatabase()
    {
        try {
            if (refCount.decrementAndGet() == 0)
            {
                database.close();
            }
        }
        catch (Throwable e)
        {
        }
    }


    /**
     * Deletes every stored record whose uuid is non-empty and differs from primaryKey. A null
     * primaryKey throws inside the loop, which is caught; the transaction is rolled back and true
     * is returned.
     */
    public boolean removeExcept(String primaryKey){
        Cursor cursor = null;
        List<ConfigRecord> entities = new ArrayList<>();
        ConfigRecord entity;
        try {
            openDatabase();
            database.beginTransaction();

            String stringBuilder = H54dd08ac._se_v1("").intern();
            cursor = database.rawQuery(stringBuilder, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String uuid = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                    String o_value = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                    String n_value  = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                    String header_id  = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                    StringBuilder stringBuilder1 = new StringBuilder();
                    stringBuilder1.append(String.format(H54dd08ac._se_v1("").intern(), uuid, o_value, n_value, header_id));
                    stringBuilder1.append(H54dd08ac._se_v1("").intern());

                    entity = new ConfigRecord();
                    entity.uuid = uuid;
                    entity.oldValue = o_value;
                    entity.newValue = n_value;

                    // Rows with a null or empty uuid are never queued for deletion, and the row
                    // equal to primaryKey is kept.
                    if (!TextUtils.isEmpty(uuid)) {
                        if (primaryKey.equals(uuid) == false){
                            entities.add(entity);
                        }
                    }
                }
            }

            // The delete statement starts from a fixed prefix, then gets one clause per queued
            // uuid. With uuids a, b and c (j = 3), a and b end with the suffix from the first
            // branch, and c, at index 2 = k, ends with the suffix from the second branch. With
            // nothing queued, the prefix alone is executed.
            String string = H54dd08ac._se_v1("").intern();
            int j = entities.size();
            for (int index = 0; index < j; index++) {
                entity = entities.get(index);
                int k = j - 1;
                String whereClause = H54dd08ac._se_v1("").intern();
                if (index != k) {
                    StringBuilder m = new StringBuilder();
                    m.append(string);
                    m.append(whereClause);
                    m.append(entity.uuid);
                    m.append(H54dd08ac._se_v1("").intern());
                    string = m.toString();
                }
                else {
                    StringBuilder m = new StringBuilder();
                    m.append(string);
                    m.append(whereClause);
                    m.append(entity.uuid);
                    m.append(H54dd08ac._se_v1("").intern());
                    string = m.toString();
                }
            }

            ULog.i(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + string);
            database.execSQL(string);
            // Reached only if execSQL succeeded, so a failed delete leaves the table unchanged.
            database.setTransactionSuccessful();

        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            return false;
        } catch (Throwable ignored) {
        } finally {
            // 關閉游標
            try {
                // The cursor is closed before the transaction ends and before the count is
                // released.
                if (null != cursor) {
                    cursor.close();
                }
                if (database != null) {
                    database.endTransaction();
                }
            } catch (Throwable ignored) {
            }
            closeDatabase();
        }
        return true;
    }

    /**
     * Keeps the last five uuids in query order and deletes the ones before them. With eight rows,
     * indexes 0 to 2 are deleted, and index 2 (k) takes the closing suffix. Every path returns
     * false, so the result does not say whether rows were removed.
     */
    public boolean trimOldEntries() {
        Cursor cursor = null;
        List<String> uuids = new ArrayList<>();
        try {
            openDatabase();
            database.beginTransaction();

            String stringBuilder = H54dd08ac._se_v1("").intern();
            cursor = database.rawQuery(stringBuilder, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String uuid = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                    uuids.add(uuid);
                }
            }

            String string = H54dd08ac._se_v1("").intern();
            // With five rows or fewer nothing is executed and the transaction is not marked
            // successful. Only the read took place, so ending it changes nothing.
            if (uuids.size() - 5 > 0) {
                for (int index = 0; index < uuids.size() - 5; index++) {
                    String s =  uuids.get(index);
                    int k = uuids.size() - 5 - 1;
                    String whereClause = H54dd08ac._se_v1("").intern();
                    if (index != k) {
                        StringBuilder m = new StringBuilder();
                        m.append(string);
                        m.append(whereClause);
                        m.append(s);
                        m.append(H54dd08ac._se_v1("").intern());
                        string = m.toString();
                    }
                    else {
                        StringBuilder m = new StringBuilder();
                        m.append(string);
                        m.append(whereClause);
                        m.append(s);
                        m.append(H54dd08ac._se_v1("").intern());
                        string = m.toString();
                    }
                }

                ULog.i(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + string);
                database.execSQL(string);
                database.setTransactionSuccessful();
            }
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            return false;
        } catch (Throwable ignored) {
        } finally {
            // 關閉游標
            try {
                if (null != cursor) {
                    cursor.close();
                }
                if (database != null) {
                    database.endTransaction();
                }
            } catch (Throwable ignored) {
            }
            closeDatabase();
        }
        return false;
    }

    /**
     * Returns the first row of the query as a ConfigRecord. The header_id column is only logged.
     * An empty result returns a ConfigRecord with default field values.
     */
    public ConfigRecord getFirstRecord() {
        Cursor cursor = null;
        ConfigRecord entity = new ConfigRecord();
        try {
            openDatabase();
            database.beginTransaction();
            String stringBuilder = H54dd08ac._se_v1("").intern();
            cursor = database.rawQuery(stringBuilder, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String uuid = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                    String old_value = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                    String new_value  = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                    String header_id  = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));

                    stringBuilder = String.format(H54dd08ac._se_v1("").intern(), uuid, old_value, new_value, header_id)
                        + H54dd08ac._se_v1("").intern();
                    ULog.i(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + stringBuilder);

                    entity = new ConfigRecord();
                    entity.uuid = uuid;
                    entity.oldValue = old_value;
                    entity.newValue = new_value;
                    // Returning here still runs the finally block, which closes the cursor, ends
                    // the transaction and releases the count.
                    return entity;
                }
            }
            database.setTransactionSuccessful();
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        } finally {
            // 關閉游標
            try {
                if (null != cursor) {
                    cursor.close();
                }
                if (database != null) {
                    database.endTransaction();
                }
            } catch (Throwable ignored) {
            }
            closeDatabase();
        }
        return entity;
    }

    /**
     * Scans rows until one has a non-null uuid. Fields are overwritten on every row, so if no row
     * qualifies the result carries the last row's values. For rows (null, x, y) then (u, a, b), it
     * returns u, a, b.
     */
    public ConfigRecord getLatestRecord() {
        Cursor cursor = null;
        ConfigRecord entity = new ConfigRecord();
        try {
            openDatabase();
            database.beginTransaction();
            String stringBuilder = H54dd08ac._se_v1("").intern();
            cursor = database.rawQuery(stringBuilder, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String uuid = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                    String old_value = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                    String new_value  = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                    String header_id  = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));

                    stringBuilder = String.format(H54dd08ac._se_v1("").intern(), uuid, old_value, new_value, header_id)
                        + H54dd08ac._se_v1("").intern();

                    ULog.i(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + stringBuilder);
                    entity.uuid = uuid;
                    entity.oldValue = old_value;
                    entity.newValue = new_value;
                    // Unlike removeExcept, this checks only for null, so a row with an empty uuid
                    // is returned.
                    if (uuid != null) {
                        return entity;
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        } finally {
            // 關閉游標
            try {
                if (null != cursor) {
                    cursor.close();
                }
                if (database != null) {
                    database.endTransaction();
                }
            } catch (Throwable ignored) {
            }
            closeDatabase();
        }
        return entity;
    }

    private static final class InstanceHolder {
        private static final DatabaseManager instance = new DatabaseManager();
    }
}
