package com.caldavel.shop.bean.databean;

/**
 * A house on sale: content is its image URL, queue_end_date the sale end in seconds, queue_num the
 * units offered. Prices are in cents.
 */
public class HouseListBean {
    private String id;
    private String title;
    private String content;
    private int price;
    private int sell_price;
    private int queue_num;
    private long queue_end_date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getPrice() {
        return price;
    }

    public int getSell_price() {
        return sell_price;
    }

    public int getQueue_num() {
        return queue_num;
    }

    public long getQueue_end_date() {
        return queue_end_date;
    }
}
