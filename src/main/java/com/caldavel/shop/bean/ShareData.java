/*
 * Carries what one share sends: title, text, link and picture, filled through the setters.
 * isNotSmallImg is a plain public field defaulting to false, so the small picture variant is
 * shared unless it is set to true.
 */
package com.caldavel.shop.bean;

public class ShareData {
    private String title;
    private String content;
    private String link;
    private String picture;
    /**
     * When false, ShareSdkUtils shares the small ("s_" prefixed) variant of picture.
     */
    public boolean isNotSmallImg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
