package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 可切换登录的账号，选择后用 ticket 登录
 */
@Keep
public class NeedAcctSwitch implements Serializable {
    private String login;
    private String name;
    private String ticket;
    private String lasLoginTime;
    private List<String> bizLines;
    private List<AccountExData> exData;

    public String getLogin() {
        return login;
    }

    public String getName() {
        return name;
    }

    public String getTicket() {
        return ticket;
    }

    public String getLasLoginTime() {
        return lasLoginTime;
    }

    public List<String> getBizLines() {
        return bizLines;
    }

    public List<AccountExData> getExData() {
        return exData;
    }
}
