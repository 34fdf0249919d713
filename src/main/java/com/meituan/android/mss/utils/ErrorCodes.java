package com.meituan.android.mss.utils;

import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ClientServerError;
import com.meituan.android.mss.net.error.ServiceException;

/**
 * 上传失败的错误码：服务端错误取 HTTP 状态码；取消为 -5001；网络异常为 -1；
 * 参数错误为 -reasonType（如 -101 bucket 命名不规范）；其他终端异常为 -2。
 */
public class ErrorCodes {
    public static final int CANCELED = -5001;

    public static int getErrorCode(ClientServerError error) {
        if (error == null) {
            return 200;
        }
        ServiceException service = error.serviceException;
        if (service != null) {
            return service.getStatusCode();
        }
        ClientException client = error.clientException;
        if (client == null) {
            return -2;
        }
        Throwable t = client.getThrowable();
        if (t != null && t.getMessage() != null && t.getMessage().contains("Canceled")) {
            return CANCELED;
        }
        if (client.getExceptionType() == 0) {
            return -1;
        }
        if (client.getExceptionType() == 1 && client.getReasonType() > 0) {
            return -client.getReasonType();
        }
        return -2;
    }

    public static String getErrorCodeString(ClientServerError error) {
        return String.valueOf(getErrorCode(error));
    }

    // 服务端给出错误码（如 NoSuchBucket）时用它，否则同 getErrorCodeString
    public static String getErrorCodeText(ClientServerError error) {
        if (error != null && error.serviceException != null) {
            String code = error.serviceException.getCode();
            if (code != null && code.length() > 0) {
                return code;
            }
        }
        return getErrorCodeString(error);
    }
}
