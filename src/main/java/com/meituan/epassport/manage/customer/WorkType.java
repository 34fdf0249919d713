package com.meituan.epassport.manage.customer;

/**
 * 客户账号找回流程的用途：普通找回、换绑手机号、忘记密码
 */
public enum WorkType {
    NORMAL,
    REBIND,
    FORGET_PASSWORD
}
