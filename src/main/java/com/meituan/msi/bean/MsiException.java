package com.meituan.msi.bean;

/**
 * MSI 调用链中的异常
 */
public class MsiException extends Exception {

    public MsiException(String message) {
        super(message);
    }

    public MsiException(String message, Throwable cause) {
        super(message, cause);
    }
}
