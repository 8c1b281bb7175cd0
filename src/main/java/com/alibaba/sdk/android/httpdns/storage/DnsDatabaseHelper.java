/*
 * Persists resolved host records in SQLite: a host row per scope and host pair, plus IPv4 and IPv6
 * address rows tied to the host row's id. The package-level methods insertHost, queryHost,
 * queryAllHosts and deleteHostByKey each hold the static LOCK, and the private helpers are only
 * called from inside them. insertHost first calls deleteHostByKey to drop the existing entry for
 * the key, then writes the host and its addresses in one transaction. Failures are swallowed, so
 * callers see 0, null or an empty list instead of an exception.
 */
package com.alibaba.sdk.android.httpdns.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.H54dd08ac;

import java.util.ArrayList;
import java.util.List;

class DnsDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static, so every helper instance shares one monitor; Java monitors are reentrant, which lets
     * insertHost call deleteHostByKey and deleteHostByKey call queryHost on the same thread
     * without blocking itself.
     */
    private static final Object LOCK = new Object();

    DnsDatabaseHelper(Context context) {
        // Schema version 1 is passed to SQLiteOpenHelper; raising it makes the framework call
        // onUpgrade with the stored and new versions on the next open.
        super(context, H54dd08ac._se_v1("").intern(), null, 1);
    }

    // 插入ipv4记录, 单条
    private long insertIpv4(SQLiteDatabase db, DnsRecord record) {
        // Writes through the caller's open handle and never closes it, so the row joins
        // insertHost's transaction; returns the row id from insert, which is -1 when SQLite
        // reports a failure and 0 only when insert throws.
        final ContentValues cv = new ContentValues();

        cv.put(H54dd08ac._se_v1("").intern(), record.ttl);
        // the same name serves as column key and table name
        final String H = H54dd08ac._se_v1("").intern();
        cv.put(H, record.host);
        cv.put(H54dd08ac._se_v1("").intern(), record.ip);

        long ret = 0;
        try {
            ret = db.insert(H, null, cv);
        } catch (Exception ignored) {
        }

        return ret;
    }

    // 以外键dnsId查询ipv4, 一个dnsId的结果可能很多条
    private List queryIpv4ByHostId(long dnsId) {
        // Builds one DnsRecord per matching row; with no match the list is empty, and if a read
        // throws part way, the records gathered so far are still returned.
        final String H = H54dd08ac._se_v1("").intern();
        final List dnsRecords = new ArrayList();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = getWritableDatabase();
            cursor = db.query(H,
                    null,
                    H54dd08ac._se_v1("").intern(),
                    new String[]{String.valueOf(dnsId)},
                    null, null, null);

            // The count check guards the do-while, which would otherwise read from an empty cursor
            // before ever testing moveToNext.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    final DnsRecord dnsRecord = new DnsRecord();
                    dnsRecord.id = cursor.getInt(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                    dnsRecord.ttl = cursor.getInt(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                    dnsRecord.host = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                    dnsRecord.ip = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));

                    dnsRecords.add(dnsRecord);
                } while (cursor.moveToNext());
            }
        } catch (Exception ignored) {
        } finally {
            // The cursor is closed before its database so it is not left reading from a closed
            // connection.
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }

        return dnsRecords;
    }

    private List queryIpv4(HostRecord hostRecord) {
        // Looks up address rows by the host row's id, the value insertHost stores in
        // hostRecord.id.
        return queryIpv4ByHostId(hostRecord.id);
    }

    // 从数据库删除以外键dnsId为条件的ipv4数据
    private void deleteIpv4ByHostId(long dnsId) {
        SQLiteDatabase db = null;
        try {
            // Removes every row matching the id in a single delete call; any error is dropped and
            // the handle is still closed in finally.
            db = getWritableDatabase();
            db.delete(H54dd08ac._se_v1("").intern(),
                    H54dd08ac._se_v1("").intern(),
                    new String[]{String.valueOf(dnsId)});
        } catch (Exception ignored) {
        } finally {
            if (db != null)
                db.close();
        }
    }

    private void deleteIpv4(DnsRecord record) {
        deleteIpv4ByHostId(record.id);
    }

    // 插入ipv6记录, 单条
    private long insertIpv6(SQLiteDatabase db, DnsRecord record) {
        // Same contract as insertIpv4: uses the caller's handle inside its transaction and returns
        // insert's row id, or 0 if insert throws.
        final ContentValues cv = new ContentValues();
        final String H = H54dd08ac._se_v1("").intern();

        cv.put(H54dd08ac._se_v1("").intern(), record.ttl);
        cv.put(H54dd08ac._se_v1("").intern(), record.host);
        cv.put(H54dd08ac._se_v1("").intern(), record.ip);

        long ret = 0;
        try {
            ret = db.insert(H, null, cv);
        } catch (Exception ignored) {
        }

        return ret;
    }

    // 以外键dnsId查询ipv6, 一个dnsId的结果可能很多条
    private List queryIpv6ByHostId(long dnsId) {
        // Same shape as queryIpv4ByHostId, with its own table and where clause; returns an empty
        // list on no match or error.
        final String H = H54dd08ac._se_v1("").intern();
        final List dnsRecords = new ArrayList();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = getWritableDatabase();
            cursor = db.query(H,
                    null,
                    H54dd08ac._se_v1("").intern(),
                    new String[]{String.valueOf(dnsId)},
                    null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    final DnsRecord dnsRecord = new DnsRecord();
                    dnsRecord.id = cursor.getInt(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                    dnsRecord.ttl = cursor.getInt(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                    dnsRecord.host = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                    dnsRecord.ip = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));

                    dnsRecords.add(dnsRecord);
                } while (cursor.moveToNext());
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }

        return dnsRecords;
    }

    private List queryIpv6(HostRecord hostRecord) {
        return queryIpv6ByHostId(hostRecord.id);
    }

    // 从数据库删除以外键dnsId为条件的ipv6数据
    private void deleteIpv6ByHostId(long dnsId) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.delete(H54dd08ac._se_v1("").intern(),
                    H54dd08ac._se_v1("").intern(),
                    new String[]{String.valueOf(dnsId)});
        } catch (Exception ignored) {
        } finally {
            if (db != null)
                db.close();
        }
    }

    private void deleteIpv6(DnsRecord record) {
        deleteIpv6ByHostId(record.id);
    }

    // 插入一条domain记录，并把其关联的dns记录都插入
    long insertHost(HostRecord hostRecord) {
        // Holding LOCK across the delete and the insert keeps another thread from querying or
        // inserting the same key between the two steps, since every entry point takes the same
        // lock.
        synchronized (LOCK) {
            // 先把原有数据删除
            deleteHostByKey(hostRecord.scope, hostRecord.host);

            final ContentValues cv = new ContentValues();
            final String H = H54dd08ac._se_v1("").intern();

            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                // The host row and all its address rows commit together: setTransactionSuccessful
                // is reached only if nothing before it throws, and endTransaction in finally rolls
                // everything back otherwise.
                db.beginTransaction();

                cv.put(H54dd08ac._se_v1("").intern(), hostRecord.host);
                cv.put(H54dd08ac._se_v1("").intern(), hostRecord.scope);
                cv.put(H54dd08ac._se_v1("").intern(), TimeUtils.formatTime(hostRecord.timestamp));
                cv.put(H54dd08ac._se_v1("").intern(), hostRecord.extraInfo);
                cv.put(H54dd08ac._se_v1("").intern(), hostRecord.remark);
                // insert returns the new row id, or -1 on failure; the id is kept on hostRecord so
                // callers and later queries can link to it.
                final long dnsId = db.insert(H, null, cv);

                hostRecord.id = dnsId;

                // A null address list is skipped, so a host can be saved with no addresses of that
                // family.
                ArrayList records = hostRecord.ipv4Records;
                if (records != null) {
                    for (DnsRecord record : (ArrayList<DnsRecord>) records) {
                        record.ttl = dnsId;
                        // Each DnsRecord receives the id of its own newly inserted row.
                        record.id = insertIpv4(db, record);
                    }
                }

                records = hostRecord.ipv6Records;
                if (records != null) {
                    for (DnsRecord record : (ArrayList<DnsRecord>) records) {
                        record.ttl = dnsId;
                        record.id = insertIpv6(db, record);
                    }
                }

                db.setTransactionSuccessful();

                // The return value is fixed before finally runs, so the transaction is ended and
                // the database closed after dnsId is chosen.
                return dnsId;
            } catch (Exception ignored) {
            } finally {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
            }
            // Reached only when something threw; the old entry for the key was already deleted
            // outside the transaction, so a failure here leaves nothing stored for that scope and
            // host.
            return 0;
        }
    }

    // 查询host记录，及其所有关联的dns记录
    HostRecord queryHost(String scope, String host) {
        synchronized (LOCK) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            HostRecord hostRecord = null;

            try {
                db = getReadableDatabase();
                // The two selection arguments bind scope then host, in that order, to the where
                // clause's placeholders; only the first matching row is read.
                cursor = db.query(H54dd08ac._se_v1("").intern(), null, H54dd08ac._se_v1("").intern(), new String[]{scope, host}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    hostRecord = new HostRecord();
                    hostRecord.id = cursor.getInt(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                    hostRecord.host = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                    hostRecord.scope = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                    hostRecord.timestamp = TimeUtils.parseTime(cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern())));

                    // Address lists are fetched while this cursor is still open, using the id just
                    // read; extraInfo and remark are read afterwards from the same row.
                    hostRecord.ipv4Records = (ArrayList) queryIpv4(hostRecord);
                    hostRecord.ipv6Records = (ArrayList) queryIpv6(hostRecord);

                    hostRecord.extraInfo = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                    hostRecord.remark = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                }
            } catch (Exception ignored) {
            } finally {

                if (cursor != null)
                    cursor.close();
                if (db != null)
                    db.close();
            }

            // Stays null when no row matches or the query threw.
            return hostRecord;
        }
    }

    // 查询所有host记录
    List queryAllHosts() {
        synchronized (LOCK) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            final List hostRecords = new ArrayList();

            try {
                db = getReadableDatabase();
                // No selection, so every host row is loaded, each with its address lists, costing
                // two extra queries per host.
                cursor = db.query(H54dd08ac._se_v1("").intern(), null, null, null, null, null, null);

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        final HostRecord hostRecord = new HostRecord();
                        hostRecord.id = cursor.getInt(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                        hostRecord.host = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                        hostRecord.scope = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                        hostRecord.timestamp = TimeUtils.parseTime(cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern())));

                        hostRecord.ipv4Records = (ArrayList) queryIpv4(hostRecord);
                        hostRecord.ipv6Records = (ArrayList) queryIpv6(hostRecord);

                        hostRecord.extraInfo = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));
                        hostRecord.remark = cursor.getString(cursor.getColumnIndex(H54dd08ac._se_v1("").intern()));

                        hostRecords.add(hostRecord);
                    } while (cursor.moveToNext());
                }
            } catch (Exception ignored) {
            } finally {
                if (cursor != null)
                    cursor.close();
                if (db != null)
                    db.close();
            }

            // Empty rather than null when there are no rows or the query failed.
            return hostRecords;
        }
    }

    // 删除某条host记录，及其关联的dns记录
    void deleteHostByKey(String scope, String host) {
        synchronized (LOCK) {
            // Reads the stored entry first to learn its id and address lists, because the deletes
            // below are keyed by ids rather than by scope and host.
            final HostRecord hostRecord = queryHost(scope, host);
            // Nothing stored for the key means nothing to delete.
            if (hostRecord == null)
                return;

            deleteHost(hostRecord);

            ArrayList list = hostRecord.ipv4Records;
            if (list != null) {
                for (Object item : list) {
                    final DnsRecord dnsRecord = (DnsRecord) item;
                    deleteIpv4(dnsRecord);
                }
            }

            list = hostRecord.ipv6Records;
            if (list != null) {
                for (Object item : list) {
                    final DnsRecord dnsRecord = (DnsRecord) item;
                    deleteIpv6(dnsRecord);
                }
            }
        }
    }

    private void deleteHostById(long id) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();

            // Removes the host row whose id matches; errors are dropped and the handle is closed
            // in finally.
            db.delete(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), new String[]{String.valueOf(id)});
        } catch (Exception ignored) {
        } finally {
            if (db != null)
                db.close();
        }
    }

    private void deleteHost(HostRecord hostRecord) {
        deleteHostById(hostRecord.id);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when the database file is first created and executes three schema statements; any
        // failure is swallowed.
        try {
            db.execSQL(H54dd08ac._se_v1("").intern());

            db.execSQL(H54dd08ac._se_v1("").intern());

            db.execSQL(H54dd08ac._se_v1("").intern());

        } catch (Exception ignored) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            try {
                // Three statements run inside a transaction, then onCreate rebuilds the schema on
                // the same handle.
                db.beginTransaction();

                db.execSQL(H54dd08ac._se_v1("").intern());
                db.execSQL(H54dd08ac._se_v1("").intern());
                db.execSQL(H54dd08ac._se_v1("").intern());

                db.setTransactionSuccessful();
                db.endTransaction();

                onCreate(db);
            } catch (Exception ignored) {
            }
        }
    }
}
