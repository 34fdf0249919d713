package com.meituan.epassport.manage.customer;

/**
 * 页面自己处理返回键时返回 true
 */
public interface IBackPressed {

    boolean doBack();
}
