/*
 * Stores SdkAccountInfo entries in a local SQLite table and caps its growth by age. A single
 * shared instance, created through getInstance, opens the database once and seeds an in-memory row
 * count by reading the whole table. Before each insert, addLog raises that count. Once the count
 * reaches RECORD_LIMIT, addLog calls removeExpired to delete rows older than MAX_TIME_LIMIT and
 * subtracts the number deleted. The column-list helpers and upgradeTable let onUpgrade rebuild the
 * table while copying over the columns the old table had.
 */
package com.ralsatec.global.oversea;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsatec.global.bean.SdkAccountInfo;
import com.ralsatec.global.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LogDatabase {

    /**
     * Approximate number of rows, kept in memory so addLog does not have to query the table each
     * time.
     */
    public final AtomicInteger count;
    public static LogDatabase instance;
    public SQLiteDatabase database;

    /**
     * Row count at which addLog starts purging old rows.
     */
    private static final int RECORD_LIMIT = 1000;
    /**
     * One hour in milliseconds. Rows with an older timestamp can be removed.
     */
    private static final long MAX_TIME_LIMIT = 3600000L;

    private static final String DATABASE_NAME = "global_log_db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_LOG = "log";

    /**
     * The stored fields do not match the column names: the access token goes into tag, the third
     * token into message and the open id into level. readLog and toContentValues both rely on this
     * mapping.
     */
    private static final String COLUMN_CONTENT_TIMESTAMP = "timestamp";
    private static final String COLUMN_CONTENT_ACCESS_TOKEN = "tag";
    private static final String COLUMN_CONTENT_THIRD_USER_ID = "message";
    private static final String COLUMN_CONTENT_OPEN_ID = "level";

    /**
     * The "if not exists" clause lets this run on every create, and again in upgradeTable after
     * the old table has been renamed away.
     */
    protected final static String CRETAE_TABLE_LOG_STR
            = "create table if not exists " + TABLE_LOG + " ( "
            + "_id" + " integer primary key autoincrement"
            + " , " + COLUMN_CONTENT_TIMESTAMP + " long"
            + ", " + COLUMN_CONTENT_ACCESS_TOKEN + " String"
            + ", " + COLUMN_CONTENT_THIRD_USER_ID + " String"
            + ", " + COLUMN_CONTENT_OPEN_ID + " String"
            + " );";

    public class LogDbHelper extends SQLiteOpenHelper {

        public LogDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CRETAE_TABLE_LOG_STR);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.d("Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
            // Any upgrade from version 1 rebuilds the table. The column list is read from the old
            // table before upgradeTable renames it, so the new schema must keep every old column
            // or the copy fails and is rolled back.
            if(oldVersion < 2){
                upgradeTable(db, TABLE_LOG, CRETAE_TABLE_LOG_STR, getColumnNamesJoined(db, TABLE_LOG));
            }
        }
    }

    public LogDatabase(Context context) {
        database = new LogDbHelper(context).getWritableDatabase();
        // The counter is seeded by loading every row, so the cost of opening grows with table
        // size.
        count = new AtomicInteger(getAllLogs().size());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The Context from the
     * first call is the one used.
     */
    synchronized public static LogDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new LogDatabase(context);
        }
        return instance;
    }

    public synchronized boolean addLog(SdkAccountInfo log) {
        if (database == null) {
            return false;
        }

        // Example: at 999 rows the next call raises the count to 1000. If removeExpired then
        // deletes 300 rows, the count becomes 700 before this row is added.
        int currentCount = count.incrementAndGet();
        if (currentCount >= RECORD_LIMIT) {
            count.set(currentCount - removeExpired());
        }

        ContentValues values = toContentValues(log);
        // insert returns the new row id, or -1 on failure, so only a positive id counts as
        // success.
        if (database.insert(TABLE_LOG, null, values) > 0) {
            return true;
        }

        return false;
    }

    public synchronized int removeExpired() {
        if (database == null) {
            return 0;
        }

        // Timestamps must be epoch milliseconds for this cutoff to mean one hour ago. Example: now
        // = 10,000,000 gives a cutoff of 6,400,000, and only rows strictly below it are deleted.
        // The return value is the number of rows removed.
        long expired = System.currentTimeMillis() - MAX_TIME_LIMIT;
        return database.delete(TABLE_LOG, COLUMN_CONTENT_TIMESTAMP + "<?", new String[]{String.valueOf(expired)});
    }

    public List<SdkAccountInfo> getAllLogs() {
        Cursor cursor = database.query(TABLE_LOG, null, null, null, null, null, null);

        List<SdkAccountInfo> logs = new ArrayList<>();
        // moveToFirst returns false on an empty table, which gives an empty list.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                logs.add(readLog(cursor));
                cursor.moveToNext();
            }
        }

        cursor.close();
        return logs;
    }

    public final String[] getColumnNames(SQLiteDatabase db, String tableName) {
        Cursor cursor = null;
        String[] ret = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            if (cursor == null) {
                return null;
            }

            int colIndex = cursor.getColumnIndex("name");
            // Returns null when the result has no name column. An exception later leaves ret null
            // or only partly filled.
            if (-1 == colIndex) {
                return null;
            }

            ret = new String[cursor.getCount()];

            int i = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ret[i++] = cursor.getString(colIndex);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Logger.d("LocalSqLiteHelper.getColumnNames(SQLiteDatabase db, String tableName) catch " + e.toString());
        } finally {
            try {
                if (null != cursor) {
                    cursor.close();
                }
            } catch (Exception e) {
                Logger.d("LocalSqLiteHelper.getColumnNames(SQLiteDatabase db, String tableName) finally catch " + e.toString());
            }
        }
        return ret;
    }

    public String getColumnNamesJoined(SQLiteDatabase db, String tableName) {
        String columNames[] = getColumnNames(db, tableName);

        StringBuilder columns = new StringBuilder();
        if (columNames != null && columNames.length > 0) {
            // Example: _id, timestamp, tag gives "_id,timestamp,tag". A null or empty array gives
            // an empty string.
            columns.append(columNames[0]);
            for (int i = 1; i < columNames.length; i++) {
                columns.append(",").append(columNames[i]);
            }
        }
        return columns.toString();
    }

    public final SdkAccountInfo readLog(Cursor cursor) {
        SdkAccountInfo t = new SdkAccountInfo();
        // Columns are looked up by name, so the cursor's column order does not matter, but each
        // column must be present.
        t.setTimestamp(cursor.getLong(cursor.getColumnIndex(COLUMN_CONTENT_TIMESTAMP)));
        t.setAccessToken(cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT_ACCESS_TOKEN)));
        t.setThirdToken(cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT_THIRD_USER_ID)));
        t.setOpenId(cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT_OPEN_ID)));
        return t;
    }

    public final ContentValues toContentValues(SdkAccountInfo log) {
        // A null log yields null, and addLog passes that straight to insert.
        if (log == null) {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_CONTENT_TIMESTAMP, log.getTimestamp());
        values.put(COLUMN_CONTENT_ACCESS_TOKEN, log.getAccessToken());
        values.put(COLUMN_CONTENT_THIRD_USER_ID, log.getThirdToken());
        values.put(COLUMN_CONTENT_OPEN_ID, log.getOpenId());
        return values;
    }

    public void upgradeTable(SQLiteDatabase db, String tableName, String CRETAE_TABLE_STR, String columns) {
        try {
            // All four steps share one transaction. If any step fails, setTransactionSuccessful is
            // skipped and endTransaction rolls back, leaving the original table in place. An empty
            // column list makes the INSERT invalid and takes this path.
            db.beginTransaction();

            String temp_table = tableName + "_temp";

            // Rename table
            db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + temp_table);

            // Create new table and other stuffs
            db.execSQL(CRETAE_TABLE_STR);

            // Copy data from old_table
            String column = columns;
            db.execSQL("INSERT INTO " + tableName + " (" + column + ")  SELECT " + column
                    + " FROM " + temp_table);

            // Drop old table
            db.execSQL("DROP TABLE IF EXISTS " + temp_table);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.d("LocalSqLiteHelper.upgradeTables(SQLiteDatabase db, String tableName, String createTableSql, String columns) catch " + e.toString());
        } finally {
            db.endTransaction();
        }
    }
}
