/*
 * Singleton SQLite helper for one ICONS table, where each row pairs a tab name with icon resource
 * ids. getInstance creates the helper and opens the static connection db. Every instance method
 * and doesTableExist use that connection, so getInstance must run before any of them. The table is
 * rebuilt empty both on a version upgrade and through dropTable, losing its rows.
 */
package com.selvatec.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class DatabaseManager extends SQLiteOpenHelper  {

    /**
     * Column names of ICONS, reused as ContentValues keys and in the CREATE statements.
     */
    public static final String TAB_NAME = "TAB_NAME";
    public static final String RES_ID = "RES_ID";
    public static final String RES_BLUE_ID = "RES_BLUE_ID";
    private static final String TAG = "DatabaseManager";
    /**
     * One helper per process, set only on the first call to the synchronized getInstance.
     */
    private static DatabaseManager sInstance;
    private static SQLiteDatabase db;

    public static synchronized DatabaseManager getInstance(Context context) {
        if (sInstance == null) {
            // Version 3 goes to SQLiteOpenHelper; raising it makes onUpgrade run on the next open.
            sInstance = new DatabaseManager(context, "PFS_DB", null, 3);
            // Opening the database here is what makes SQLiteOpenHelper run onCreate or onUpgrade.
            if (!doesDatabaseExist(context)) {
                //If database does not exist create a table
                db = sInstance.getWritableDatabase();
            } else {
                //else open a readable database
                db = sInstance.getReadableDatabase();
            }

        }
        return sInstance;
    }

    private DatabaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        try {
            // TAB_NAME is text, while RES_ID and RES_BLUE_ID are integers; a failure is only
            // logged.
            sqLiteDatabase.execSQL(String.format("CREATE TABLE ICONS (%s TEXT,%s INTEGER,%s INTEGER)",TAB_NAME, //Generate a table for palette icons
                                                                                                    RES_ID,
                                                                                                    RES_BLUE_ID));
        } catch (Exception ex) {
            Log.e(TAG, "onCreate: "+ex );
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        //drop table
        //oncreate
        try{
            // Drops and then recreates the table, so every stored row is lost on a version change;
            // exceptions are discarded.
            sqLiteDatabase.execSQL("DROP TABLE ICONS");
            onCreate(sqLiteDatabase);
        }catch (Exception e){}
    }

    private static boolean doesDatabaseExist(Context context) {
        // Checks for the file on disk, not whether the connection is open.
        File file = context.getDatabasePath("PFS_DB"); //Check if the PFS_DB database exists or not
        return file.exists();
    }

    public static boolean doesTableExist(String tableName, Context context) {
        boolean tableStatus = false;
        if(doesDatabaseExist(context)){
            // Any row in sqlite_master with this tbl_name means the table exists; no query runs
            // when the database file is absent, and the result stays false.
            Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(tableName)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    tableStatus = true;
                    cursor.close();
                } else {
                    cursor.close();
                }
            }
        }

        return tableStatus;
    }

    public ArrayList<Integer> getIconsList(String tabName) {

        int resId;
        // Stays null for a null or empty tabName and is returned as null when no row matches;
        // otherwise it lists RES_ID values in cursor order, e.g. two rows for tab "A" with ids 5
        // and 7 give [5, 7].
        ArrayList<Integer> iconsList = null;
        if(tabName != null && !tabName.isEmpty()) {
            iconsList = new ArrayList<>();
            //Get all the table values found with id the specific tab name
            String selectQuery = "SELECT * FROM ICONS WHERE TAB_NAME = ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{tabName});
            if(cursor != null && cursor.getCount()!=0) {
                //loop through all values
                if (cursor != null && cursor.moveToFirst()) {
                    do {

                        // Only RES_ID is read; RES_BLUE_ID never appears in the result.
                        resId = cursor.getInt(cursor.getColumnIndex(RES_ID));
                        iconsList.add(resId);

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }else{
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
        }
        return iconsList;
    }

    public void closeDBConnection() {
        // Afterwards the static db stays closed, because getInstance opens it only when it first
        // creates the instance.
        if (db.isOpen())
            db.close();
    }

    //Insert tab name and selected icons
    public long insertRecord(String tabNames, int[] value) {
        // One row per entry in value, all with the same tab name and no RES_BLUE_ID; returns the
        // last insert's row id, or -1 when value is empty or that insert failed.
        long result = -1;
        for (int i = 0; i < value.length; i++) {
            ContentValues values = new ContentValues();
            values.put(TAB_NAME, tabNames);
            values.put(RES_ID, value[i]);
            result = db.insert("ICONS", null, values);
            Log.e(TAG, "insertRecord: "+result );
           }
        return result;
    }

    public void executeSQLQuery(String query) {
        try {
            // Runs any statement on the shared connection; errors are discarded.
            db.execSQL(query);
        } catch (Exception e) {
        }
    }

    public void dropTable() {
        // Recreates ICONS empty, with the same columns as onCreate.
        db.execSQL("DROP TABLE IF EXISTS ICONS");
        db.execSQL(String.format("CREATE TABLE ICONS (%s TEXT,%s INTEGER,%s INTEGER)", TAB_NAME,
                                                                                       RES_ID,
                                                                                       RES_BLUE_ID));
    }

    public void clearTabValues(String tabName) {
        // Removes every row for the tab; the logged number is how many were deleted.
        int numberOfEntriesDeleted = db.delete("ICONS","TAB_NAME = ?", new String[]{String.valueOf(tabName)});
        Log.e(TAG, "clearTabValues: "+numberOfEntriesDeleted );
    }
}
