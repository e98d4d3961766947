package com.caldavel.shop.bean.databean;

/**
 * The goods offered on the meet page; remain is how many more can be drawn today.
 */
public class GoodsBean {
    private String id;
    private String title;
    private String pictures;
    private String m_short_name;
    private int sell_price;
    private int remain;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPictures() {
        return pictures;
    }

    public String getM_short_name() {
        return m_short_name;
    }

    public int getSell_price() {
        return sell_price;
    }

    public int getRemain() {
        return remain;
    }
}
