package com.meituan.ssologin.entity.response;

/**
 * yoda 验证 requestCode 返回，code 为 200 时成功
 */
public class YodaCodeResponse {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String requestCode;

        public String getRequestCode() {
            return requestCode;
        }
    }
}
