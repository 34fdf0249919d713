package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 账号服务接口的统一返回：status 为请求结果（code 为 0 时成功），data 为业务数据。
 */
@Keep
public class EPassportApiResponse<T> implements Serializable {

    private Status status;

    private T data;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * 没有 status 时返回 -1。
     */
    public int getStatusCode() {
        return status == null ? -1 : status.getCode();
    }

    /**
     * 没有 status 或 message 为空时返回 defaultMsg。
     */
    public String getStatusMessage(String defaultMsg) {
        if (status == null || status.getMessage() == null || status.getMessage().length() == 0) {
            return defaultMsg;
        }
        return status.getMessage();
    }

    public boolean isSuccess() {
        return status != null && status.getCode() == 0;
    }

    @Keep
    public static class Status implements Serializable {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
