package com.meituan.msi.api;

/**
 * API 错误
 */
public interface IError {
    /**
     * 错误码
     */
    int getErrorCode();
}
