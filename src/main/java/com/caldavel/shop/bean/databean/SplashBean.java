/*
 * Holds two image sets of the same shape, each with an update time and a URL list, with Gson's
 * SerializedName mapping the reserved word default onto a field.
 */
package com.caldavel.shop.bean.databean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Splash image (key "default") and ad images; updated_at tells whether they changed.
 */
public class SplashBean {
    /**
     * default is a Java keyword, so the annotation maps that JSON key onto defaultX.
     */
    @SerializedName("default")
    private DefaultBean defaultX;
    private AdvertisingBean advertising;

    public DefaultBean getDefaultX() {
        return defaultX;
    }

    public AdvertisingBean getAdvertising() {
        return advertising;
    }

    public static class DefaultBean {
        /**
         * A long; comparing it with a value saved earlier, e.g. 200 against 100, shows a change
         * without comparing URLs.
         */
        private long updated_at;
        /**
         * May be null or empty, so callers check before taking the first URL.
         */
        private List<String> url;

        public long getUpdated_at() {
            return updated_at;
        }

        public List<String> getUrl() {
            return url;
        }
    }

    /**
     * Same fields as DefaultBean but a separate class, so the two cannot be assigned to each
     * other.
     */
    public static class AdvertisingBean {
        private long updated_at;
        private List<String> url;

        public long getUpdated_at() {
            return updated_at;
        }

        public List<String> getUrl() {
            return url;
        }
    }
}
