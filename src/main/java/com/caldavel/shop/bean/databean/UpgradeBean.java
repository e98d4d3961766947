package com.caldavel.shop.bean.databean;

/**
 * New app version: name, release notes with "|" as line break, and the APK URL.
 */
public class UpgradeBean {
    private String name;
    private String content;
    private String url;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
