package com.meituan.msi.bean;

/**
 * 容器发来的一次 API 调用（ApiRequestBean 的另一种构建方式）
 */
public class MsiRequest extends ApiRequestBean {

    private MsiRequest(long timestamp, String requestBody) {
        super(timestamp, requestBody);
    }

    public static class Builder {
        private long timestamp;
        private String requestBody;

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setRequestBody(String requestBody) {
            this.requestBody = requestBody;
            return this;
        }

        public MsiRequest build() {
            return new MsiRequest(timestamp, requestBody);
        }
    }
}
