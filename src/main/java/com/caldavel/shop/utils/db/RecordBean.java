package com.caldavel.shop.utils.db;

/**
 * A row of the RECORDS table: the user's bid money in round turn of auction pid, kept until
 * endtime (seconds).
 */
public class RecordBean {
    public int _id;
    public String time;
    public long endtime;
    public int money;
    public String pid;
    public int turn;
    public String goodname;
}
