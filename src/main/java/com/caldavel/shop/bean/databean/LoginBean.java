/*
 * Holds the logged-in user's profile and session values. Unlike the read-only beans around it,
 * every field has a setter, so a caller can swap in a new token or an edited profile value without
 * rebuilding the object.
 */
package com.caldavel.shop.bean.databean;

/**
 * The logged-in user. token arrives RSA-encrypted; imname and imsig are the IM login.
 */
public class LoginBean {
    private String token;
    private String id;
    private String imname;
    private String imsig;
    private String avatar;
    private String nickname;
    private String mobile;
    /**
     * Kept as a string with no format check.
     */
    private String birthday;
    /**
     * sex, style and isNew are raw ints, and this class maps none of them to a meaning.
     */
    private int sex;
    private int style;
    private int isNew;

    public String getToken() {
        return token;
    }

    /**
     * Stores whatever string it is given. This class does no decryption, so the caller decides
     * whether token holds the encrypted or the decrypted form.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImname() {
        return imname;
    }

    public void setImname(String imname) {
        this.imname = imname;
    }

    public String getImsig() {
        return imsig;
    }

    public void setImsig(String imsig) {
        this.imsig = imsig;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
}
