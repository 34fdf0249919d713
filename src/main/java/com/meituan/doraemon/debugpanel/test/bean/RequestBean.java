package com.meituan.doraemon.debugpanel.test.bean;

/**
 * 自动化测试时请求体（JSON）里带的测试 id
 */
public class RequestBean {
    public String nobitestID;
}
