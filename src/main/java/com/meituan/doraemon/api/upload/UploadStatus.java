package com.meituan.doraemon.api.upload;

/**
 * 一次批量上传的结果
 */
public enum UploadStatus {
    ALL_SUCCESS(0),
    PARTIAL_SUCCESS(1),
    ALL_FAIL(2);

    private final int code;

    UploadStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
