/*
 * Groups the two tracking records of one after-sale case with a shared goods picture.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

/**
 * Both shipments of an after-sale case; picture is the goods picture shared by both.
 */
public class AfterLogisticBean {
    private String picture;
    private SellerLogisticsBean sellerLogistics;
    /**
     * The buyer's shipment reuses SellerLogisticsBean, so both records carry the same fields.
     */
    private SellerLogisticsBean buyerLogistics;

    public String getPicture() {
        return picture;
    }

    public SellerLogisticsBean getSellerLogistics() {
        return sellerLogistics;
    }

    public SellerLogisticsBean getBuyerLogistics() {
        return buyerLogistics;
    }

    /**
     * One shipment: its tracking code, both party names and the trace entries, typed as
     * LogisticBean.ListBean.
     */
    public static class SellerLogisticsBean {
        private String logistic_code;
        private String buyer_name;
        private String seller_name;
        private List<LogisticBean.ListBean> list;

        public String getLogistic_code() {
            return logistic_code;
        }

        public String getBuyer_name() {
            return buyer_name;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public List<LogisticBean.ListBean> getList() {
            return list;
        }
    }
}
