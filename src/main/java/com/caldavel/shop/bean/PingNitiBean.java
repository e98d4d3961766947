package com.caldavel.shop.bean;

import java.util.List;
import java.util.Objects;

/**
 * A bid push: the newest bid plus the rank strings (each one JSON record, parsed by the caller).
 */
public class PingNitiBean {
    private BidBean bid;
    private List<String> list;

    public BidBean getBid() {
        return bid;
    }

    public List<String> getList() {
        return list;
    }

    /**
     * One bid record. Equality covers every field, so the record list can drop duplicates.
     */
    public static class BidBean {
        private String nickname;
        private String avatar;
        private String region;
        private int price;
        private int bid_num;
        private long time;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRegion() {
            return region;
        }

        public int getPrice() {
            return price;
        }

        public int getBid_num() {
            return bid_num;
        }

        public long getTime() {
            return time;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof BidBean)) return false;
            BidBean b = (BidBean) o;
            return price == b.price && bid_num == b.bid_num && time == b.time
                    && Objects.equals(nickname, b.nickname) && Objects.equals(avatar, b.avatar)
                    && Objects.equals(region, b.region);
        }

        @Override
        public int hashCode() {
            return Objects.hash(nickname, avatar, region, price, bid_num, time);
        }
    }
}
