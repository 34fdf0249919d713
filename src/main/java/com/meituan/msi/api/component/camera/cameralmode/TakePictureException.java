package com.meituan.msi.api.component.camera.cameralmode;

/**
 * 拍照失败，reason 为失败原因（CAMERA_NOT_READY、IS_CAPTURING 等）
 */
public class TakePictureException extends Exception {

    private final String reason;

    public TakePictureException(String reason, String message) {
        super(message);
        this.reason = reason;
    }

    public TakePictureException(String reason, Throwable cause) {
        super(cause != null ? cause.getMessage() : reason, cause);
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
