/*
 * Keeps traffic records in a local SQLite database behind one shared helper, writing through a
 * queue of SQL statements and reading rows back as TrafficsMonitor.TrafficRecord objects.
 * recordTraffic first asks hasRecord whether a matching row exists, then queues one of two
 * statements with a forced write, so the queue is drained at once. The queue, the write counter
 * and each database access share the instance monitor, and every write path closes the database
 * afterwards. Every database use goes through the overridden getWritableDatabase, whose null
 * result makes callers skip their work. A counter of matching writes triggers a full rebuild
 * through onUpgrade.
 */
package com.taobao.accs.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.StringDecryptor;

import com.taobao.accs.ut.monitor.TrafficsMonitor;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.FileSizeChecker;
import com.taobao.accs.utl.UtilityImpl;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TrafficsDbHelper extends SQLiteOpenHelper {
    /**
     * Volatile so that the double-checked test in getInstance never sees a partly built helper.
     */
    private static volatile TrafficsDbHelper instance = null;
    /**
     * Shared by all instances and only used around the creation statement in onCreate.
     */
    private static final Lock createLock = new ReentrantLock();
    private Context context;
    /**
     * Counts only executed statements that contain the marker text checked in enqueueStatement,
     * and goes back to 0 after each rebuild.
     */
    public int writeCount = 0;

    /**
     * FIFO queue of PendingStatement objects, touched only inside the synchronized
     * enqueueStatement.
     */
    LinkedList pendingStatements = new LinkedList();

    private TrafficsDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    /**
     * The first caller's context and the fixed schema version 3 are kept for the process lifetime,
     * and later contexts are ignored.
     */
    public static TrafficsDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (TrafficsDbHelper.class) {
                if (instance == null) {
                    instance = new TrafficsDbHelper(context, StringDecryptor._se_v1("").intern(), null, 3);
                }
            }
        }
        return instance;
    }

    // Statements are queued and only written once more than 5 are pending or a write is forced.
    private synchronized void enqueueStatement(String sql, Object[] args, boolean forceToDb) {
        try {
            // The statement is queued before the database is checked, so if getWritableDatabase
            // returns null it stays queued for the next write.
            this.pendingStatements.add(new PendingStatement(this, sql, args));
            // With forceToDb false, five statements wait and the sixth call drains all six in the
            // order they were added.
            if (this.pendingStatements.size() > 5 || forceToDb) {
                SQLiteDatabase db = getWritableDatabase();
                if (db == null) {
                    return;
                }
                try {
                    while (this.pendingStatements.size() > 0) {
                        // Removed before it runs, so a statement whose execSQL throws is dropped
                        // while the ones behind it stay queued.
                        PendingStatement pendingStatement = (PendingStatement) this.pendingStatements.removeFirst();
                        if (pendingStatement.args != null) {
                            db.execSQL(pendingStatement.sql, pendingStatement.args);
                        } else {
                            db.execSQL(pendingStatement.sql);
                        }
                        // After more than 4000 matching writes the tables are rebuilt and the rest stays queued.
                        if (pendingStatement.sql.contains(StringDecryptor._se_v1("").intern()) && ++this.writeCount > 4000) {
                            ALog.d(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                            onUpgrade(db, 0, 1);
                            this.writeCount = 0;
                            break;
                        }
                    }
                } finally {
                    // Closed after every drain, so the next call opens the database again through
                    // getWritableDatabase.
                    db.close();
                }
            }
        } catch (Exception e) {
            ALog.d(StringDecryptor._se_v1("").intern(), e.toString());
        }
    }

    /**
     * Returns true when the query finds at least one row. An unavailable database or a query
     * exception gives false.
     */
    private synchronized boolean hasRecord(String configTag, String defaultConfigTag, boolean delayInit, String recordTag) {
        boolean found = false;
        synchronized (this) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = getWritableDatabase();
                if (db == null) {
                    return false;
                }
                String[] columns = new String[]{StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern()};
                String selection = StringDecryptor._se_v1("").intern();
                // The order recordTag, configTag, defaultConfigTag, delayInit must match the
                // placeholders in the selection text. The boolean is stored as the text "true" or
                // "false".
                String[] selectionArgs = new String[4];
                selectionArgs[0] = recordTag;
                selectionArgs[1] = configTag;
                selectionArgs[2] = defaultConfigTag;
                selectionArgs[3] = String.valueOf(delayInit);
                // The last argument caps the result at 100 rows, which is enough to tell that a
                // match exists.
                cursor = db.query(StringDecryptor._se_v1("").intern(), columns, selection, selectionArgs, null, null, null, String.valueOf(100));
                if (cursor != null && cursor.getCount() > 0) {
                    found = true;
                    if (cursor != null) {
                        cursor.close();
                    }
                } else if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                ALog.w(StringDecryptor._se_v1("").intern(), e.toString());
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable throwable) {
                if (cursor != null) {
                    cursor.close();
                }
                // Errors that are not Exceptions still close the cursor and then propagate.
                throw throwable;
            }
        }
        return found;
    }

    /**
     * Returns null when the database is unavailable or no cursor is produced. After a query
     * exception it returns whatever rows were read before the error.
     */
    public List loadRecords(boolean withTimeFilter) {
        synchronized (this) {
            ArrayList list = new ArrayList();
            Cursor cursor = null;
            try {
                SQLiteDatabase db = getWritableDatabase();
                if (db == null) {
                    return null;
                }
                if (withTimeFilter) {
                    // The filtered query uses the current time, formatted by
                    // UtilityImpl.formatTime, as its only selection argument.
                    cursor = db.query(StringDecryptor._se_v1("").intern(),
                            new String[]{StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(),
                                    StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(),
                                    StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(),
                                    StringDecryptor._se_v1("").intern()},
                            StringDecryptor._se_v1("").intern(),
                            new String[]{UtilityImpl.formatTime(System.currentTimeMillis())}, null, null, null,
                            String.valueOf(100));
                } else {
                    cursor = db.query(StringDecryptor._se_v1("").intern(),
                            new String[]{StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(),
                                    StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(),
                                    StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(),
                                    StringDecryptor._se_v1("").intern()},
                            null, null, null, null, null, String.valueOf(100));
                }
                if (cursor == null) {
                    return null;
                }
                if (cursor.moveToFirst()) {
                    do {
                        // Columns are read by position 1 to 6. Position 0 is selected but never
                        // read.
                        String serviceTag = cursor.getString(1);
                        String configTag = cursor.getString(2);
                        String defaultConfigTag = cursor.getString(3);
                        String recordTag = cursor.getString(4);
                        // Boolean.valueOf gives true only for the text "true", ignoring case, so a
                        // null or other value reads as false.
                        boolean delayInited = Boolean.valueOf(cursor.getString(5));
                        long traffics = cursor.getLong(6);
                        // Rows with no record tag or with zero or negative traffic are left out of
                        // the result.
                        if (recordTag != null && traffics > 0L) {
                            list.add(new TrafficsMonitor.TrafficRecord(serviceTag, recordTag, defaultConfigTag,
                                    delayInited, configTag, traffics));
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                ALog.w(StringDecryptor._se_v1("").intern(), e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }
    }

    public void flush() {
        // A forced, argument-free statement that also drains everything already queued ahead of
        // it.
        enqueueStatement(StringDecryptor._se_v1("").intern(), null, true);
    }

    public void recordTraffic(String serviceTag, String configTag, String defaultConfigTag, boolean delayInited, long traffics, String recordTag) {
        // The update path passes five arguments and the insert path six. Each array's order must
        // match the placeholders of its own statement.
        if (hasRecord(serviceTag, defaultConfigTag, delayInited, recordTag)) {
            Object[] args = new Object[]{Long.valueOf(traffics), recordTag, serviceTag, defaultConfigTag, String.valueOf(delayInited)};
            enqueueStatement(StringDecryptor._se_v1("").intern(), args, true);
            return;
        }
        Object[] args = new Object[]{recordTag, serviceTag, configTag, defaultConfigTag, String.valueOf(delayInited), Long.valueOf(traffics)};
        enqueueStatement(StringDecryptor._se_v1("").intern(), args, true);
    }

    // Returns null when the database file fails the size check.
    @Override
    public SQLiteDatabase getWritableDatabase() {
        // The size check needs the file path, so the database is opened first even when the check
        // then rejects it.
        String dbLocation = super.getWritableDatabase().getPath();
        if (FileSizeChecker.isSizeAllowed(dbLocation, 102400)) {
            return super.getWritableDatabase();
        }
        return null;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        try {
            // The creation statement only runs when this thread gets the lock.
            if (createLock.tryLock()) {
                db.execSQL(StringDecryptor._se_v1("").intern());
            }
        } catch (Throwable e) {
            createLock.unlock();
            throw e;
        }
        createLock.unlock();
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Calls with equal or lower versions do nothing. Otherwise nine statements run and
        // onCreate recreates the schema on the same connection.
        if (oldVersion < newVersion) {
            db.execSQL(StringDecryptor._se_v1("").intern());
            db.execSQL(StringDecryptor._se_v1("").intern());
            db.execSQL(StringDecryptor._se_v1("").intern());
            db.execSQL(StringDecryptor._se_v1("").intern());
            db.execSQL(StringDecryptor._se_v1("").intern());
            db.execSQL(StringDecryptor._se_v1("").intern());
            db.execSQL(StringDecryptor._se_v1("").intern());
            db.execSQL(StringDecryptor._se_v1("").intern());
            db.execSQL(StringDecryptor._se_v1("").intern());
            onCreate(db);
        }
    }
}
