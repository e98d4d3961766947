package com.caldavel.shop.bean.databean;

/**
 * Holds five login strings: name, pwd, captcha, key and smscode. The single constructor sets all
 * five, and setters can replace each one later.
 */
public class Login_bean {

    private String name;
    private String pwd;
    private String captcha;
    private String key;
    private String smscode;

    /**
     * All five parameters are Strings, so the compiler cannot catch swapped arguments; callers
     * must pass them in the order name, pwd, captcha, key, smscode.
     */
    public Login_bean(String name, String pwd, String captcha, String key, String smscode) {
        this.name = name;
        this.pwd = pwd;
        this.captcha = captcha;
        this.key = key;
        this.smscode = smscode;
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getKey() {
        return key;
    }

    public String getSmscode() {
        return smscode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    /**
     * Prints every field in declaration order, each wrapped in single quotes, so a null prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "Login_bean{" +
                "name='" + name + '\'' +
                ", pwd='" + pwd + '\'' +
                ", captcha='" + captcha + '\'' +
                ", key='" + key + '\'' +
                ", smscode='" + smscode + '\'' +
                '}';
    }
}
