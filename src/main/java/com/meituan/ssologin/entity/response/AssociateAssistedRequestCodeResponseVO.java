package com.meituan.ssologin.entity.response;

/**
 * 协助登录请求码校验返回，status 为 1 表示可协助登录，code 为 200 时成功
 */
public class AssociateAssistedRequestCodeResponseVO {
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
        private int status;
        private String ticket;
        private String url;

        public int getStatus() {
            return status;
        }

        public String getTicket() {
            return ticket;
        }

        public String getUrl() {
            return url;
        }
    }
}
