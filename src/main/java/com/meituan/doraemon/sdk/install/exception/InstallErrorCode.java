package com.meituan.doraemon.sdk.install.exception;

/**
 * 安装失败的错误码
 */
public enum InstallErrorCode {
    INSTALL_INVALID_PARAMS(5001, "安装参数不合法"),
    INSTALL_NOT_FOUND_ERROR(5002, "未找到小程序包"),
    INSTALL_FAILED_ERROR(5003, "小程序包安装失败");

    private final int code;
    private final String message;

    InstallErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
