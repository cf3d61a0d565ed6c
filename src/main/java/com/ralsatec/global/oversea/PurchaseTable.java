/*
 * Stores purchase records in a SQLite table and converts them to and from NotifyOrderFailPurchase
 * objects. One process-wide instance opens the writable database once in its constructor, and
 * every query, insert and delete uses that handle. update appends rows, getAllPurchases reads them
 * all back, and removePurchaseByOrderId deletes them. The nested helper creates the table, and on
 * a schema upgrade it rebuilds the table through upgradeTables while copying the existing columns
 * across.
 */
package com.ralsatec.global.oversea;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ralsatec.global.bean.NotifyOrderFailPurchase;
import com.ralsatec.global.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PurchaseTable {

    private static final String TABLE_NAME = "purchase";
    private static final String ORDER_ID = "order_id";
    private static final String SIGNATURE = "signature";
    private static final String ORIGINAL_JSON = "original_json";
    private static final String PURCHASE_STATE = "purchase_state";
    private static final String PURCHASE_TOKEN = "purchase_token";
    private static final String OBFUSCATED_ACCOUNT_ID = "obfuscated_account_id";
    private static PurchaseTable instance;
    /**
     * Writable handle shared by all methods; it is opened once and this class never closes it.
     */
    private SQLiteDatabase mDb;

    private PurchaseTable(Context context) {
        PurchaseDbHelper purchaseDbHelper = new PurchaseDbHelper(context);
        mDb = purchaseDbHelper.getWritableDatabase();
    }

    //获取指定表中所有字段的名称
    private String[] getColumnNames(SQLiteDatabase db, String tableName) {
        String[] columnNames = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            if (null != cursor) {
                int columnIndex = cursor.getColumnIndex("name");
                // Without a name field there is nothing to read, so null is returned; the finally
                // block still closes the cursor.
                if (-1 == columnIndex) {
                    return null;
                }

                int i = 0;
                columnNames = new String[cursor.getCount()];
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    columnNames[i++] = cursor.getString(columnIndex);
                }
            }
        } catch (Exception e) {
            Logger.d("LocalSqLiteHelper.getColumnNames(SQLiteDatabase db, String tableName) catch " + e.toString());
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.d("LocalSqLiteHelper.getColumnNames(SQLiteDatabase db, String tableName) finally catch " + e.toString());
                }

            }
        }
        return columnNames;
    }

    /**
     * Synchronized so only one instance is made. The context of the first call opens the database,
     * and later contexts are ignored.
     */
    public static synchronized PurchaseTable getInstance(Context context) {
        if (instance == null) {
            instance = new PurchaseTable(context);
        }
        return instance;
    }

    /**
     * Reads the current cursor row by column name, so the caller must have placed the cursor on a
     * row.
     */
    private NotifyOrderFailPurchase getPurchase(Cursor cursor) {
        NotifyOrderFailPurchase purchase = new NotifyOrderFailPurchase();

        purchase.setOrderId(cursor.getString(cursor.getColumnIndex(ORDER_ID)));
        purchase.setSignature(cursor.getString(cursor.getColumnIndex(SIGNATURE)));
        purchase.setOriginalJson(cursor.getString(cursor.getColumnIndex(ORIGINAL_JSON)));
        purchase.setPurchaseState(cursor.getInt(cursor.getColumnIndex(PURCHASE_STATE)));
        purchase.setPurchaseToken(cursor.getString(cursor.getColumnIndex(PURCHASE_TOKEN)));
        purchase.setObfuscatedAccountId(cursor.getString(cursor.getColumnIndex(OBFUSCATED_ACCOUNT_ID)));

        return purchase;
    }

    private ContentValues parseContentValues(NotifyOrderFailPurchase purchase) {
        // Null input gives null. A purchase with an empty order id gives empty ContentValues, so
        // none of its fields are written.
        if (purchase == null) {
            return null;
        }
        ContentValues value = new ContentValues();
        if (!TextUtils.isEmpty(purchase.getOrderId())) {
            value.put(ORDER_ID, purchase.getOrderId());
            value.put(SIGNATURE, purchase.getSignature());
            value.put(ORIGINAL_JSON, purchase.getOriginalJson());
            value.put(PURCHASE_STATE, purchase.getPurchaseState());
            value.put(PURCHASE_TOKEN, purchase.getPurchaseToken());
            value.put(OBFUSCATED_ACCOUNT_ID, purchase.getObfuscatedAccountId());
        }
        return value;
    }

    public List<NotifyOrderFailPurchase> getAllPurchases() {
        // Fetches every column of every row with no filter and no ordering. An empty table gives
        // an empty list.
        Cursor cursor = mDb.query(TABLE_NAME, null, null, null, null, null, null);
        List<NotifyOrderFailPurchase> purchases = new ArrayList<>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                NotifyOrderFailPurchase purchase = getPurchase(cursor);
                purchases.add(purchase);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return purchases;
    }

    /**
     * Joins the names with commas; for example, _id, order_id and signature give
     * "_id,order_id,signature". Null or no columns give an empty string. upgradeTables uses the
     * result as its column list for the copy.
     */
    public String getColumnNamesStr(SQLiteDatabase db, String tableName) {
        String[] columns = getColumnNames(db, tableName);
        StringBuilder builder = new StringBuilder();
        if (columns != null && columns.length > 0) {
            String first = columns[0];
            builder.append(first);
            for (int i = 1; i < columns.length; i++) {
                builder.append(",");
                builder.append(columns[i]);
            }
        }
        return builder.toString();
    }

    public boolean removePurchaseByOrderId(String orderId) {
        if (mDb == null) {
            return false;
        }
        boolean result = false;
        // order_id is bound as an argument rather than concatenated. Every row with that id is
        // deleted, and true means at least one row was.
        String where = ORDER_ID + "=?";
        String[] whereArgs = new String[]{orderId};

        int count = mDb.delete(TABLE_NAME, where, whereArgs);
        if (count > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Always inserts a new row, so saving the same order id twice leaves two rows. With null or
     * empty values and no nullColumnHack, SQLiteDatabase.insert fails and returns -1, and this
     * method then returns false.
     */
    public boolean update(NotifyOrderFailPurchase purchase) {
        if (mDb == null) {
            return false;
        }

        ContentValues values = parseContentValues(purchase);
        long count = mDb.insert(TABLE_NAME, null, values);
        boolean result = count > 0;
        return result;
    }

    /**
     * Rebuilds a table in place: it renames the table to the name plus _temp, creates the new
     * table, copies oldColumns across, then drops the temp table. All four steps share one
     * transaction. On any failure the error is logged, setTransactionSuccessful is never reached,
     * and the whole rebuild rolls back. oldColumns must be read before the rename, and every name
     * in it must exist in the new table.
     */
    public void upgradeTables(SQLiteDatabase db, String tableName, String createTableSql, String oldColumns) {
        try {
            db.beginTransaction();
            String tempTableName = tableName + "_temp";

            String rename = "ALTER TABLE " + tableName + " RENAME TO " + tempTableName;
            db.execSQL(rename);

            // The original name is free after the rename, so the create statement's if not exists
            // clause does not skip it.
            db.execSQL(createTableSql);

            String insert = "INSERT INTO " + tableName + " (" + oldColumns + ") " +
                    " SELECT " + oldColumns + " FROM " + tempTableName;
            db.execSQL(insert);

            String dropTemp = "DROP TABLE IF EXISTS " + tempTableName;
            db.execSQL(dropTemp);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.d("LocalSqLiteHelper.upgradeTables(SQLiteDatabase db, String tableName, String createTableSql, String columns) catch " + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A non-static inner class, so it can call the outer instance's upgradeTables.
     */
    public class PurchaseDbHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "global_sdk_db";
        private static final int DATABASE_VERSION = 1;
        /**
         * The autoincrement _id key lets several rows share one order id. The other columns match
         * the constants that getPurchase reads.
         */
        private static final String PURCHASE_TABLE_CREATE =
                "create table if not exists " + TABLE_NAME + " ( _id integer primary key autoincrement , "
                        + ORDER_ID + " String, "
                        + SIGNATURE + " String, "
                        + ORIGINAL_JSON + " String "
                        + ", " + PURCHASE_STATE + " integer"
                        + ", " + PURCHASE_TOKEN + " String"
                        + ", " + OBFUSCATED_ACCOUNT_ID + " String"
                        + " );";

        public PurchaseDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file is first created.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(PURCHASE_TABLE_CREATE);

        }

        /**
         * SQLiteOpenHelper calls this when DATABASE_VERSION is higher than the version stored in
         * the file. Any stored version below 2 is rebuilt with its existing columns copied.
         * getColumnNamesStr runs as an argument, so the column list is read before upgradeTables
         * renames the table.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.d("Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
            //将旧表数据转移到新表中
            if (oldVersion < 2) {
                upgradeTables(db, TABLE_NAME, PURCHASE_TABLE_CREATE, getColumnNamesStr(db, TABLE_NAME));
            }
        }
    }
}
