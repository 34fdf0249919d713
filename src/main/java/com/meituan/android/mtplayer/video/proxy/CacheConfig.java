// Stand-in for the player's proxy-cache settings (the caching proxy server is not rebuilt): holds whether caching is on.
package com.meituan.android.mtplayer.video.proxy;

import android.content.Context;

public class CacheConfig {

    private final boolean cacheEnabled;

    CacheConfig(Builder builder) {
        this.cacheEnabled = builder.cacheEnabled;
    }

    public static class Builder {

        private boolean cacheEnabled;

        public Builder(Context context) {
        }

        /**
         * 是否开启缓存
         */
        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public CacheConfig build() {
            return new CacheConfig(this);
        }
    }
}
