package com.caldavel.shop.bean.databean;

import android.text.TextUtils;

/**
 * A bidder's place in the auction ranking, parsed from "uid|count|avatar|nickname|time|city" or
 * read from the local database (hence the public fields). time and endtime are in seconds.
 */
public class RanksBean {
    public int _id;
    public String pid;
    public String uid;
    public String nickname;
    public String avatar;
    public int uppriceNum;
    public long time;
    public long endtime;
    private String city;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUppriceNum() {
        return uppriceNum;
    }

    public void setUppriceNum(int uppriceNum) {
        this.uppriceNum = uppriceNum;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setEndTime(long endtime) {
        this.endtime = endtime;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Same bidder with the same bid count and bid time, so a repeated push is not animated again.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RanksBean)) return false;
        RanksBean b = (RanksBean) o;
        return uppriceNum == b.uppriceNum && time == b.time && TextUtils.equals(uid, b.uid);
    }

    @Override
    public int hashCode() {
        int h = uid == null ? 0 : uid.hashCode();
        return 31 * (31 * h + uppriceNum) + (int) (time ^ (time >>> 32));
    }
}
