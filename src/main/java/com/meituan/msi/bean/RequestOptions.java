package com.meituan.msi.bean;

/**
 * 跳转外部页面时随 Intent 带上的选项
 */
public class RequestOptions {
}
