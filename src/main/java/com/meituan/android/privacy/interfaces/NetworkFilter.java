package com.meituan.android.privacy.interfaces;

public interface NetworkFilter {

    Env getFilterConfig(String requestId);

    long getLimit(String permission);

    /**
     * How a request is let through: which config applies, what share of requests, how many.
     */
    class Env {
        public String requestId;
        public String configKey;
        public int percent;
        public long limit;
    }
}
