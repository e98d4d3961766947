/*
 * Opens the local "record" SQLite database, creating the RECORDS table on first use and adding a
 * uid column when an older file is upgraded.
 */
package com.caldavel.shop.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String name = "record"; //数据库名称

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade for databases stored under a lower
     * version.
     */
    private static final int version = 2; //数据库版本

    public DatabaseHelper(Context context) {
        super(context, name, null, version);
    }

    /**
     * 只是在数据库第一次被创建时才会执行
     * */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE " + DBManager.TABLE_NAME_RECORDS + "(\n" +
                "   _id integer PRIMARY KEY  NOT NULL,\n" +
                "   time           TEXT    NOT NULL,\n" +
                "   endtime        integer     NOT NULL,\n" +
                "   money          integer,\n" +
                "   pid            text,\n" +
                "   turn           integer,\n" +
                "   goodname       TEXT\n" +
                ");";
        db.execSQL(sql);
    }


    //数据库版本号升高时,系统发现现有数据库版本不同,即会调用onUpgrade
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only for an existing file at an older version, such as 1 going to 2. A database
        // first created at version 2 goes through onCreate alone and so has no uid column.
        if(newVersion >= 2){
            db.execSQL("ALTER TABLE " + DBManager.TABLE_NAME_RECORDS + " ADD uid text");
        }
    }
}
