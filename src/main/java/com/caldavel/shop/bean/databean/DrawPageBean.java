package com.caldavel.shop.bean.databean;

import java.util.List;
import java.util.Objects;

/**
 * The lottery page: gold is the balance, times the free draws left today, need the gold a paid
 * draw costs, list the nine prizes.
 */
public class DrawPageBean {
    private long gold;
    private int times;
    private int need;
    private List<ListBean> list;

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getNeed() {
        return need;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A prize. Equality covers every field, so the drawn prize (DrawBean.info) finds its panel cell.
     */
    public static class ListBean {
        private String id;
        private int type;
        private int reward;
        private String picture;

        public int getType() {
            return type;
        }

        public int getReward() {
            return reward;
        }

        public String getPicture() {
            return picture;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ListBean)) return false;
            ListBean b = (ListBean) o;
            return type == b.type && reward == b.reward && Objects.equals(id, b.id)
                    && Objects.equals(picture, b.picture);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, type, reward, picture);
        }
    }
}
