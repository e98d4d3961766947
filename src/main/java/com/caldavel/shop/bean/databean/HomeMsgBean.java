/*
 * Carries one unread message count, exposed only through getUnread.
 */
package com.caldavel.shop.bean.databean;

public class HomeMsgBean {
    private int unread;

    public int getUnread() {
        return unread;
    }
}
