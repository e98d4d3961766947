package com.caldavel.shop.bean.databean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String adid;
        private String truename;
        private String mobile;
        private String province;
        private String city;
        private String area;
        private String address;
        /**
         * default is a Java keyword, so the field is named defaultX; 1 marks the default address.
         */
        @SerializedName("default")
        private int defaultX;
        /**
         * The full address line shown on the order page; set by the app, not sent by the server.
         */
        public String addrText;

        public String getAdid() {
            return adid;
        }

        public void setAdid(String adid) {
            this.adid = adid;
        }

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public int getDefaultX() {
            return defaultX;
        }
    }
}
