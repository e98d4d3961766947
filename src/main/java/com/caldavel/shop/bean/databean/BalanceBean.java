package com.caldavel.shop.bean.databean;

/**
 * Amounts are in cents; wallet is usable, wallet_freeze is held back.
 */
public class BalanceBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int wallet;
        private int wallet_freeze;

        public int getWallet() {
            return wallet;
        }

        public int getWallet_freeze() {
            return wallet_freeze;
        }
    }
}
