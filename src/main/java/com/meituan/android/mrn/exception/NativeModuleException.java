package com.meituan.android.mrn.exception;

/**
 * 原生模块里发生、交给 React 上下文处理（开发时红屏）的异常。
 */
public class NativeModuleException extends RuntimeException {

    public NativeModuleException(String message) {
        super(message);
    }

    public NativeModuleException(String message, Throwable cause) {
        super(message, cause);
    }
}
