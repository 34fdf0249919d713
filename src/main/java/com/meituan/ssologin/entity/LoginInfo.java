package com.meituan.ssologin.entity;

/**
 * 当前登录得到的 tgc，进程内共享
 */
public class LoginInfo {
    private static final LoginInfo INSTANCE = new LoginInfo();

    private String tgc = "";

    public static LoginInfo getInstance() {
        return INSTANCE;
    }

    public String getTgc() {
        return tgc;
    }

    public void setTgc(String tgc) {
        this.tgc = tgc;
    }
}
