package com.meituan.msi.bean;

/**
 * scheme 跳转扩展 Intent 失败
 */
public class SchemeException extends Exception {

    public SchemeException(String message) {
        super(message);
    }
}
