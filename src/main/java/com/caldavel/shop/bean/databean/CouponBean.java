package com.caldavel.shop.bean.databean;

/**
 * Amounts are in cents (finish_amount is the minimum spend, 0 for none), end_time in seconds.
 * A coupon with type_fid "1" applies only to the goods whose id is fid.
 */
public class CouponBean {
    private String id;
    private String name;
    private String content;
    private int amount;
    private int finish_amount;
    private long end_time;
    private String type_fid;
    private String fid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getAmount() {
        return amount;
    }

    public int getFinish_amount() {
        return finish_amount;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getType_fid() {
        return type_fid;
    }

    public String getFid() {
        return fid;
    }
}
