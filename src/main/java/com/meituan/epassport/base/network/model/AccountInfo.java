package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 登录账号（bizAcct）信息
 */
@Keep
public class AccountInfo implements Serializable {
    private int id;
    private String login;
    private String name;
    private String contact;
    private String maskMobile;
    private List<Integer> bgSources;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMaskMobile() {
        return maskMobile;
    }

    public void setMaskMobile(String maskMobile) {
        this.maskMobile = maskMobile;
    }

    public List<Integer> getBgSources() {
        return bgSources;
    }

    public void setBgSources(List<Integer> bgSources) {
        this.bgSources = bgSources;
    }
}
