package com.rallavik.android.i18n.enums;

/**
 * 环境枚举
 * */
public enum Environment2 {
    //测试环境
    Test,
    //线上环境
    Product
}
