/*
 * Holds the four strings a share needs: a title, a description, a target url and a logo image.
 * Each is read through a getter, and none has a setter.
 */
package com.caldavel.shop.bean.databean;

/**
 * Share content for inviting friends.
 */
public class InviteBean {
    private String title;
    private String description;
    private String url;
    private String logo;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return logo;
    }
}
