package com.meituan.android.yoda.retrofit;

import java.io.Serializable;
import java.util.List;

/**
 * 验证失败的原因
 */
public class Error implements Serializable {

    public int code;

    public String message;

    public String requestCode;

    public List<String> icons;

    /**
     * 1 表示错误需要用户处理（如重试）
     */
    public int YODErrorUserInteractionKey;

    public Error() {
    }

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{code=" + code + ", message='" + message + "', requestCode='" + requestCode + "'}";
    }
}
