package com.caldavel.shop.bean.home;

/**
 * Response of the bidding and snap-up list calls; the screens parse the body themselves, so only
 * the bid row type is used (as an empty placeholder row).
 */
public class PinJia {

    public static class BiddingBean {
    }
}
