package com.caldavel.shop.bean.databean;

/**
 * nickname is set only by the constructor and exposed through a getter; the class has no setter.
 */
public class NameGaiBean {
    public NameGaiBean(String nickname) {
        this.nickname = nickname;
    }

    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
