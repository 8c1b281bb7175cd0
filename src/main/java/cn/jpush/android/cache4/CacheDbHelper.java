/*
 * Stores and retrieves message records in an SQLite database through one process-wide helper
 * instance. Each write method calls acquire(true), while getIds and getRecord call acquire(false),
 * and each releases the same mode in a finally block. Most methods return 0 or null when
 * acquisition or the database call fails, but getRecord throws instead. Content passes through
 * FileUtils.xorString before storage, and again in fromCursor when rows become CacheRecord
 * objects. queryRecords and queryBetween skip acquire and return open cursors that the caller must
 * close.
 */
package cn.jpush.android.cache4;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import cn.jpush.android.advert.FileUtils;
import cn.jpush.android.helper.Logger;

public class CacheDbHelper extends DatabaseHelper {

	/**
	 * Published through double-checked locking in getInstance; volatile makes the fully
	 * constructed helper visible to other threads.
	 */
	private static volatile CacheDbHelper instance = null;
	private final static Object lock = new Object();
	/**
	 * Projection shared by queryRecords, queryBetween and getRecord; fromCursor depends on its
	 * order, reading indices 1 to 7 and skipping index 0.
	 */
	private final static String[] columns = { StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() };

	private CacheDbHelper (Context context){
		super(context, StringDecoder._se_v1("").intern(), null, 1);
	}

