package com.meituan.epassport.base.login.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 账号密码登录的请求信息。interCode 为 0 时（未选择区号）不上传。
 */
public class AccountInfoNew implements Serializable {
    private String login;
    private String password;
    private boolean rememberPassword;
    private int interCode;

    public AccountInfoNew(String login, String password, boolean rememberPassword) {
        this(login, password, rememberPassword, 0);
    }

    public AccountInfoNew(String login, String password, boolean rememberPassword, int interCode) {
        this.login = login;
        this.password = password;
        this.rememberPassword = rememberPassword;
        this.interCode = interCode;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public boolean isRememberPassword() {
        return rememberPassword;
    }

    public int getInterCode() {
        return interCode;
    }

    public Map<String, String> createPostMap() {
        Map<String, String> map = new HashMap<>();
        map.put("login", login == null ? "" : login);
        map.put("password", password == null ? "" : password);
        if (interCode != 0) {
            map.put("interCode", String.valueOf(interCode));
        }
        return map;
    }
}
