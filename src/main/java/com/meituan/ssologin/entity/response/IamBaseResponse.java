package com.meituan.ssologin.entity.response;

/**
 * IAM 接口返回，status 为 200 时成功，否则看 error
 */
public class IamBaseResponse {
    private int status;
    private Error error;

    public int getStatus() {
        return status;
    }

    public Error getError() {
        return error;
    }

    public static class Error {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
