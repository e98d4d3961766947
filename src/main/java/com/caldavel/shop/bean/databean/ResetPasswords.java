package com.caldavel.shop.bean.databean;

/**
 * Carries phone, smscode, newpwd and renewpwd, all set together by the constructor and then
 * readable or replaceable through accessors. Nothing in this class compares newpwd with renewpwd.
 */
public class ResetPasswords {

    private String phone;
    private String smscode;
    private String newpwd;
    private String renewpwd;

    /**
     * Four String parameters, so swapped arguments compile; pass them in the order phone, smscode,
     * newpwd, renewpwd.
     */
    public ResetPasswords(String phone, String smscode, String newpwd, String renewpwd) {
        this.phone = phone;
        this.smscode = smscode;
        this.newpwd = newpwd;
        this.renewpwd = renewpwd;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }

    public void setRenewpwd(String renewpwd) {
        this.renewpwd = renewpwd;
    }

    public String getPhone() {
        return phone;
    }

    public String getSmscode() {
        return smscode;
    }

    public String getNewpwd() {
        return newpwd;
    }

    public String getRenewpwd() {
        return renewpwd;
    }
}
