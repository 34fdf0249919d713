package com.meituan.msi.bean;

/**
 * 容器发来的一次 API 调用：请求 JSON（name、scope、args、callbackId、innerArgs）和发起时间
 */
public class ApiRequestBean {

    private final long timestamp;
    private final String requestData;

    protected ApiRequestBean(long timestamp, String requestData) {
        this.timestamp = timestamp;
        this.requestData = requestData;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getRequestData() {
        return requestData;
    }

    public static class Builder {
        private long timestamp;
        private String requestData;

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setRequestData(String requestData) {
            this.requestData = requestData;
            return this;
        }

        public ApiRequestBean build() {
            return new ApiRequestBean(timestamp, requestData);
        }
    }
}
