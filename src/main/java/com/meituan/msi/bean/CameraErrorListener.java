package com.meituan.msi.bean;

/**
 * 容器发来的一次 API 调用（ApiRequestBean 的另一种构建方式）
 */
public class CameraErrorListener extends ApiRequestBean {

    private CameraErrorListener(long timestamp, String requestBody) {
        super(timestamp, requestBody);
    }

    public static class ChartItem {
        private long timestamp;
        private String requestBody;

        public ChartItem setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public ChartItem setRequestBody(String requestBody) {
            this.requestBody = requestBody;
            return this;
        }

        public CameraErrorListener build() {
            return new CameraErrorListener(timestamp, requestBody);
        }
    }
}
