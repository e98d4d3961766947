/*
 * Holds order details in one of two shapes, a single line in details or several in list, together
 * with the server time. Both shapes share DetailsBean, so a screen can render either through one
 * code path. The only field that can change after parsing is status, which has the sole setter in
 * the file.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

/**
 * Order details: one line in details, or several in list. s_time is the server time.
 */
public class OrderDetailsNewBean {
    /**
     * Null when the reply uses list instead, so callers check which of the two is set.
     */
    private DetailsBean details;
    /**
     * Null when the reply uses details instead; an empty list and a missing list are different
     * cases for callers.
     */
    private List<DetailsBean> list;
    /**
     * A long holding the server time; 0 if the key is absent.
     */
    private long s_time;

    public DetailsBean getDetails() {
        return details;
    }

    public List<DetailsBean> getList() {
        return list;
    }

    public long getS_time() {
        return s_time;
    }

    /**
     * One order line. Amounts are in cents, times in seconds.
     */
    public static class DetailsBean {
        private String id;
        private String gid;
        private String mid;
        /**
         * adid uses the same key name as adid in QipaOrderBean.DefaultBean.
         */
        private String adid;
        private String billno;
        private String title;
        private String pictures;
        private String m_short_name;
        /**
         * consignee, consignee_phone and consignee_address are plain strings, so any formatting of
         * the address happens in the caller.
         */
        private String consignee;
        private String consignee_phone;
        private String consignee_address;
        private String r_mobile;
        private String remark;
        /**
         * payType is a String, not a numeric code like status and type.
         */
        private String payType;
        private String logistic;
        /**
         * The four invoice fields are separate strings and may each be null on their own.
         */
        private String invoice;
        private String invoice_title;
        private String invoice_content;
        private String invoice_id;
        /**
         * The only field with a setter, so a caller can change the shown status in place; the
         * change lives only in this object.
         */
        private int status;
        private int type;
        private int goods_type;
        /**
         * An int here, while OrderBean.ListBean keeps number as a String.
         */
        private int number;
        /**
         * deal_price, coupon and wallet are int cents, so 1250 stands for 12.50; how they combine
         * into a payable total is not computed in this class.
         */
        private int deal_price;
        private int coupon;
        private int wallet;
        /**
         * guobi and guobi_max are ints read straight from the reply; this class puts no rule
         * between them.
         */
        private int guobi;
        private int guobi_max;
        private int after_sale;
        private int show;
        /**
         * time, confirm_time and logistic_time are longs, so time * 1000 stays within long range
         * for a millisecond timestamp.
         */
        private long time;
        private long confirm_time;
        private long logistic_time;

        public String getId() {
            return id;
        }

        public String getGid() {
            return gid;
        }

        public String getMid() {
            return mid;
        }

        public String getAdid() {
            return adid;
        }

        public String getBillno() {
            return billno;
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

        public String getConsignee() {
            return consignee;
        }

        public String getConsignee_phone() {
            return consignee_phone;
        }

        public String getConsignee_address() {
            return consignee_address;
        }

        public String getR_mobile() {
            return r_mobile;
        }

        public String getRemark() {
            return remark;
        }

        public String getPayType() {
            return payType;
        }

        public String getLogistic() {
            return logistic;
        }

        public String getInvoice() {
            return invoice;
        }

        public String getInvoice_title() {
            return invoice_title;
        }

        public String getInvoice_content() {
            return invoice_content;
        }

        public String getInvoice_id() {
            return invoice_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public int getNumber() {
            return number;
        }

        public int getDeal_price() {
            return deal_price;
        }

        public int getCoupon() {
            return coupon;
        }

        public int getWallet() {
            return wallet;
        }

        public int getGuobi() {
            return guobi;
        }

        public int getGuobi_max() {
            return guobi_max;
        }

        public int getAfter_sale() {
            return after_sale;
        }

        public int getShow() {
            return show;
        }

        public long getTime() {
            return time;
        }

        public long getConfirm_time() {
            return confirm_time;
        }

        public long getLogistic_time() {
            return logistic_time;
        }
    }
}
