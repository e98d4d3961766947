/*
 * Holds one round's winner: uid, nickname, avatar, price and bid count.
 */
package com.caldavel.shop.bean.databean;

/**
 * Winner of an auction round; price is in cents.
 */
public class PinResultBean {
    private String uid;
    private String nickname;
    private String avatar;
    private int price;
    /**
     * An int; 0 when the reply leaves it out.
     */
    private int bidNum;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getPrice() {
        return price;
    }

    public int getBidNum() {
        return bidNum;
    }
}
