package com.meituan.epassport.base.datastore;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 登录过的账号；记住密码时 password 不为空
 */
@Keep
public class HistoryAccountInfo implements Serializable {
    private String login;
    private String password;

    public HistoryAccountInfo(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }
}
