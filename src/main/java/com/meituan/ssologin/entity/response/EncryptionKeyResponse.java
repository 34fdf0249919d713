package com.meituan.ssologin.entity.response;

/**
 * 密码加密密钥返回，passwordMode 为加密方式，code 为 200 时成功
 */
public class EncryptionKeyResponse {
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
        private String encryptionKey;
        private String encryptionSecret;
        private int passwordMode;

        public String getEncryptionKey() {
            return encryptionKey;
        }

        public String getEncryptionSecret() {
            return encryptionSecret;
        }

        public int getPasswordMode() {
            return passwordMode;
        }
    }
}
