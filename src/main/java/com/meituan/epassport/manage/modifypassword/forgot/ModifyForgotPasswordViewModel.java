package com.meituan.epassport.manage.modifypassword.forgot;

import android.arch.lifecycle.ViewModel;

/**
 * 忘记原密码流程各步骤之间共享的数据（随 Activity 保存）
 */
public class ModifyForgotPasswordViewModel extends ViewModel {
    private String smsCode;
    private String phone;
    private int interCode;

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getInterCode() {
        return interCode;
    }

    public void setInterCode(int interCode) {
        this.interCode = interCode;
    }
}
