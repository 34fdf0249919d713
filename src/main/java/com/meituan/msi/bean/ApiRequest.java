package com.meituan.msi.bean;

/**
 * 容器发来的一次 API 调用（ApiRequestBean 的另一种构建方式）
 */
public class ApiRequest extends ApiRequestBean {

    private ApiRequest(long timestamp, String requestData) {
        super(timestamp, requestData);
    }

    public static class Builder {
        private long timestamp;
        private String body;

        public Builder time(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public ApiRequest build() {
            return new ApiRequest(timestamp, body);
        }
    }
}
