/*
 * Stores bid records in a local SQLite table and reads them back. One shared instance holds a
 * writable database opened through DatabaseHelper, which creates the RECORDS table. Inserts run
 * inside transactions, and lookups turn cursor rows into RecordBean objects. getLastQuote builds
 * on query to find the highest stored money value for one pid and end time. closeDB drops the
 * handle, and the next getInstance call opens it again.
 */
package com.caldavel.shop.utils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldavel.shop.bean.databean.RanksBean;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

    /**
     * Table name shared with DatabaseHelper, which uses it to create and alter the table.
     */
    public static String TABLE_NAME_RECORDS = "RECORDS";

    /**
     * 注意数据库的创建尽量放在SQLiteOpenHelper里面，因为SQLiteOpenHelper里面会校验数据库是否需要升级，版本号是否需要改变等
     */
    private SQLiteDatabase db;
    private DatabaseHelper helper;
    private static DBManager mDBManager;


    private DBManager(Context context) {
        helper = new DatabaseHelper(context);
        // 因为getWritableDatabase内部调用了mContext.openOrCreateDatabase(mName, 0, mFactory);
        // 所以要确保context已初始化,可以把实例化DBManager的步骤放在Activity的onCreate里
        db = helper.getWritableDatabase();
    }

    /**
     * Synchronized so two threads never build two instances. Only the first call's context reaches
     * the helper; contexts passed later are ignored.
     */
    public static synchronized DBManager getInstance(Context context) {
        if (mDBManager == null) {
            mDBManager = new DBManager(context);
        }
        // Runs on every call so that a handle set to null by closeDB is reopened before the
        // instance is returned.
        mDBManager.db = mDBManager.helper.getWritableDatabase();
        return mDBManager;
    }

    /**
     * 添加数据
     */
    public void add(List<RecordBean> users) {
        // All rows go in one transaction: if any insert throws, endTransaction in finally rolls
        // back the whole list, so a batch of three lands fully or not at all.
        db.beginTransaction(); // 手动设置开始事务
        try {
            for (RecordBean user : users) {
                // Values are bound as arguments, not joined into the SQL text, and the array order
                // must match the column list.
                db.execSQL("INSERT INTO " + TABLE_NAME_RECORDS + "(TIME,ENDTIME,MONEY,PID,TURN,GOODNAME) VALUES(?, ?, ?,?,?,?)",
                        new Object[]{user.time, user.endtime, user.money, user.pid, user.turn, user.goodname});
            }
            db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction(); // 处理完成
        }
    }

    /**
     * Single-record variant, with the same insert in its own transaction.
     */
    public void add(RecordBean user) {
        db.beginTransaction(); // 手动设置开始事务
        try {
            db.execSQL("INSERT INTO " + TABLE_NAME_RECORDS + "(TIME,ENDTIME,MONEY,PID,TURN,GOODNAME) VALUES(?, ?, ?,?,?,?)",
                    new Object[]{user.time, user.endtime, user.money, user.pid, user.turn, user.goodname});
            db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction(); // 处理完成
        }
    }


    /**
     * 删除过期数据
     */
    public void deleteTimeOut(long endtime) {
        try {
            // Removes every row whose end time is at or before the given value: with 1000, rows at
            // 900 and 1000 go and 1100 stays. Errors are printed and not rethrown, so the caller
            // never learns of a failure.
            db.delete(TABLE_NAME_RECORDS, "endtime <= ?", new String[]{String.valueOf(endtime)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询
     */
    public List<RecordBean> query(String pid, long endtime) {
        ArrayList<RecordBean> list = new ArrayList<>();
        // endtime is bound as text, and SQLite applies the integer column's numeric affinity
        // before comparing, so numeric equality still matches.
        String[] bindArgs = {pid, String.valueOf(endtime)};
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME_RECORDS + " WHERE PID=? AND ENDTIME=?", bindArgs);
        cursor2Bean(c, list);
        // Closed here only after cursor2Bean has read every row.
        c.close();
        return list;
    }

    /**
     * 获取上次出价
     * @param pid
     * @param endtime
     * @return
     */
    public int getLastQuote(String pid, long endtime){
        List<RecordBean> list = query(pid,endtime);
        // Starting at 0 means no matching rows, or only amounts of 0 or below, yield 0. For stored
        // amounts 5, 12 and 8 the loop keeps 12.
        int lastQuote = 0;
        if(list != null){
            for(int i=0;i<list.size();i++){
                RecordBean recordBean = list.get(i);
                if(recordBean.money > lastQuote){
                    lastQuote = recordBean.money;
                }
            }
        }
        return lastQuote;
    }


    /**
     * Same row mapping as cursor2Bean, but into RanksBean, reading columns such as uid, nickname,
     * avatar and offerprice.
     */
    private void cursor2RankBean(Cursor c,List<RanksBean> list){
        if (c == null) {
            return;
        }
        if (list == null) {
            return;
        }
        while (c.moveToNext()) {
            RanksBean user = new RanksBean();
            user._id = c.getInt(c.getColumnIndex("_id"));
            user.endtime = c.getLong(c.getColumnIndex("endtime"));
            user.time = c.getLong(c.getColumnIndex("time"));
            user.pid = c.getString(c.getColumnIndex("pid"));
            user.uid = c.getString(c.getColumnIndex("uid"));
            user.nickname = c.getString(c.getColumnIndex("nickname"));
            user.avatar = c.getString(c.getColumnIndex("avatar"));
            user.uppriceNum = c.getInt(c.getColumnIndex("offerprice"));
            list.add(user);
        }
    }

    private void cursor2Bean(Cursor c,List<RecordBean> list){
        if (c == null) {
            return;
        }
        if (list == null) {
            return;
        }
        // Moves from before the first row until moveToNext returns false, so each row becomes one
        // RecordBean. time is read as a string to match its TEXT column, and the cursor is left
        // open for the caller.
        while (c.moveToNext()) {
            RecordBean user = new RecordBean();
            user._id = c.getInt(c.getColumnIndex("_id"));
            user.time = c.getString(c.getColumnIndex("time"));
            user.endtime = c.getLong(c.getColumnIndex("endtime"));
            user.pid = c.getString(c.getColumnIndex("pid"));
            user.turn = c.getInt(c.getColumnIndex("turn"));
            user.money = c.getInt(c.getColumnIndex("money"));
            user.goodname = c.getString(c.getColumnIndex("goodname"));
            list.add(user);
        }
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        if (db != null && db.isOpen()) {
            db.close();
        }
        // With the handle null, add, query and delete fail until getInstance is called again and
        // reopens it.
        db = null;
    }
}
