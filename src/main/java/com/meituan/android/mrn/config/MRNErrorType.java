package com.meituan.android.mrn.config;

/**
 * MRN 页面加载失败的原因。
 */
public enum MRNErrorType {
    BUNDLE_NAME_EMPTY(1000, "bundle 名为空"),
    BUNDLE_SERVICE_ERROR_DOWNLOAD(1001, "bundle 下载失败"),
    BUNDLE_INCOMPLETE(1002, "bundle 或其依赖不完整"),
    ERROR_CREATE_MRN_INSTANCE(1003, "创建 MRN 引擎失败"),
    RUN_JS_BUNDLE_FAILED(1004, "执行 bundle 失败"),
    RENDER_ERROR(1005, "页面渲染出错"),
    WHITE_SCREEN(1006, "页面白屏");

    private final int errorCode;
    private final String message;

    MRNErrorType(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
