package com.meituan.epassport.manage.loginbind;

/**
 * 登录后绑定手机号页的结果。返回 true 表示已处理，页面不再执行默认行为（进入下一页）。
 */
public class EPassportLoginBindPhoneCallback {

    public boolean onBindPhoneSuccess() {
        return false;
    }

    public boolean onSkipBind() {
        return false;
    }
}