	public static CacheDbHelper getInstance ( Context context){
		if (instance == null){
			synchronized (lock){
				if (instance == null){
					// The application context is kept so the long-lived singleton does not hold on
					// to a caller's activity or service.
					instance = new CacheDbHelper(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Appends msgid directly to the where clause and returns the deleted-row count, or 0 when
	 * acquire(true) is refused or the delete throws.
	 */
	public int deleteRecord (long msgid){
		if (acquire(true)){
			try{
				String where = StringDecoder._se_v1("").intern() + msgid;
				return getWritableDatabase().delete(StringDecoder._se_v1("").intern(), where, null);
			} catch (Exception e){
				return 0;
			} finally {
				release(true);
			}
		}
		return 0;
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, which reports -1 on a database-level failure,
	 * or 0 when acquire(true) is refused or an exception is thrown.
	 */
	public long insertRecord (long msgid, int type, int state, int level, String content, long sendtime, long expiretime){
		if (acquire(true)){
			try{
				ContentValues values = new ContentValues();
				values.put(StringDecoder._se_v1("").intern(), msgid);
				values.put(StringDecoder._se_v1("").intern(), type);
				values.put(StringDecoder._se_v1("").intern(), state);
				values.put(StringDecoder._se_v1("").intern(), level);
				// Content is stored only in transformed form; fromCursor applies the same call
				// when reading it back.
				values.put(StringDecoder._se_v1("").intern(), FileUtils.xorString(content));
				values.put(StringDecoder._se_v1("").intern(), sendtime);
				values.put(StringDecoder._se_v1("").intern(), expiretime);
				return getWritableDatabase().insert(StringDecoder._se_v1("").intern(), null, values);
			} catch (Exception e){}
			finally{
				release(true);
			}
		}
		return 0;
	}

	/**
	 * Runs without acquire, so it takes no part in the acquire/release pairing. filterType and
	 * currentTime are spliced into the selection text, and a warning is logged before null is
	 * returned if the query throws.
	 */
	public Cursor queryRecords (int filterType, long currentTime){
		String selection = StringDecoder._se_v1("").intern() + filterType + StringDecoder._se_v1("").intern() + StringDecoder._se_v1("").intern() + StringDecoder._se_v1("").intern() + currentTime;
		try{
			return getReadableDatabase().query(true, StringDecoder._se_v1("").intern(), columns, selection, null, null, null, null, null);
		} catch (Exception e){
			String errorMsg = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString();
			Logger.w(StringDecoder._se_v1("").intern(), errorMsg);
			return null;
		}
	}

	/**
	 * Collects the first column of every distinct matching row into an int array. Returns null if
	 * there are no rows, the read acquire is refused, or the query fails before the array is
	 * filled. While still holding acquire(false), it tries acquire(true) and, if granted, runs one
	 * more statement.
	 */
	public int[] getIds (){
		if (acquire(false)){
			String selection = StringDecoder._se_v1("").intern();
			int[] ret = null;
			boolean shouldUpdate = false;
			Cursor cursor = null;
			try{
				String[] columns = { StringDecoder._se_v1("").intern() };
				cursor = getReadableDatabase().query(true, StringDecoder._se_v1("").intern(), columns, selection, null, null, null, null, null);
				if (cursor != null && cursor.getCount() > 0){
					ret = new int[cursor.getCount()];
					cursor.moveToFirst();
					int i = 0;
					do{
						ret[i] = cursor.getInt(0);
						i++;
					} while (cursor.moveToNext());
				}
				if (acquire(true)){
					// the write lock is released below even if the statement fails
					shouldUpdate = true;
					String sql = StringDecoder._se_v1("").intern();
					getWritableDatabase().execSQL(sql);

				}
			} catch (Exception e){

			} finally{
				if (cursor != null){
					cursor.close();
				}
				// The read side is always released here, the write side only when it was granted,
				// so each successful acquire gets exactly one release.
				release(false);
				if (shouldUpdate){
					release(true);
				}

			}

			return ret;
		}
		return null;
	}

	public Cursor queryBetween (long timebetween, long expiretime){
		String selection = StringDecoder._se_v1("").intern();
		// For timebetween 1000 and expiretime 500, the selection arguments are "1500" then "1000",
		// bound in that order.
		String[] values = { String.valueOf(expiretime + timebetween), String.valueOf(timebetween) };
		try{
			return getReadableDatabase().query(true, StringDecoder._se_v1("").intern(), columns, selection, values, null, null, null, null);
		} catch (Exception e){
			Logger.w("", ErrorLogger.newBuilder("").append(e.getMessage()).toString());
			return null;
		}
	}

	/**
	 * Reads the first matching row into a CacheRecord, or returns null when nothing matches. A
	 * refused acquire(false) and any query error reach the caller through rethrow instead of being
	 * swallowed.
	 */
	public CacheRecord getRecord (long timeid, int filterType){
		try{
			if (!acquire(false)){
				throw new Exception(StringDecoder._se_v1("").intern());
			}
			Cursor cursor = null;

			try{
				String selection = StringDecoder._se_v1("").intern() + timeid + StringDecoder._se_v1("").intern() + StringDecoder._se_v1("").intern() + StringDecoder._se_v1("").intern() + filterType;
				cursor = getReadableDatabase().query(true, StringDecoder._se_v1("").intern(), columns, selection, null, null, null, null, null);
				if (cursor != null){
					cursor.moveToFirst();
				}
				CacheRecord r = fromCursor(cursor);
				return r;
			} finally{
				if (cursor != null){
					cursor.close();
				}
				// Runs after the cursor is closed, and also when the query or fromCursor throws.
				release(false);
			}
		} catch (Throwable t){
			throw rethrow(t);
		}
	}

	/**
	 * Matches on msgidold and writes it back unchanged along with the other six fields. Returns
	 * the updated-row count, or 0 on a refused acquire or an exception.
	 */
	public long updateRecord (long msgidold, int type, int state, int level, String content, long sendtime, long expiretime){
		if (acquire(true)){
			try{
				String where = StringDecoder._se_v1("").intern() + msgidold;
				ContentValues values = new ContentValues();
				values.put(StringDecoder._se_v1("").intern(), msgidold);
				values.put(StringDecoder._se_v1("").intern(), type);
				values.put(StringDecoder._se_v1("").intern(), state);
				values.put(StringDecoder._se_v1("").intern(), level);
				values.put(StringDecoder._se_v1("").intern(), FileUtils.xorString(content));
				values.put(StringDecoder._se_v1("").intern(), sendtime);
				values.put(StringDecoder._se_v1("").intern(), expiretime);
				return getWritableDatabase().update(StringDecoder._se_v1("").intern(), values, where, null);
			} catch (Exception e){
				return 0;
			} finally{
				release(true);
			}
		}
		return 0;
	}

	@Override
	public void onCreate (SQLiteDatabase db){
		try{
			// Errors from the create statement are only logged at verbose level and are not
			// rethrown.
			db.execSQL(StringDecoder._se_v1("").intern());
		} catch (Exception e){
			Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
		}
	}

	@Override
	public void onUpgrade (SQLiteDatabase db, int oldVer, int newVer){
		// Unlike in onCreate, failures here are not caught; after this statement, onCreate runs
		// its create statement.
		db.execSQL(StringDecoder._se_v1("").intern());
		onCreate(db);
	}

	/**
	 * Converts the cursor's current row, so callers must first move it onto a row, as getRecord
	 * does with moveToFirst. Returns null for a null or empty cursor, or when a column read fails.
	 */
	public static CacheRecord fromCursor (Cursor cursor){
		final String TAG = StringDecoder._se_v1("").intern();
		if (cursor == null || cursor.getCount() == 0){
			Logger.d(TAG, "");
			return null;
		}
		try{
			CacheRecord cr = new CacheRecord();
			cr.setMsgId(cursor.getLong(1));
			cr.setType(cursor.getInt(2));
			cr.setState(cursor.getInt(3));
			cr.setLevel(cursor.getInt(4));
			// Applies the same FileUtils.xorString call used on write in insertRecord and
			// updateRecord.
			cr.setContent(FileUtils.xorString(cursor.getString(5)));
			cr.setSendTime(cursor.getLong(6));
			cr.setExpireTime(cursor.getLong(7));
			Logger.i(TAG, cr.toString());
			return cr;
		} catch (Exception e){
			e.getStackTrace();
			Logger.w(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
		}
		return null;
	}

	// Throws any Throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow (Throwable thrown) throws T{
		throw (T) thrown;
	}
}
