package com.sankuai.meituan.retrofit2;

/**
 * How a call may use the response cache: where to read from first, whether to store what the
 * network returns, and how long a stored copy stays valid.
 */
public final class CacheOrigin {
    /** The cache time stored for a response whose request has no origin. */
    public static long defaultCacheTime = 0L;

    private final Mode mode;
    private final boolean saveNet;
    private final long validMillis;
    private final String cacheKey;
    private final long timestamp;

    public enum Mode {
        /** Always ask the network. */
        NET,
        /** A valid stored copy answers; the network only when there is none. */
        LOCAL_PREFERRED,
        /** Only the stored copy. */
        LOCAL
    }

    CacheOrigin(Builder builder) {
        this.mode = builder.mode;
        this.saveNet = builder.saveNet;
        this.validMillis = builder.validMillis;
        this.cacheKey = builder.cacheKey;
        this.timestamp = System.currentTimeMillis();
    }

    public Mode mode() {
        return mode;
    }

    public boolean saveNet() {
        return saveNet;
    }

    public long validMillis() {
        return validMillis;
    }

    /** Milliseconds a stored copy stays fresh. */
    public long maxAge() {
        return validMillis;
    }

    public long cacheTime() {
        return validMillis;
    }

    public String cacheKey() {
        return cacheKey;
    }

    /** When this origin was made (the request time). */
    public long timestamp() {
        return timestamp;
    }

    public static final class Builder {
        private Mode mode = Mode.NET;
        private boolean saveNet;
        private long validMillis;
        private String cacheKey;

        public Builder mode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder saveNet(boolean saveNet) {
            this.saveNet = saveNet;
            return this;
        }

        public Builder validMillis(long validMillis) {
            this.validMillis = validMillis;
            return this;
        }

        public Builder cacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public CacheOrigin build() {
            return new CacheOrigin(this);
        }
    }
}
