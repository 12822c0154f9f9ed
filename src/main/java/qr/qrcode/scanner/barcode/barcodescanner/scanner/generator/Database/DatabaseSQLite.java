/*
 * Keeps a history of scanned and generated codes in one SQLite table named main, which
 * SQLiteOpenHelper creates on the first open of the database file. Rows go in through insertCode
 * with the favourite column left at its default 'false'. updateData later writes any string into
 * that column. The read methods select rows by scan type, category, month or date, some of them
 * only rows marked "true", and each returns an open Cursor ordered newest first by _id that the
 * caller owns. Title edits, favourite changes and deletion address a row by its _id, passed in as
 * a string.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class DatabaseSQLite extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "main";
    public final static String DATABASE_NAME = "mydata.db";
    public final static int VERSION = 1;

    /**
     * These are column names, not values; the column named by FAVOURITE holds its default 'false'
     * or whatever updateData writes into it.
     */
    public final static String CODE = "code",TITLE = "title",CATEGORY_NAME = "cat_name",CATEGORY_ICON = "cat_icon",TYPE = "scan",FAVOURITE = "false",MONTH = "month",DATE = "date";

    /**
     * Every column but _id is TEXT, so months, dates and the favourite flag compare as strings: a
     * query for month "5" does not match a row stored as "05".
     */
    public final static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + CODE + " TEXT ,"
            + TITLE + " TEXT ,"
            + CATEGORY_NAME + " TEXT ,"
            + CATEGORY_ICON + " TEXT ,"
            + TYPE + " TEXT ,"
            + FAVOURITE + " TEXT  DEFAULT 'false' ,"
            + MONTH + " TEXT ,"
            + DATE + " TEXT"
            + ");";

    public final static String DELETE_TABLE  = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public DatabaseSQLite(Context context){
        // Raising VERSION makes SQLiteOpenHelper call onUpgrade the next time an existing database
        // file is opened.
        super(context,DATABASE_NAME,null, VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On a version change the table is dropped and recreated empty, so every stored row is
        // lost.
        db.execSQL(DELETE_TABLE);
        onCreate(db);
    }

    public long insertCode(String code,String title,String catName,String catIcon,String type,String month,String date){
        SQLiteDatabase db = getWritableDatabase();
        // The capacity 7 matches the seven columns put below; _id and the favourite column are
        // left out, so SQLite assigns the next id and the 'false' default.
        ContentValues row = new ContentValues(7);
        row.put(CODE,code);
        row.put(TITLE,title);
        row.put(CATEGORY_NAME,catName);
        row.put(CATEGORY_ICON,catIcon);
        row.put(TYPE,type);
        row.put(MONTH,month);
        row.put(DATE,date);
        // Returns the new row's _id, or -1 when SQLiteDatabase.insert fails, since it reports the
        // error through its return value instead of throwing.
        return db.insert(TABLE_NAME,null, row);
    }

    public Cursor readSingleFavourite(){
        SQLiteDatabase db = this.getReadableDatabase();
        // LIKE '%true%' matches any favourite value that contains "true", and SQLite's LIKE
        // ignores ASCII case, so "TRUE" matches too; the other favourite reads test for exact
        // equality with "true".
        String QUERY = "SELECT * FROM " + TABLE_NAME +" WHERE " + FAVOURITE + " like '%true%' ORDER BY "+ BaseColumns._ID + " DESC";
        return db.rawQuery(QUERY,null);
    }

    public Cursor readFavouriteCategory(String category){
        SQLiteDatabase db = this.getReadableDatabase();
        String[] columns = {"*"};
        // Both conditions are bound as arguments, so the category string needs no quoting; only
        // rows whose favourite value is exactly "true" come back.
        String selection = FAVOURITE +" =? AND "+CATEGORY_NAME +" =?";
        String[] selectionArgs = {"true", category};
        String orderBy = BaseColumns._ID +" DESC";
        return db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, orderBy);
    }

    public Cursor readFavouriteMonth(String month){
        SQLiteDatabase db = this.getReadableDatabase();
        String[] columns = {"*"};
        String selection = FAVOURITE +" =? AND "+MONTH +" =?";
        String[] selectionArgs = {"true", month};
        String orderBy = BaseColumns._ID +" DESC";
        return db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, orderBy);
    }

    public Cursor readFavouriteToday(String date){
        SQLiteDatabase db = this.getReadableDatabase();
        String[] columns = {"*"};
        // The date must equal the stored text exactly, in whatever format the caller passed to
        // insertCode.
        String selection = FAVOURITE +" =? AND "+DATE +" =?";
        String[] selectionArgs = {"true", date};
        String orderBy = BaseColumns._ID +" DESC";
        return db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, orderBy);
    }

    public Cursor readSingle(String type){
        SQLiteDatabase db = this.getReadableDatabase();
        // The type is wrapped in % wildcards, so readSingle("QR") also returns rows whose type
        // merely contains QR; a % or _ inside type acts as a wildcard too.
        String QUERY = "SELECT * FROM " + TABLE_NAME +" WHERE " + TYPE + " like ? ORDER BY "+ BaseColumns._ID + " DESC";
        return db.rawQuery(QUERY,new String[]{"%" + type + "%"});
    }

    public Cursor readCategory(String scan,String category){
        SQLiteDatabase db = this.getReadableDatabase();
        String[] columns = {"*"};
        // Unlike readSingle, scan is compared with exact equality here.
        String selection = TYPE +" =? AND "+CATEGORY_NAME +" =?";
        String[] selectionArgs = {scan, category};
        String orderBy = BaseColumns._ID +" DESC";
        return db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, orderBy);
    }

    public Cursor readMonth(String scan,String month){
        SQLiteDatabase db = this.getReadableDatabase();
        String[] columns = {"*"};
        String selection = TYPE +" =? AND "+MONTH +" =?";
        String[] selectionArgs = {scan, month};
        String orderBy = BaseColumns._ID +" DESC";
        return db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, orderBy);
    }

    public Cursor readToday(String scan,String date){
        SQLiteDatabase db = this.getReadableDatabase();
        String[] columns = {"*"};
        String selection = TYPE +" =? AND "+DATE +" =?";
        String[] selectionArgs = {scan, date};
        String orderBy = BaseColumns._ID +" DESC";
        return db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, orderBy);
    }

    public void updateData(String id,String data){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(FAVOURITE,data);
        // The id is bound as text against the INTEGER _id; SQLite's column affinity turns "12"
        // into 12, so the row still matches. A missing id changes nothing, and the returned row
        // count is ignored.
        db.update(TABLE_NAME,cv,"_id=?",new String[]{id});
    }

    public void updateTitle(String id, String newTitle){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(TITLE,newTitle);
        db.update(TABLE_NAME,cv,"_id=?",new String[]{id});
    }

    public void delete(String row_id){
        SQLiteDatabase db = this.getWritableDatabase();
        String QUERY = "delete from "  + TABLE_NAME + " where " + BaseColumns._ID + "=?";
        // execSQL returns no count, so deleting an id that does not exist passes silently.
        db.execSQL(QUERY, new Object[]{row_id});
    }
}
