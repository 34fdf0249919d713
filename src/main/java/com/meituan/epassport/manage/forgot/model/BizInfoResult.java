/*
 * Serializable, @Keep account record holding an id, login, phone number with its international
 * code, email and the maskLogin and maskMobile strings, exposed through plain getters and setters.
 */
package com.meituan.epassport.manage.forgot.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class BizInfoResult implements Serializable {
    /**
     * Primitive fields default to 0 and String fields default to null when never set, so callers
     * cannot tell an absent id or phone code from a real zero.
     */
    private int id;
    private String login;
    private String loginPhone;
    private int loginPhoneInterCode;
    /**
     * Stored separately from login and loginPhone, so the setters never derive one value from the
     * other.
     */
    private String maskLogin;
    private String maskMobile;
    private String email;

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

    public String getLoginPhone() {
        return loginPhone;
    }

    public void setLoginPhone(String loginPhone) {
        this.loginPhone = loginPhone;
    }

    public int getLoginPhoneInterCode() {
        return loginPhoneInterCode;
    }

    public void setLoginPhoneInterCode(int loginPhoneInterCode) {
        this.loginPhoneInterCode = loginPhoneInterCode;
    }

    public String getMaskLogin() {
        return maskLogin;
    }

    public void setMaskLogin(String maskLogin) {
        this.maskLogin = maskLogin;
    }

    public String getMaskMobile() {
        return maskMobile;
    }

    public void setMaskMobile(String maskMobile) {
        this.maskMobile = maskMobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
