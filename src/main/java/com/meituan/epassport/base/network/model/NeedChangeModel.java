/*
 * Plain serializable holder of seven boolean flags telling the caller which account fixes are
 * required, such as changing the password, login name or name, verifying contact details or
 * binding a mobile. Each flag is read and written only through its own accessor pair, and no flag
 * depends on another.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class NeedChangeModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否需要修改密码
     */
    private boolean needChangePassword;

    /**
     * 是否需要修改登录名
     */
    private boolean needChangeLogin;

    /**
     * 是否需要修改姓名
     */
    private boolean needChangeName;

    /**
     * 是否需要验证联系方式
     */
    private boolean needChangeContact;

    /**
     * 是否需要验证绑定手机
     */
    private boolean needBindMobile;

    /**
     * 是否重复设置密码
     */
    private boolean needChangeRepetition;

    /**
     * 是否需要提醒修改密码
     */
    private boolean needChangePasswordRemind;

    /**
     * Unset flags keep Java's default of false, so a newly created model reports false for every
     * check until a setter runs.
     */
    public boolean isNeedChangePassword() {
        return needChangePassword;
    }

    public boolean isNeedChangeLogin() {
        return needChangeLogin;
    }

    public boolean isNeedChangeName() {
        return needChangeName;
    }

    public boolean isNeedChangeContact() {
        return needChangeContact;
    }

    public boolean isNeedBindMobile() {
        return needBindMobile;
    }

    public void setNeedChangePassword(boolean needChangePassword) {
        this.needChangePassword = needChangePassword;
    }

    public void setNeedChangeLogin(boolean needChangeLogin) {
        this.needChangeLogin = needChangeLogin;
    }

    public void setNeedChangeName(boolean needChangeName) {
        this.needChangeName = needChangeName;
    }

    public void setNeedChangeContact(boolean needChangeContact) {
        this.needChangeContact = needChangeContact;
    }

    public void setNeedBindMobile(boolean needBindMobile) {
        this.needBindMobile = needBindMobile;
    }

    public boolean isNeedChangeRepetition() {
        return needChangeRepetition;
    }

    public void setNeedChangeRepetition(boolean needChangeRepetition) {
        this.needChangeRepetition = needChangeRepetition;
    }

    public boolean isNeedChangePasswordRemind() {
        return needChangePasswordRemind;
    }

    public void setNeedChangePasswordRemind(boolean needChangePasswordRemind) {
        this.needChangePasswordRemind = needChangePasswordRemind;
    }
}
