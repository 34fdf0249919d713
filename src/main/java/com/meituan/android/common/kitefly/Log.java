package com.meituan.android.common.kitefly;

import java.util.Map;

/**
 * 一条埋点日志：tag 为指标名，details 为内容，value 为数值，option 为附加维度，reportChannel 为上报通道。
 * 通过 {@link Builder} 构建后交给 Babel 上报。
 */
public class Log {
    public String tag;
    public String details;
    public double value;
    public Map<String, Object> option;
    public String reportChannel;
    public String token;
    public String raw;
    public long ts;
    public int status;
    public boolean lv4LocalStatus;
    public boolean generalChannelStatus;
    public boolean newLogStatus;
    public final InnerProperty innerProperty = new InnerProperty();

    private Log(Builder builder) {
        this.tag = builder.tag;
        this.details = builder.details;
        this.value = builder.value;
        this.option = builder.option;
        this.reportChannel = builder.reportChannel;
        this.token = builder.token;
        this.raw = builder.raw;
        this.ts = builder.ts > 0 ? builder.ts : System.currentTimeMillis();
        this.lv4LocalStatus = builder.lv4LocalStatus;
        this.generalChannelStatus = builder.generalChannelStatus;
        this.newLogStatus = builder.newLogStatus;
    }

    @Override
    public String toString() {
        return "Log{tag=" + tag + ", value=" + value + ", channel=" + reportChannel + ", details=" + details
                + ", option=" + option + "}";
    }

    /**
     * 上报流程内部使用的属性：入库 id、是否已采样。
     */
    public static class InnerProperty {
        public String dbId;
        public boolean afterSample;
    }

    public static class Builder {
        private String tag;
        private String details;
        private double value;
        private Map<String, Object> option;
        private String reportChannel;
        private String token;
        private String raw;
        private long ts;
        private boolean lv4LocalStatus;
        private boolean generalChannelStatus;
        private boolean newLogStatus;

        public Builder(String details) {
            this.details = details;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder details(String details) {
            this.details = details;
            return this;
        }

        public Builder value(long value) {
            this.value = value;
            return this;
        }

        public Builder value(double value) {
            this.value = value;
            return this;
        }

        @SuppressWarnings("unchecked")
        public Builder optional(Map<String, ?> option) {
            this.option = (Map<String, Object>) option;
            return this;
        }

        public Builder reportChannel(String reportChannel) {
            this.reportChannel = reportChannel;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        /** 原始内容，不经加工直接上报 */
        public Builder raw(String raw) {
            this.raw = raw;
            return this;
        }

        public Builder ts(long ts) {
            this.ts = ts;
            return this;
        }

        public Builder lv4LocalStatus(boolean lv4LocalStatus) {
            this.lv4LocalStatus = lv4LocalStatus;
            return this;
        }

        public Builder generalChannelStatus(boolean generalChannelStatus) {
            this.generalChannelStatus = generalChannelStatus;
            return this;
        }

        public Builder newLogStatus(boolean newLogStatus) {
            this.newLogStatus = newLogStatus;
            return this;
        }

        public Log build() {
            return new Log(this);
        }
    }
}
