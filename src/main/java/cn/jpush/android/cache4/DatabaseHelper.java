/*
 * Keeps one shared writable and one shared readable SQLite connection, each with a reference
 * count, so several callers can use the same connection and the last one to let go closes it.
 * acquire opens the chosen connection under its own lock and adds a reference. release removes one
 * and closes the connection at zero. The readable path first opens the writable connection so that
 * the base helper can create or upgrade the file. It then opens that file separately and checks
 * its version. close() does nothing, so each successful acquire must be paired with one release of
 * the same kind.
 */
package cn.jpush.android.cache4;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.H54dd08ac;

public abstract class DatabaseHelper extends SQLiteOpenHelper {
   private final Context context;
   private final SQLiteDatabase.CursorFactory cursorFactory;
   private final String databaseName;
   private volatile SQLiteDatabase readableDb;
   private final Object readLock = new Object();
   /**
    * Counts outstanding read acquisitions and is reset to 0 each time the readable connection is
    * reopened.
    */
   private volatile int readRefCount = 0;
   private final int version;
   private volatile SQLiteDatabase writableDb;
   private final Object writeLock = new Object();
   private volatile int writeRefCount = 0;

   public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory cursorFactory, int version) {
      super(context, databaseName, cursorFactory, version);
      this.context = context;
      this.databaseName = databaseName;
      this.version = version;
      this.cursorFactory = cursorFactory;
   }

   // Opens the database if needed and takes a reference on it; release() gives it back.
   public boolean acquire(boolean writable) {
      try {
         if(writable) {
            synchronized(this.writeLock) {
               // The count only rises after the open succeeds. On failure acquire returns false
               // without a reference, and a later release would drop another holder's reference.
               this.getWritableDatabase();
               ++this.writeRefCount;
               return true;
            }
         } else {
            synchronized(this.readLock) {
               this.getReadableDatabase();
               ++this.readRefCount;
               return true;
            }
         }
      } catch (Exception e) {
         return false;
      }
   }

   // Connections are closed through release() once no references remain.
   @Deprecated
   @Override
   public void close() {
   }

   @Override
   public SQLiteDatabase getReadableDatabase() {
      // The unlocked check relies on the volatile field, and the repeated check under the lock
      // stops two threads from both opening a connection.
      if(this.readableDb == null || !this.readableDb.isOpen()) {
         synchronized(this.readLock) {
            if(this.readableDb == null || !this.readableDb.isOpen()) {
               try {
                  // Opening the writable connection lets the base helper create or upgrade the
                  // schema first. If that fails, the read open is still tried on the existing
                  // file.
                  this.getWritableDatabase();
               } catch (SQLiteException e) {
               }

               String pathName = this.context.getDatabasePath(this.databaseName).getPath();
               // The flag value 1 matches SQLiteDatabase.OPEN_READONLY.
               this.readableDb = SQLiteDatabase.openDatabase(pathName, this.cursorFactory, 1);
               // A mismatch means the file is not at this helper's version, so the method throws
               // instead of returning the connection.
               if(this.readableDb.getVersion() != this.version) {
                  throw new SQLiteException(H54dd08ac._se_v1("").intern() + this.readableDb.getVersion()
                        + H54dd08ac._se_v1("").intern() + this.version
                        + H54dd08ac._se_v1("").intern() + pathName);
               }
               // A fresh connection has no holders yet, so counts left from a closed one cannot
               // delay its closing.
               this.readRefCount = 0;
               this.onOpen(this.readableDb);
            }
         }
      }

      return this.readableDb;
   }

   @Override
   public SQLiteDatabase getWritableDatabase() {
      if(this.writableDb == null || !this.writableDb.isOpen()) {
         synchronized(this.writeLock) {
            if(this.writableDb == null || !this.writableDb.isOpen()) {
               this.writeRefCount = 0;
               this.writableDb = super.getWritableDatabase();
               // Write-ahead logging lets the separate readable connection read while writes are
               // in progress.
               this.writableDb.enableWriteAheadLogging();
            }
         }
      }

      return this.writableDb;
   }

   // Drops one reference and closes the database when none are left.
   public void release(boolean writable) {
      if(writable) {
         synchronized(this.writeLock) {
            // The decrement only runs when the connection is open. With 2 references it drops to 1
            // and stays open, and from 1 it reaches 0 and closes.
            boolean closeDb = this.writableDb == null || !this.writableDb.isOpen() || --this.writeRefCount <= 0;
            if(closeDb) {
               this.writeRefCount = 0;
               if(this.writableDb != null) {
                  this.writableDb.close();
               }

               this.writableDb = null;
            }
         }
      } else {
         synchronized(this.readLock) {
            boolean closeDb = this.readableDb == null || !this.readableDb.isOpen() || --this.readRefCount <= 0;
            if(closeDb) {
               this.readRefCount = 0;
               if(this.readableDb != null) {
                  this.readableDb.close();
               }

               this.readableDb = null;
            }
         }
      }

   }
}
